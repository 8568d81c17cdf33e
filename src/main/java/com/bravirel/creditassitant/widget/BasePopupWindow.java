/*
 * Wraps a platform PopupWindow and fits the window with an outside-touch dismisser when it is
 * built. Callers set a content view, and subclasses call setupPopupWindow to apply the background,
 * wrap-content size and touch flags.
 */
package com.bravirel.creditassitant.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow
{
	protected PopupWindow popupWindow;
	protected Drawable backgroundDrawable=null;
	protected View contentView;
	protected Context context;
	protected WindowManager windowManager;
	
	public BasePopupWindow(Context context)
	{
		this.context=context;
		popupWindow = new PopupWindow(context);
		// The interceptor gets ACTION_OUTSIDE events only while the window is outside-touchable,
		// and setupPopupWindow turns that on.
		popupWindow.setTouchInterceptor(new BasePopupTouchListener(this));
		windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	protected final void setupPopupWindow()
	{
		// setContentView must be called before this; a null view fails here at once.
		if(contentView==null)
			throw new IllegalStateException(
				"setContentView was not called with a view to display."
			);
		// When no background was set, an empty BitmapDrawable is used, so the window always gets
		// one.
		if(this.backgroundDrawable==null){
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}else{
			popupWindow.setBackgroundDrawable(this.backgroundDrawable);
		}
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);
	}
	
	public final void setContentView(View view)
	{
		this.contentView=view;
		popupWindow.setContentView(view);
	}
	
	/**关闭弹出窗口
	 */
	public void dismiss()
	{
		popupWindow.dismiss();
	}
	
	/**弹出窗口关闭事件
	 */
	protected void onDismiss()
	{
	}
}
