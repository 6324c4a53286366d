package com.jalrador.job.recruit.ui.tool.widget;

/**
 * Adapter interface for wheel.
 */
public interface WheelAdapter {

	/**
	 * 获取总的个数
	 */
	int getItemsCount();
	/**
	 * 获得数组对应的索引index的子项值
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);
	
    /**
     * 获取项目中最大长度文本的长度
     * @return the maximum length of text item
     */
    int getMaximumLength();
}
