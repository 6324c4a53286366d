package com.jalravo.util;

/**
 * this class is for generating the session serial number. 1-4095 will be
 * given to synchronized mode, and 4096 and above will be given to asyc mode.
 * 
 */
public class SerialNumGenerator {
	private static SerialNumGenerator _instance = null;
	/**
	 * Boundary between the two ranges: sync numbers stay below it, and async numbers start from
	 * it.
	 */
	public static final int Max_SyncRequest_SerialNum = 0x1000;// 4096

	private short syncNum = 0;
	private short asynNum = Max_SyncRequest_SerialNum;

	private SerialNumGenerator() {
	}

	public static synchronized SerialNumGenerator getSerialNumGenerator() {
		if (_instance == null)
			_instance = new SerialNumGenerator();
		return _instance;
	}

	/**
	 * Counts from 1 to 4095 and then wraps back to 1, so 0 is never returned; the first call gives
	 * 1.
	 */
	public synchronized short getSyncNum() {
		SerialNumGenerator sngm = SerialNumGenerator.getSerialNumGenerator();
		sngm.syncNum++;
		if (sngm.syncNum >= Max_SyncRequest_SerialNum)
			sngm.syncNum = 1;
		return sngm.syncNum;
	}

	/**
	 * The first call gives 4097. Values climb to 32767, then the overflow resets the counter to
	 * 4096 and counting resumes from there.
	 */
	public synchronized short getASynNum() {
		SerialNumGenerator sngm = SerialNumGenerator.getSerialNumGenerator();
		sngm.asynNum++;
		// short overflow wraps to negative, restart at the async range start
		if (sngm.asynNum < Max_SyncRequest_SerialNum)
			sngm.asynNum = Max_SyncRequest_SerialNum;
		return sngm.asynNum;
	}
}
