/*
 * Declares the call-control methods that the reflected telephony object is cast to.
 */
package com.telderio.callerinfo.telephony;

public interface ITelephony {
	boolean endCall();

	void answerRingingCall();

	void silenceRinger();
}
