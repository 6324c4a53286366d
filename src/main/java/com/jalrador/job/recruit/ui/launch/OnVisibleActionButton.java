/*
 * Callback contract through which an implementer is told to show or hide an action button.
 */
package com.jalrador.job.recruit.ui.launch;

public interface OnVisibleActionButton {
	/**
	 * @param visible true:显示按钮，false:不显示按钮
	 */
	public void setVisibility(boolean visible);
}
