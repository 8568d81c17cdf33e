/*
 * Invoked when a ConfirmDialog's confirm button is released inside it.
 */
package com.bravirel.creditassitant.widget;

/**
 * 确定按钮触发
 * 
 */
public abstract interface ConfirmCallback {
	public abstract boolean onConfirm();
}
