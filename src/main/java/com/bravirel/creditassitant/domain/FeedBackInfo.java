/*
 * Mutable holder for one feedback item, made of a title, the chosen item, a tag and a needNext
 * flag, with no logic beyond field access.
 */
package com.bravirel.creditassitant.domain;

public class FeedBackInfo {
	private String title;
	private String selectItem;
	private String tag;
	private boolean needNext;

	/**
	 * Arguments come as title, selectItem, needNext, tag, not in field declaration order, so keep
	 * call sites in step when changing it.
	 */
	public FeedBackInfo(String title, String selectItem, boolean needNext,
			String tag) {
		super();
		this.title = title;
		this.selectItem = selectItem;
		this.needNext = needNext;
		this.tag = tag;
	}

	public String getSelectItem() {
		return selectItem;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public boolean isNeedNext() {
		return needNext;
	}

	public void setNeedNext(boolean needNext) {
		this.needNext = needNext;
	}

	public void setSelectItem(String selectItem) {
		this.selectItem = selectItem;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
