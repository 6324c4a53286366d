/*
 * Keeps a process-wide map from service name to address string, created lazily by the synchronized
 * getInstance. The constructor loads ServerNodeInfo rows through DBManager. If the load throws or
 * returns nothing, it fills a built-in default set instead. It then adds defaults for a few names
 * that may still be missing. Callers read addresses with getServer, may override entries with
 * setServers, and must call saveToRMS to write the map back, because setServers alone changes only
 * memory. An address value may list several hosts separated by commas, and getServer picks one at
 * random on each call.
 */
package com.jalravo.message;

import database.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 服务器清单
 */
public class ServerList {
	// 天联服务器
	public static final String R_SKY = "SkyServer";
	public static final String R_TCP_SERVER = "Speed";
	public static final String R_IM = "skyserver.im";
	// 数据二次开发服务器
	public static final String R_WFCWEB = "wfcweb";
	// 基金代销服务
	public static final String R_WINDIN = "Windin";
	public static final String R_F9Domain3 = "wudsdataserver";
	public static final String R_HQSERVICE = "hqService";
	public static final String R_WBBWEB_SERVICE = "WbbWebService";
	public static final String WUDSPhone = "WUDSDataService";
	public static final String R_STOCK_WEB = "infoweb";
	public static final String WUDSWEBSERVER = "wudsweb";
	// 数据tcp地址
	public static final String WITSERVER="witserver";	
	public static final String R_APPS_SERVER = "APPSServer";
	// 研报附件下载
	public static final String R_REPORT_ATTACH_WEBSITE = "windreportserver";
	// 财经日历
	public static final String R_IWIND_CALANDER = "IwindCalander";
	public static final String OCEANSERVER = "oceanserver";
	// 新版   
	public static final String F9SERVER = "f9server";
	public static final String INDEXF9SERVER = "indexf9server";
	public static final String INDUSTRYRVSERVER = "industryrvserver";
	public static final String FILE_SERVER = "NetDiskServer";
	public static final String C3_SERVER = "C3Server";
	// 报告下载
	public static final String ATTECHMENT_WEB_SERVER = "OceanDownloadServer";
	// 手机文件中心
	public static final String MOBILENETSERVER="MobileNetServer";
	public static final String FUND_WEB_SERVER="fundwebserver";
	public static final String VIDEO_SERVER = "VideoServer";
	/**
	 * Keys are the service-name constants below or names read from the database; values are one
	 * address or a comma-separated list.
	 */
	private Map<String, String> htServerList = new HashMap<String, String>();
	private String tableName = "t_ServerList";
	/**
	 * Single shared instance, created on the first getInstance call and reused after that.
	 */
	private static ServerList _instance = null;
	
