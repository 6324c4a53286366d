package com.jalrador.im.msgdata;

public class UserStatusData
{
	private int mReceiverId;	//目标user的id
	private byte mPCStatus;		//PC端状态
	private byte mCellStatus;		//Cell状态
	
	/**
	 * The receiver id defaults to -1; both status bytes default to 0.
	 */
	public UserStatusData()
	{
		mReceiverId = -1;
		mPCStatus = 0;
		mCellStatus = 0;
	}
	/*
	 *@param id 	:目标user的id
	 *@param pcStatus 	:PC端状态
	 *@param cellStatus	:Cell端状态
	 */
	public UserStatusData(int id,byte pcStatus,byte cellStatus)
	{
		mReceiverId = id;
		mPCStatus = pcStatus;
		mCellStatus = cellStatus;
	}
	
	/**
	 * Returns the receiver id given as id to the constructor.
	 */
	public int getTargetId()
	{
		return mReceiverId;
	}
}
