/*
 * Single no-argument callback invoked when a timer responds.
 */
package com.jalrador.im.ui;

public interface TimerListener
{
  public void onTimerResponse();
}
