/*
 * Shows and hides a floating caller card in a system overlay window. showPopup looks up the
 * customer by phone number, fills the card with the number or name and a save or view label, adds
 * a shared FrameLayout to the window manager and slides the card in from the left while fading it
 * in. hidePopup slides the card out to the right, and HideAnimationListener removes the views when
 * that ends. The card, container, window manager and layout params are static and shared across
 * calls.
 */
package com.bravirel.creditassitant.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

public final class PopupHelper {

	/**
	 * Built on the first show and then reused, so later shows keep the same position and flags.
	 */
	private static WindowManager.LayoutParams layoutParams;

	/**
	 * Set when a hide animation starts and cleared by showPopup; while set, card clicks are
	 * ignored and hidePopup starts no second slide.
	 */
	static boolean hiding = false;



	static PopupCardView popupView;
	static WindowManager windowManager;
	static FrameLayout popupContainer;


	public static boolean hidePopup(Context context) {
		try {
			DebugLog.warn("==============消失======1===");
			if (windowManager != null) {
				DebugLog.warn("==============消失====2=====");
				// Only a card still attached to its container is animated out.
				if (popupView.getParent() != null) {
					if (!hiding) {
						DebugLog.warn("==============消失=====3====");
						PopupCardView cardView = popupView;
						if (cardView != null) {
							int[] location = new int[2];
							cardView.getLocationInWindow(location);

							int screenWidth = ScreenUtil.getScreenWidth(context);

							// Moves the card by one screen width to the right, e.g. 1080 px on a
							// 1080 px wide screen, so it leaves past the right edge.
							Animation hideAnimation = new TranslateAnimation(0, screenWidth, 0, 0);
							hideAnimation.setDuration(1000);
							hiding = true;
							cardView.startAnimation(hideAnimation);
							// Filling after keeps the card at its end position until the listener
							// removes it, rather than jumping back.
							hideAnimation.setFillEnabled(true);
							hideAnimation.setFillAfter(true);
							hideAnimation.setFillBefore(false);
							HideAnimationListener hideAnimationListener = new HideAnimationListener();
							// The listener does the actual window removal when the one-second
							// slide ends.
							hideAnimation.setAnimationListener(hideAnimationListener);
						}
						DebugLog.warn("==============消失=====4====");

					}
				}
			}
			Log.i("PopupHelper", "hided:");
		} catch (Exception e){
			Log.e("PopupHelper", e.toString());
			// Any exception is logged and reported as false.
			return false;
		}
		return true;
	}

	/**
	 * The lookup and text filling run outside the try, so their exceptions reach the caller; only
	 * the window steps are turned into a false result.
	 */
	public static boolean showPopup(Context context, String tel) {
		PopupCardView cardView = getPopupView(context);
		Customer customer = CustomerManager.getInstance().getCustomerDao(context).getCustomerByTel(tel);
		Log.i("PopupHelper", "tel : " + tel);
		if (customer != null) {
			Log.i("PopupHelper", "customer: " + customer.getName());
		}

		TextView textTel = (TextView) cardView.findViewById(R.id.text_tel);
		TextView textAction = (TextView) cardView.findViewById(R.id.text_save_or_view);
		RelativeLayout layout = (RelativeLayout) cardView.findViewById(R.id.r_save_or_view);
		
		// A new listener on each show binds the current customer and number, replacing the
		// previous one.
		View.OnClickListener clickListener =  new SaveOrViewClickListener(customer, tel, context);
		layout.setOnClickListener(clickListener);
		// An unknown number is shown as is with a save label; a known customer is shown by name
		// with a view label.
		if (customer == null) {
			textAction.setText("保存");
			textTel.setText(tel);
		} else {
			textTel.setText(customer.getName());
			textAction.setText("查看");
		}
		

		try {
			if (popupContainer == null) {
				popupContainer = new FrameLayout(context);
			}
			if (windowManager == null) {
				if (windowManager == null) {
					windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				}
			}

			// A container still attached is removed first, since the window manager rejects adding
			// the same view twice.
			if (popupContainer.getParent() != null) {
				windowManager.removeView(popupContainer);
			}

			WindowManager wm = windowManager;

			if (layoutParams == null) {
				layoutParams = new WindowManager.LayoutParams();
				// From API 26 on, overlay windows must use TYPE_APPLICATION_OVERLAY; older
				// versions use TYPE_SYSTEM_ALERT.
				layoutParams.type = android.os.Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				// Not focusable, so keys and focus stay with the window beneath.
				layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				layoutParams.format = PixelFormat.RGBA_8888;// 设置图片格式，效果为背景透明
				// LEFT and TOP share no bits, so their sum equals OR-ing them; x and y then count
				// from the top-left corner.
				layoutParams.gravity = Gravity.LEFT + Gravity.TOP;
				layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				layoutParams.windowAnimations = android.R.style.Animation_Translucent;
				layoutParams.x = ScreenUtil.getScreenWidth(context);
				layoutParams.y = 100;
			}
			wm.addView(popupContainer, layoutParams);
			FrameLayout fl = popupContainer;
			// 创建横条
			if (popupView == null) {
				getPopupView(context);
			}
			// The card is detached from any earlier parent before it is added again.
			if (popupView.getParent() != null) {
				fl.removeView(popupView);
			}
			fl.addView(popupView);

			PopupCardView v = popupView;
			// Slides from x = -300 to the card's left at its current top; the positions are read
			// right after adding, before a new layout pass.
			TranslateAnimation animation = new TranslateAnimation(-300, v.getLeft(), v.getTop(), v.getTop());
			Log.i("PopupHelper", "top left:" + v.getLeft() + " " + v.getTop());
			// With false, each child animation keeps its own interpolator.
			AnimationSet set = new AnimationSet(false);
			set.addAnimation(animation);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			set.addAnimation(alphaAnimation);

			animation.setDuration(1000);
			if (popupView != null) {
				popupView.setVisibility(View.VISIBLE);
				animation.setFillEnabled(true);
				animation.setFillAfter(true);
				animation.setFillBefore(false);
				popupView.startAnimation(set);
			}
			// Clearing the flag re-enables card clicks and allows the next hide.
			hiding = false;
			MobclickAgent.onEvent(RongApplication.instance, "phone_popup");
			Log.i("PopupHelper", "showed:" + tel);
		} catch (Exception e) {
			Log.e("PopupHelper", e.toString());
			return false;
		}
		return true;
	}

	/**
	 * Creates the card lazily and reuses it until HideAnimationListener clears it.
	 */
	private static PopupCardView getPopupView(Context context) {
		if (popupView == null) {
			popupView = new PopupCardView(context);
		}
		return popupView;
	}

}
