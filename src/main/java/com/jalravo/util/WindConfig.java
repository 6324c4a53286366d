/*
 * Supplies fixed client identification strings and a login mode as constants, and every instance
 * returns the same values.
 */
package com.jalravo.util;

import com.jalravo.client.SkyEnvironment;

public class WindConfig
{
	/**
	 * 获取版本号
	 * @return
	 */
	public String getVersion()
	{
        return "1.2.1";
	}
	/**
	 * 获取设备类型
	 * @return
	 */
	public String getTerminalType()
	{
		return "S12";
	}
	/**
	 * 获取终端类型
	 * @return
	 */
	public String getTerminalFlag()
	{
		return "WFT.M_Android";
	}
	
	/**
	 * 获取软件类型
	 * @return
	 */
	public String getSoftWareType()
	{
		return "6.2.20";
	}
    /**
     * 获取工程名
     * @return
     */
	public String getProjectName()
    {
        return "iWind";
    }

    /**
     * 获取服务器最新版本
     * @return
     */
    public String getLastVersion(SkyEnvironment environment)
    {
    	// The environment argument is not read, so the same value comes back for every
    	// environment.
    	return ".12";
    }
    
    /**
     * 获取登录模式
     * @return
     */
    public int getLoginModel()
    {
    	return 2;
    }
    
    
    
    
	
}
