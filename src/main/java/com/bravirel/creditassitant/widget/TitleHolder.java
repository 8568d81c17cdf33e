/*
 * Title-setting contract shared by the centered and left-aligned title bars.
 */
package com.bravirel.creditassitant.widget;

/**
 * 标题栏接口
 */
public abstract interface TitleHolder {
	public abstract void setTitle(String title);
}
