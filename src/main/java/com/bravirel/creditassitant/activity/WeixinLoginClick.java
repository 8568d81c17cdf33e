/*
 * Starts WeChat sign-in from the guide's last page. It logs an analytics event and stops with a
 * toast if WeChat is not installed. Otherwise it registers an API handle on the activity and sends
 * an authorization request for user info.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.ShareState;
import com.bravirel.creditassitant.util.WeixinChecker;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

final class WeixinLoginClick implements View.OnClickListener {

	final GuideActivity activity;

	WeixinLoginClick(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	@Override
	public final void onClick(View v) {
		
		// 统计微信引导页
		MobclickAgent.onEvent(RongApplication.instance, "Guide_wx_login");

		WeixinChecker checker = WeixinChecker.getInstance(activity);
		if (!checker.isWeixinInstalled()) {
			CustomToast.makeText(activity, "请先安装微信").show();
			return;
		}

		// The shared mode is set to 3 before the request goes out, so it is already in place when
		// anything later reads ShareState.
		ShareState.shareMode = 3;
		// The created API is stored on the activity, so it stays reachable after this listener
		// returns.
		activity.wxApi = WXAPIFactory.createWXAPI(activity,
				"YOUR_WECHAT_APP_ID", false);
		activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// 登录授权
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		activity.wxApi.sendReq(req);
	}
}
