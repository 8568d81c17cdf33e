/*
 * Holds two global share flags that start at 0; WeixinCircleClickListener sets shareResult to 2.
 */
package com.bravirel.creditassitant.util;

public final class ShareState {
	public static int shareMode = 0;
	public static int shareResult = 0;
}
