/*
 * Reads the default display's metrics to report screen width, height and density. Each getter
 * falls back to a fixed value when the metrics cannot be read.
 */
package com.bravirel.creditassitant.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtil {
    
    /**
     * 获取屏幕宽度（像素）
     * @return 返回屏幕宽度
     */
    public static int getScreenWidth(Context context) {
    	DisplayMetrics dm = getDisplayMetrics(context);
    	if (dm != null) {
    		return dm.widthPixels;
    	}
    	// Fallback width, used when getDisplayMetrics returned null.
    	return 481; 
    }
    
    /**
     * 获取屏幕高度（像素）
     * @return 返回屏幕高度
     */
    public static int getScreenHeight(Context context) {
    	DisplayMetrics dm = getDisplayMetrics(context);
    	if (dm != null) {
    		return dm.heightPixels;
    	}
    	
    	// Fallback height, used when getDisplayMetrics returned null.
    	return 801; 
    }
    
    /**
     * 返回当前屏幕密度的10倍值
     * @return 返回当前屏幕密度10倍的int值
     */
    public static int getDensityTimesTen(Context context) {
    	DisplayMetrics dm = getDisplayMetrics(context);
    	float density = 1.0f;
    	if (dm != null) {
    		density = dm.density;
    	}
    	
    	// The cast truncates: density 1.5 gives 15 and 2.75 gives 27; without metrics the result
    	// is 10.
    	return (int)(10 * density);
    }
    
    private static DisplayMetrics getDisplayMetrics(Context context) {
    	DisplayMetrics dm = null;
    	// Any exception, for example a null context or service, yields null so that callers use
    	// their fallback values.
    	try {
    		dm = new DisplayMetrics();
    		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    		wm.getDefaultDisplay().getMetrics(dm);
    	}
    	catch (Exception e) {
    		dm = null;
    	}
    	return dm;
    }
}
