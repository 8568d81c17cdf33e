/*
 * Touch interceptor that closes the owning popup's window when a touch lands outside it.
 */
package com.bravirel.creditassitant.widget;

import android.view.MotionEvent;
import android.view.View;

final class BasePopupTouchListener implements View.OnTouchListener {
	final BasePopupWindow popup;

	BasePopupTouchListener(BasePopupWindow popup) {
		this.popup = popup;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.popupWindow.dismiss();
			// Returning true consumes the outside touch, and false leaves inside touches to the
			// window.
			return true;
		}
		return false;
	}
}
