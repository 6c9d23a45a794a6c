// Stand-in for the Google Mobile Ads banner view (an ad service, not rebuilt here): an empty view
// group that inflates from the layouts, loads nothing and, like the real banner before an ad has
// loaded, takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
