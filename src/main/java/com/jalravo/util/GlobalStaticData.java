/*
 * Holds process-wide static state: device and version strings, a deduplicated list of product
 * rights, three parallel toolbar lists and a lazily created WindConfig. Nothing is synchronized.
 * The getters return the live lists, so a change a caller makes is seen by every other user.
 * buildNToolBarList replaces all three toolbar lists together, which keeps them index-aligned when
 * the inputs are.
 */
package com.jalravo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is created for all the Global static data
 * 
 */
public class GlobalStaticData {

	// ////////////////////////////////////////////////////////////////////////////////
	// base data needed by initialization of program
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static String deviceID = "";
	public static String deviceName;
	public static int simState = -1;
	public static String TerminalType = "210";
	public static String TerminalFlag = "WWT.M_Android";
	public static String Version = "3.1.0";
	public static String SoftWareType = "6.2.1";
	private static WindConfig windcfg;
	public static String appName;
	public static String serverNode = "SkyServer";
	public static String M9 = "M9";
	public static String productName = "WindInvester";

	// ////////////////////////////////////////////////////////////////////////////////
	// base data needed by loading data
	public static String[] emailReciver = new String[] {
			"app-feedback@vendor.example" };

	/**
	 * Adds the value only if it is not already present, keeping insertion order; contains is a
	 * linear scan.
	 */
	public static void addProductRights(String pare) {
		if(!productRights.contains(pare)) {
			productRights.add(pare);
		}	
	}

	public static List<String> getProductRights() {
		return productRights;
	}

	public static List<Integer> getImageList() {
		return imageList;
	}

	public static List<Integer> getImageFocusList() {
		return imageFocusList;
	}

	public static List<String> getNameList() {
		return nameList;
	}

	/**
	 * Clears all three lists before copying, so the caller must not pass the lists returned by the
	 * getters: clear would empty them before addAll reads them.
	 */
	static public void buildNToolBarList(List<Integer> imageList2,
			List<Integer> imageFocusList2, List<String> nameList2) {
		imageList.clear();
		imageFocusList.clear();
		nameList.clear();
		imageList.addAll(imageList2);
		imageFocusList.addAll(imageFocusList2);
		nameList.addAll(nameList2);
	}

	/**
	 * Declared after the methods, but static initializers run when the class is initialized,
	 * before any of these methods can be called.
	 */
	private static List<String> productRights = new ArrayList<String>();
	private static List<Integer> imageList = new ArrayList<Integer>();// 图标集合
	private static List<Integer> imageFocusList = new ArrayList<Integer>();// 接图标
	private static List<String> nameList = new ArrayList<String>();// 图标接的文字

	/**
	 * Creates the WindConfig on the first call and returns that same instance on later calls.
	 */
	public static WindConfig getConfig() {
		if (windcfg == null)
			windcfg = new WindConfig();
		return windcfg;
	}
}
