/*
 * Fits a bitmap to the screen width in float arithmetic. For example, a 400×300 bitmap on a
 * 1080-pixel-wide screen gives {1080, 810}.
 */
package com.bravirel.creditassitant.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageUtil {

	/**
	 * Size at which the bitmap fills the screen width, keeping its aspect ratio: {width, height}.
	 * Works before layout, since it needs only the screen width.
	 */
	public static float[] getScaledSize(Bitmap bitmap, ImageView imageView) {
		float width = ScreenUtil.getScreenWidth(imageView.getContext());
		float height = width * bitmap.getHeight() / bitmap.getWidth();
		return new float[] { width, height };
	}
}