	/**
	 * The list starts empty, so a thrown exception leaves it empty and the defaults are written a
	 * second time below with the same values.
	 */
	private ServerList() {
		ArrayList<Object> aryList = new ArrayList<Object>();
		try {
			aryList = DBManager.getInstance().selectAll(ServerNodeInfo.class);
		}catch(Exception e) {
			// Fallback when the database read throws.
			htServerList.put(R_WBBWEB_SERVICE, "203.0.113.1");
			htServerList.put(R_HQSERVICE, "203.0.113.2:5500");
			htServerList.put(R_SKY, "203.0.113.3:443");
			htServerList.put(WITSERVER, "203.0.113.4");
			htServerList.put(WUDSPhone, "203.0.113.5");
			htServerList.put(R_APPS_SERVER, "203.0.113.6");
			htServerList.put(R_TCP_SERVER, "203.0.113.7:443");
			htServerList.put(R_STOCK_WEB, "203.0.113.8");
			htServerList.put(R_IM, "203.0.113.3:443");
			htServerList.put(R_WFCWEB, "203.0.113.9");
			htServerList.put(R_WINDIN, "203.0.113.10");
			htServerList.put(FUND_WEB_SERVER, "203.0.113.9");
			htServerList.put(F9SERVER, "203.0.113.11");
			htServerList.put(INDEXF9SERVER, "203.0.113.11");
			htServerList.put(INDUSTRYRVSERVER, "203.0.113.11");
			htServerList.put(OCEANSERVER, "203.0.113.12");	
			htServerList.put(FILE_SERVER, "203.0.113.13");
			htServerList.put(MOBILENETSERVER, "203.0.113.12");
			htServerList.put(C3_SERVER, "203.0.113.9");
			htServerList.put(VIDEO_SERVER, "203.0.113.9");
		}
		
		// An empty or null result also means no stored configuration, so the same defaults apply.
		if (aryList == null || aryList.size() == 0) {
			//数据库为空给默认值
			htServerList.put(R_WBBWEB_SERVICE, "203.0.113.1");
			htServerList.put(R_HQSERVICE, "203.0.113.2:5500");
			htServerList.put(R_SKY, "203.0.113.3:443");
			htServerList.put(WITSERVER, "203.0.113.4");
			htServerList.put(WUDSPhone, "203.0.113.5");
			htServerList.put(R_APPS_SERVER, "203.0.113.6");
			htServerList.put(R_TCP_SERVER, "203.0.113.7:443");
			htServerList.put(R_STOCK_WEB, "203.0.113.8");
			htServerList.put(R_IM, "203.0.113.3:443");
			htServerList.put(R_WFCWEB, "203.0.113.9");
			htServerList.put(R_WINDIN, "203.0.113.10");
			htServerList.put(FUND_WEB_SERVER, "203.0.113.9");
			htServerList.put(F9SERVER, "203.0.113.11");
			htServerList.put(INDEXF9SERVER, "203.0.113.11");
			htServerList.put(INDUSTRYRVSERVER, "203.0.113.11");
			htServerList.put(OCEANSERVER, "203.0.113.12");	
			htServerList.put(FILE_SERVER, "203.0.113.13");
			htServerList.put(MOBILENETSERVER, "203.0.113.12");
			htServerList.put(C3_SERVER, "203.0.113.9");
			htServerList.put(VIDEO_SERVER, "203.0.113.9");
		}else {
			int size = aryList.size();
			// Database rows are copied as they are; a later row with the same name replaces an
			// earlier one, and null rows are skipped.
			for (int i = 0; i < size; i++) {
				ServerNodeInfo servNode = (ServerNodeInfo)aryList.get(i);
				if (servNode != null) {
					htServerList.put(servNode.getServerName(), servNode.getServerAddress());
				}
			}
		}
		
		// These names get an address even when the database has other rows, so lookups for them
		// never come back empty after construction.
		if (htServerList.get(R_WINDIN) == null) {
			htServerList.put(R_WINDIN, "203.0.113.10");
		}
		if (htServerList.get(WITSERVER) == null) {
			htServerList.put(WITSERVER, "203.0.113.4");
		}
		if (htServerList.get(R_F9Domain3) == null) {
			htServerList.put(R_F9Domain3, "203.0.113.14");
		}
		if (htServerList.get(R_IWIND_CALANDER) == null) {
			htServerList.put(R_IWIND_CALANDER, "203.0.113.14");
		}
		if (htServerList.get(R_REPORT_ATTACH_WEBSITE) == null) {
			htServerList.put(R_REPORT_ATTACH_WEBSITE, "203.0.113.1");
		}
		if (htServerList.get(ATTECHMENT_WEB_SERVER) == null) {
			htServerList.put(ATTECHMENT_WEB_SERVER, "203.0.113.15");
		}
		if (htServerList.get(WUDSWEBSERVER) == null) {
			htServerList.put(WUDSWEBSERVER, "203.0.113.11");
		}
	}

	/**
	 * 服务器列表
	 * @return
	 */
	public static synchronized ServerList getInstance() {
		// Synchronization ensures two first callers cannot build two instances and load the
		// database twice.
		if (_instance == null) {
			_instance = new ServerList();
		}
		return _instance;
	}
	
	/***
	 * 根据服务器名称获取服务器地址
	 * @param serverName
	 * @return
	 */
	public String getServer(String serverName) {
		try {
			String strServer = "";
			// An unknown or null name maps to an empty string rather than null, which the split
			// below turns into a one-element array.
			String strDomain = ((htServerList == null && serverName == null) || htServerList.get(serverName) == null) ? strServer : htServerList.get(serverName);
			// For a value of "a,b" this gives ["a","b"]; an unknown name gives [""], so the method
			// returns an empty string rather than null.
			String[] pluralServer = strDomain.split(",");
			if (pluralServer.length > 0) {
				// A new Random on each call picks one host, spreading calls across the listed
				// addresses; a single-address value always returns that address.
				int index = new Random().nextInt(pluralServer.length);
				String server = pluralServer[index];
				if (server != null) {
					return server;
				}
			}
		} catch (NullPointerException err) {
			err.printStackTrace();
		}
		return null;
	}

	/***
	 * 设置服务器列表
	 * @param strKey
	 * @param strValue
	 */
	public void setServers(String strKey, String strValue) {
		// Replaces or adds an entry in memory only; it is lost on restart unless saveToRMS is
		// called afterwards.
		htServerList.put(strKey, strValue);
	}
	
	/**
	 * 哈希转数组
	 * @return
	 */
	private ArrayList<Object> getHashServers() {
		// Turns each map entry into a ServerNodeInfo, the same type the constructor reads back, so
		// a save followed by a reload round-trips the names.
		ArrayList<Object> aryList = new ArrayList<Object>();
		for(Map.Entry<String, String> entry : htServerList.entrySet()){
		    String mapKey = entry.getKey();
		    String mapValue = entry.getValue();
		    
		    aryList.add(new ServerNodeInfo(mapKey, mapValue));
		}
		return aryList;
	}
	
	/***
	 * 保存到数据库
	 */
	public void saveToRMS(){
		try {
			// Any failure in the update is printed and swallowed, so a caller cannot tell whether
			// the save succeeded.
			DBManager.getInstance().updateValue(getHashServers());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
