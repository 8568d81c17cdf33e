/*
 * Callbacks for refreshing content and for loading more; the footer click calls onLoadMore.
 */
package com.bravirel.creditassitant.widget;

public interface PullDownActionListener {
	/**
	 * 刷新事件
	 */
	void onRefresh();

	/**
	 * 更多事件
	 */
	void onLoadMore();
}
