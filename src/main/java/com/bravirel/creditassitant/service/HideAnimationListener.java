/*
 * Tears down the popup once its hide animation ends. It detaches the card from its container,
 * removes the container window, drops the card's click listener and animation, and nulls the
 * shared static references so that the next show builds a fresh card and container.
 */
package com.bravirel.creditassitant.service;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.bravirel.creditassitant.R;

final class HideAnimationListener implements Animation.AnimationListener {
	@Override
	public void onAnimationEnd(Animation animation) {
		try {
			// With no container left there is nothing to remove, so a second end call does
			// nothing.
			if (PopupHelper.windowManager != null && PopupHelper.popupContainer != null) {
				PopupHelper.popupContainer.removeView(PopupHelper.popupView);
				PopupHelper.windowManager.removeView(PopupHelper.popupContainer);
				View view = PopupHelper.popupView.findViewById(R.id.r_save_or_view);
				if (view != null) {
					view.setOnClickListener(null);
				}
				PopupHelper.popupView.clearAnimation();
				// The hiding flag is left set here; showPopup clears it.
				PopupHelper.popupView = null;
				PopupHelper.popupContainer = null;
			}
		} catch (Exception e) {
			// Failures during removal are only logged, so the references may stay set.
			Log.e("PopupHelper", e.toString());
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
