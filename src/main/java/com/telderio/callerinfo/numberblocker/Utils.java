/*
 * A plain holder with no checks; AABDatabaseManager.getAllRec fills one per stored row, with the
 * number as it was entered.
 */
package com.telderio.callerinfo.numberblocker;

/**
 * One contact row: a name and a phone number.
 */
public class Utils {

	private String name;
	private String phone_no;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}
}
