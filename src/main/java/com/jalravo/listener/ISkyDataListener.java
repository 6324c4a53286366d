/*
 * Receives each SkyCallbackData delivered through the OnSkyCallback callback.
 */
package com.jalravo.listener;

import com.jalravo.message.SkyCallbackData;

public interface ISkyDataListener {
    public void OnSkyCallback(SkyCallbackData skyData);
}
