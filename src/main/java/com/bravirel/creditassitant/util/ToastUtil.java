/*
 * Static facade over one instance that holds the application context and a main-looper Handler,
 * both set by init. Until init runs, every show call returns without showing anything. showText
 * and showToast are the same call as show(String).
 */
package com.bravirel.creditassitant.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 全局toast, shown through CustomToast on the main thread, so worker threads may call it too.
 * A null text shows nothing.
 */
public final class ToastUtil {
	private static ToastUtil instance;
	private static Handler handler;

	private final Context context;

	private ToastUtil(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		Context app = context.getApplicationContext();
		instance = new ToastUtil(app != null ? app : context);
		handler = new Handler(Looper.getMainLooper());
	}

	public static ToastUtil getInstance() {
		return instance;
	}

	public static void show(final String text) {
		if (text == null || instance == null) {
			return;
		}
		// Posting even from the main thread defers the toast to a later loop pass.
		handler.post(new Runnable() {
			@Override
			public void run() {
				CustomToast.makeText(instance.context, text).show();
			}
		});
	}

	public static void show(int resId) {
		if (instance == null) {
			return;
		}
		show(instance.context.getString(resId));
	}

	public static void showText(String text) {
		show(text);
	}

	public static void showToast(String text) {
		show(text);
	}

	public int dpToPx(float dp) {
		// Rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int getScreenHeight() {
		return ScreenUtil.getScreenHeight(context);
	}
}
