/*
 * Holds one timer entry: the listener to notify, an attached object, a time value and a command
 * id.
 */
package com.jalravo.client;

/**
 * Helper class used as timerchunk object
 */
class TimerChunk
{
	public TimerChunk(TimerListener _listener, Object _obj, long _time, int _commandID)
	{
		listener = _listener;
		time = _time;
		obj = _obj;
		commandId = _commandID;
	}

	public TimerListener listener;
	public long time;
	public Object obj;
	public int commandId;
}
