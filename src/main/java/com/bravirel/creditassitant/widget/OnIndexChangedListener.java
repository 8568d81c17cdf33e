package com.bravirel.creditassitant.widget;

/**
 * Callback for an index switch; the argument is the new index.
 */
public interface OnIndexChangedListener {
	/**索引切换事件
	 * @param index 新索引
	 */
	void onIndexChanged(int index);
}
