/*
 * Holds an array of operation menu items, each wrapping one command id.
 */
package com.jalrador.job.recruit.data;

public class RencaiOPMenuItemArray {
	public RencaiOPMenuItem[] menuitems;
	public int size;

	/**
	 * 操作菜单项, 保存命令id
	 */
	public class RencaiOPMenuItem {
		public int menu_cmdid;
		public RencaiOPMenuItem(int cmd) {
			menu_cmdid = cmd;
		}
	};

	/**
	 * Builds one menu item per command id from the first length entries of cmdidarrays, which must
	 * hold at least that many. A length of zero or less leaves menuitems null and size 0.
	 */
	public RencaiOPMenuItemArray(int length, int[] cmdidarrays) {
		if (length > 0) {
			size = length;
			menuitems = new RencaiOPMenuItem[size];
			for(int i = 0; i < size; i++) {
				menuitems[i] = new RencaiOPMenuItem(cmdidarrays[i]);
			}
		}
	}
}
