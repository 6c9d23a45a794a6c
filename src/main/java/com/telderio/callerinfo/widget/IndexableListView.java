/*
 * Adds no behaviour to ListView; the constructor that takes an AttributeSet is the one layout
 * inflation calls, so the view can be declared in XML.
 */
package com.telderio.callerinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The contact picker's list. With fast scroll enabled, ListView's scroller reads the sections of
 * an adapter that implements SectionIndexer, such as MyAdapter.
 */
public class IndexableListView extends ListView {

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
