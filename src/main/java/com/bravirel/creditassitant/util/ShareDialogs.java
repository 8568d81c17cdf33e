/*
 * Builds share dialogs that sit at the bottom of the screen. showShareDialog offers Weixin
 * preview, SMS and dismiss for a Customer. showWeixinShareDialog offers circle, friend, QQ, SMS
 * and cancel for a ShareInfo payload. Both follow the same steps: inflate a layout, give every
 * button a listener holding the same dialog so it can close it, set full-width bottom window
 * attributes, then set the content, show the dialog and return it.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Customer;

/**
 * 分享对话框
 */
public final class ShareDialogs {
	
	/**
	 * 弹出分享提示框
	 * @param activity
	 * @param customer 分享用户实体
	 * @param content 短信内容
	 * @return
	 */
	public static Dialog showShareDialog(final Activity activity, final Customer customer, final String content) {
		// customer must be non-null because its id is read at once; the Weixin listener gets the
		// whole Customer, the SMS listener only the id and the content.
		final Dialog dialog = new Dialog(activity, R.style.NobackDimDialogStyle);

		final Window window = dialog.getWindow();

		final LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.share_dialog_container, null);

        final String customerId = customer.getCustomerId();

		final Button share2Weixin = (Button) view.findViewById(R.id.dialog_share_weixin);
        final Button share2SMS = (Button) view.findViewById(R.id.dialog_share_sms);
		final Button share2Dismiss = (Button) view.findViewById(R.id.dialog_dismiss);

		share2Weixin.setOnClickListener(new WeixinShareClickListener(activity, customer, dialog));
        share2SMS.setOnClickListener(new FlyShareClickListener(dialog, activity, customerId, content));
		share2Dismiss.setOnClickListener(new DismissClickListener(dialog));

		// Bottom gravity with full width makes the dialog stretch across the bottom edge;
		// onWindowAttributesChanged applies the edited attributes to the window.
		final WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = -1000;

		wl.width = LayoutParams.FILL_PARENT;
		wl.gravity = Gravity.BOTTOM;

		dialog.onWindowAttributesChanged(wl);
		// Touching outside the dialog cancels it, so listeners cannot assume a button was pressed.
		dialog.setCanceledOnTouchOutside(true);

		dialog.setContentView(view);

		dialog.show();

		return dialog;
	}

	/**
	 * 弹出微信分享提示框
	 * @param activity
     * @param shareData
     * @return
     */
	public static Dialog showWeixinShareDialog(final Activity activity, final ShareInfo shareData) {
		// Every share listener receives the same ShareInfo instance, so a field one listener sets
		// on it, such as scene, stays set for later clicks.
		final Dialog dialog = new Dialog(activity, R.style.NobackDimDialogStyle);

		final Window window = dialog.getWindow();

		final LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.weixin_share_dialog_container, null);

		final Button share2Circle = (Button) view.findViewById(R.id.dialog_share_weixin_friends);
        final Button share2Friend = (Button) view.findViewById(R.id.dialog_share_weixin_firends);
		final Button share2QQ = (Button) view.findViewById(R.id.dialog_share_weixin);
        final Button share2SMS = (Button) view.findViewById(R.id.dialog_share_sms);

		final Button dismissButton = (Button) view.findViewById(R.id.dialog_dismiss);
		final String s_wxFirstShare = PrefsHelper.getInstance(activity).getString("wxFirstShare");
		// A non-empty "wxFirstShare" preference shows the plain circle label; a missing or empty
		// one shows the label offering 100 points.
		if(s_wxFirstShare != null && !s_wxFirstShare.equals("")){
			share2Circle.setText("通过朋友圈发送");
		}else{
			share2Circle.setText("通过朋友圈发送(奖励100积分)");
		}
		share2Circle.setOnClickListener(new WeixinCircleClickListener(activity, shareData, dialog));
        share2Friend.setOnClickListener(new WeixinFriendClickListener(dialog, activity, shareData));
        share2QQ.setOnClickListener(new QQShareClickListener(activity, shareData, dialog));
        share2SMS.setOnClickListener(new SmsShareClickListener(dialog, activity, shareData));
		dismissButton.setOnClickListener(new CancelClickListener(dialog));

		final WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = -1000;

		wl.width = LayoutParams.FILL_PARENT;
		wl.gravity = Gravity.BOTTOM;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);

		dialog.setContentView(view);

		dialog.show();

		return dialog;
	}
}
