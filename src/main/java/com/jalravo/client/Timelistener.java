package com.jalravo.client;

/**
 * The class called from timer thread,time out handler will called from here
 */
public interface Timelistener
{
	public void onTime(Object attach,int checkInterval);
	
}
