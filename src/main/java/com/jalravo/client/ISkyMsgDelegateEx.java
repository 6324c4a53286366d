/*
 * Extends the message listener with an error callback carrying an error code and an error
 * sequence.
 */
package com.jalravo.client;

public interface ISkyMsgDelegateEx extends ISkyMsgDelegate {

	void onSkyError(int errorCode, int errorSequence);

}
