package com.bravirel.creditassitant.widget;

/**
 * 二级菜单索引切换事件监听器
 */
public interface OnItemIndexListener {
	/**
	 * 二级菜单索引切换事件
	 */
	void onItemIndexChanged(int index);
}
