/*
 * Wraps one IWXAPI made from the application context and registered under APP_ID when the
 * singleton is first created. Callers check isWeixinInstalled and, for scene 1,
 * isTimelineSupported before calling share. share builds a web-page message, attaches a thumbnail
 * and sends it to WeChat.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信检查与分享: whether WeChat is installed and supports the timeline, and sharing a web page
 * to a chat (scene 0) or the timeline (scene 1).
 */
public final class WeixinChecker {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Lowest WeChat API level that can share to the timeline.
	 */
	private static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;
	private static final int THUMB_SIZE = 150;
	private static WeixinChecker instance;

	private final IWXAPI api;

	private WeixinChecker(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);
	}

	public static synchronized WeixinChecker getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is used; later contexts are ignored.
			instance = new WeixinChecker(context.getApplicationContext());
		}
		return instance;
	}

	public boolean isWeixinInstalled() {
		return api.isWXAppInstalled();
	}

	public boolean isTimelineSupported() {
		return api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_SDK_INT;
	}

	/**
	 * Sends info.url as a web page with info.title and info.description to info.scene, with the
	 * drawable thumbRes as thumbnail.
	 */
	public void share(Activity activity, ShareInfo info, int thumbRes) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = info.url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = info.title;
		msg.description = info.description;
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), thumbRes);
		if (bmp != null) {
			// The resource is scaled to 150×150 whatever its aspect ratio; a resource that does
			// not decode leaves the message without a thumbnail.
			Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// JPEG at quality 85 keeps the thumbnail bytes small.
			thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
			msg.thumbData = out.toByteArray();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes the transaction tag differ between requests sent in different
		// milliseconds.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = info.scene;
		api.sendReq(req);
	}
}
