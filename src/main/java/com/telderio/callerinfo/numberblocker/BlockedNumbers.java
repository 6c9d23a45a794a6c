/*
 * Holds rows for callers that read them by index. The getters hand out the live lists, which
 * AABDatabaseManager.getAllRowsAsArrays fills in place, one element per row in each.
 */
package com.telderio.callerinfo.numberblocker;

import java.util.ArrayList;

/**
 * The stored blocked rows as parallel lists: index i of each list belongs to the same row.
 */
public class BlockedNumbers {

	/**
	 * Row ids in table order, aligned with the names and numbers below.
	 */
	private ArrayList<Integer> id = new ArrayList<Integer>();
	private ArrayList<String> name = new ArrayList<String>();
	/** Each number without its "+91", "0" or "91" prefix, as PhoneCallStateListener compares it. */
	private ArrayList<String> numberslist = new ArrayList<String>();
	/** Each number as it was stored. */
	private ArrayList<String> fullnumberlist = new ArrayList<String>();

	public ArrayList<Integer> getId() {
		return id;
	}

	public ArrayList<String> getName() {
		return name;
	}

	public ArrayList<String> getnumberslist() {
		return numberslist;
	}

	public ArrayList<String> getfullnumberlist() {
		return fullnumberlist;
	}
}
