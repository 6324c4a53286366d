/*
 * Adds to ISkyDataListener an error callback that carries a session id and an error type.
 */
package com.jalravo.listener;

public interface ISkyDataListenerEx extends ISkyDataListener {
    public void OnSkyError(int sessionId, int errorType);
}
