package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.PointsTest.await;
import static com.bravirel.creditassitant.PointsTest.click;
import static com.bravirel.creditassitant.PointsTest.logIn;
import static com.bravirel.creditassitant.PointsTest.next;
import static com.bravirel.creditassitant.PointsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.ChooseGroupActivity;
import com.bravirel.creditassitant.activity.CustomerDetailActivity;
import com.bravirel.creditassitant.activity.GetCustomerDetailActivity;
import com.bravirel.creditassitant.activity.MainTabHost;
import com.bravirel.creditassitant.activity.MineActivity;
import com.bravirel.creditassitant.activity.RedPacketDeatilActivity;
import com.bravirel.creditassitant.activity.RedPacketRuleActivity;
import com.bravirel.creditassitant.activity.ShareAppActivity;
import com.bravirel.creditassitant.activity.ShowShareActivity;
import com.bravirel.creditassitant.activity.UploadCardActivity;
import com.bravirel.creditassitant.activity.WeixinSharePreviewActivity;
import com.bravirel.creditassitant.http.JsonResponseHandler;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.model.UserAccount;
import com.bravirel.creditassitant.net.HttpClient;
import com.bravirel.creditassitant.util.ConfigPrefs;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.QQshare;
import com.bravirel.creditassitant.util.ShareState;
import com.bravirel.creditassitant.util.WeixinChecker;
import com.bravirel.creditassitant.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import server.ReplacementServer;

/** Issue 10 jobs 4-6 and 8: sharing the app and a customer, the campaign, the reward dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = ReplacementServer.start(0);
		server.useAsProxy();
		AppGlobals.loggedIn = false;
		AppGlobals.userProfile = new UserAccount();
		AppGlobals.cityLevel = "0";
		AppGlobals.configLoaded = false;
		AppGlobals.debugMode = false;
		ShareState.shareMode = 0;
		ShareState.shareResult = 0;
		CustomerManager.getInstance().shareInfo = null;
		// these singletons keep the context of the application they were made in
		for (Class<?> c : new Class<?>[] { WeixinChecker.class, QQshare.class }) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putInt(ConstantsAPI.WXAPP_SDK_INT_META, 0x21020001);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static Button dialogButton(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return (Button) dialog.findViewById(id);
	}

	/** What WeChat sends back after a share or a sign-in. */
	static void weixinReplies(int command, String openId) {
		Intent reply = new Intent();
		reply.putExtra(ConstantsAPI.EXTRA_COMMAND_TYPE, command);
		reply.putExtra(ConstantsAPI.EXTRA_RESP_ERRCODE, 0);
		reply.putExtra(ConstantsAPI.EXTRA_RESP_OPENID, openId);
		Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
	}

	static void assertWeixinShare(Intent req, int scene, String url) {
		assertEquals(ConstantsAPI.WXAPP_PACKAGE_NAME, req.getComponent().getPackageName());
		assertEquals(scene, req.getIntExtra(ConstantsAPI.EXTRA_SENDMESSAGE_REQ_SCENE, -1));
		assertEquals(url, req.getStringExtra(ConstantsAPI.EXTRA_WEBPAGE_URL));
	}

	// ---- job 4

	@Test
	public void firstTimelineShareEarnsPoints() throws Exception {
		logIn(PointsTest.TEL, PointsTest.PWD);
		install(ConstantsAPI.WXAPP_PACKAGE_NAME);
		ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
		final MineActivity mine = controller.get();
		final TextView points = (TextView) mine.findViewById(R.id.integral_num);
		await(() -> "50".equals(points.getText().toString()));

		click(mine, R.id.layout_share);
		Button timeline = dialogButton(R.id.dialog_share_weixin_friends);
		assertEquals("通过朋友圈发送(奖励100积分)", timeline.getText().toString());
		timeline.performClick();
		assertWeixinShare(next(mine), 1, "http://www.notebook-app.example/ad.html");
		controller.pause();
		weixinReplies(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, null);
		controller.resume();
		await(() -> "150".equals(points.getText().toString()));
		assertEquals(150, PointsTest.serverBalance(PointsTest.TEL, PointsTest.PWD));

		click(mine, R.id.layout_share);
		assertEquals("通过朋友圈发送", dialogButton(R.id.dialog_share_weixin_friends).getText().toString());
	}

	@Test
	public void shareDialogSendsToChatQqAndSms() throws Exception {
		install(ConstantsAPI.WXAPP_PACKAGE_NAME);
		install("com.tencent.mobileqq");
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		click(mine, R.id.layout_share);
		dialogButton(R.id.dialog_share_weixin_firends).performClick();
		assertWeixinShare(next(mine), 0, "http://www.notebook-app.example/ad.html");

		click(mine, R.id.layout_share);
		dialogButton(R.id.dialog_share_weixin).performClick();
		Intent qq = next(mine);
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertEquals("http://www.notebook-app.example/ad.html", qq.getStringExtra("targetUrl"));
		assertEquals(mine.getString(R.string.share_desc), qq.getStringExtra("summary"));

		click(mine, R.id.layout_share);
		dialogButton(R.id.dialog_share_sms).performClick();
		Intent sms = shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals(ShareAppActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals(mine.getString(R.string.share_desc), sms.getStringExtra("share"));
	}

	static Intent shareIntent;

	/** Robolectric has no SMS service; SmsManager only asks it for the subscription. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void smsService() throws Exception {
		Class isms = Class.forName("com.android.internal.telephony.ISms");
		android.os.Binder binder = new android.os.Binder();
		Object impl = java.lang.reflect.Proxy.newProxyInstance(isms.getClassLoader(), new Class[] { isms },
				(proxy, m, args) -> m.getName().equals("asBinder") ? binder
						: m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false : null);
		ShadowServiceManager.addBinderService("isms", isms, (IInterface) impl);
	}

	static ShareAppActivity shareAppWith(Activity host, int contacts) throws Exception {
		smsService();
		click(host, R.id.cash_share_step_one_button);
		dialogButton(R.id.dialog_share_sms).performClick();
		shareIntent = shadowOf(host).getNextStartedActivityForResult().intent;
		ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class, shareIntent).setup().get();
		click(share, R.id.addButton);
		Intent choose = shadowOf(share).getNextStartedActivityForResult().intent;
		assertEquals(ChooseGroupActivity.class.getName(), choose.getComponent().getClassName());
		StringBuilder picked = new StringBuilder();
		for (int i = 0; i < contacts; i++) {
			picked.append(i == 0 ? "" : "%").append("客户").append(i).append("#1380000100").append(i);
		}
		shadowOf(share).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("extra_contacts", picked.toString()));
		click(share, R.id.customer_share_call);
		return share;
	}

	@Test
	public void smsToFiveContactsMakesVip() throws Exception {
		logIn(PointsTest.TEL, PointsTest.PWD);
		ShowShareActivity show = Robolectric.buildActivity(ShowShareActivity.class).setup().get();
		final ShareAppActivity share = shareAppWith(show, 5);
		assertEquals("13800001004", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertEquals("已成为VIP用户", toast());
		assertTrue(share.isFinishing());
		final PrefsHelper prefs = PrefsHelper.getInstance(show);
		await(() -> prefs.getString("pre_key_vip_backed") != null);
		String login = PointsTest.call("/appapi/login", "mobile", PointsTest.TEL, "password", PointsTest.PWD, "action", "take");
		assertEquals(5, new JSONObject(login).getJSONObject("data").getInt("vip"));

		shadowOf(show).receiveResult(shareIntent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
		assertTrue(show.isFinishing());
	}

	@Test
	public void smsToUnderFiveIsRefused() throws Exception {
		logIn(PointsTest.TEL, PointsTest.PWD);
		ShowShareActivity show = Robolectric.buildActivity(ShowShareActivity.class).setup().get();
		ShareAppActivity share = shareAppWith(show, 4);
		assertEquals("请先添加至少5个分享人", toast());
		assertFalse(share.isFinishing());
		assertNull(PrefsHelper.getInstance(show).getString("pre_key_share"));
	}

	// ---- job 5

	@Test
	public void customerSharedByWeixinThroughSignedLink() throws Exception {
		install(ConstantsAPI.WXAPP_PACKAGE_NAME);
		Customer customer = new Customer();
		customer.setCustomerId("c-share-1");
		customer.setName("王小明");
		customer.setTel("13700001111");
		customer.setLoanF(5f);
		customer.setProgress("意向客户");
		customer.setLastFollowComment("下周面签");
		CustomerManager.getCustomerDao(RuntimeEnvironment.getApplication()).insert(customer);
		CustomerManager.getInstance().addCustomer(customer);

		CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class,
				new Intent().putExtra("extra_customer_id", "c-share-1")).setup().get();
		click(detail, R.id.llshare);
		dialogButton(R.id.dialog_share_weixin).performClick();
		Intent previewIntent = next(detail);
		assertEquals(WeixinSharePreviewActivity.class.getName(), previewIntent.getComponent().getClassName());

		WeixinSharePreviewActivity preview = Robolectric.buildActivity(WeixinSharePreviewActivity.class, previewIntent).setup().get();
		assertEquals("王小明", ((TextView) preview.findViewById(R.id.nameView)).getText().toString());
		click(preview, R.id.common_forward_text);
		Intent req = next(preview);
		String link = CustomerManager.getInstance().shareInfo.url;
		assertWeixinShare(req, 0, link);
		assertTrue(link, link.startsWith("http://api.example/appapi/share?"));
		assertTrue(preview.isFinishing());
		// opened as a browser does, which quotes what a URL can't hold
		String page = HttpClient.execute(new java.net.URI("http", "api.example", "/appapi/share",
				link.substring(link.indexOf('?') + 1), null).toASCIIString());
		assertTrue(page, page.contains("王小明") && page.contains("下周面签"));
	}

	// ---- job 6

	@Test
	public void campaignAsksSignInThenSharesWhenBound() throws Exception {
		install(ConstantsAPI.WXAPP_PACKAGE_NAME);
		ConfigPrefs config = new ConfigPrefs(RuntimeEnvironment.getApplication(), "ryj_config");
		// nothing in the app stores the campaign link or its switch yet (orders.md 2d)
		config.putString("shareUrl", "http://www.share-app.example/redpacket");
		config.putBoolean("isShareRedPacket", true);
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class).setup().get();
		host.switchTab("tag_get_customer");
		shadowOf(Looper.getMainLooper()).idle();
		next(host);
		Fragment customers = host.getSupportFragmentManager().findFragmentByTag("CustomerFragment");
		customers.getView().findViewById(R.id.layout_campaign).performClick();
		Intent campaignIntent = next(host);
		assertEquals(GetCustomerDetailActivity.class.getName(), campaignIntent.getComponent().getClassName());

		GetCustomerDetailActivity campaign = Robolectric.buildActivity(GetCustomerDetailActivity.class, campaignIntent).setup().get();
		((RadioButton) campaign.findViewById(R.id.friend_btn)).setChecked(true);
		click(campaign, R.id.share_button);
		Intent auth = next(campaign);
		assertEquals("snsapi_userinfo", auth.getStringExtra(ConstantsAPI.EXTRA_SENDAUTH_REQ_SCOPE));
		assertEquals(1, ShareState.shareMode);
		weixinReplies(ConstantsAPI.COMMAND_SENDAUTH, "wx-open-1");

		click(campaign, R.id.share_button);
		assertWeixinShare(next(campaign), 0, "http://www.share-app.example/redpacket");
		((RadioButton) campaign.findViewById(R.id.circle_btn)).setChecked(true);
		click(campaign, R.id.share_button);
		assertWeixinShare(next(campaign), 1, "http://www.share-app.example/redpacket");

		click(campaign, R.id.rule_text);
		assertEquals(RedPacketRuleActivity.class.getName(), next(campaign).getComponent().getClassName());
		click(campaign, R.id.rule_detail_text);
		RedPacketDeatilActivity detail = Robolectric.buildActivity(RedPacketDeatilActivity.class, next(campaign)).setup().get();
		assertEquals("http://www.share-app.example/redpacket", shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	// ---- job 8

	@Test
	public void rewardDialogConfirmOpensCertification() throws Exception {
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class).setup().get();
		Fragment customers = host.getSupportFragmentManager().findFragmentByTag("CustomerListFragment");
		java.lang.reflect.Constructor<?> ctor = Class.forName("com.bravirel.creditassitant.activity.RewardCountHandler")
				.getDeclaredConstructors()[0];
		ctor.setAccessible(true);
		JsonResponseHandler handler = (JsonResponseHandler) ctor.newInstance(customers);
		handler.onSuccess(new JSONObject("{\"data\":\"{\\\"reward_count\\\":\\\"3\\\"}\"}"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(PointsTest.texts(dialog.getWindow().getDecorView()).contains("恭喜你获得了3个免费客户"));
		next(host);

		dialog.findViewById(R.id.confirmbutton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		Intent upload = next(host);
		assertEquals(UploadCardActivity.class.getName(), upload.getComponent().getClassName());
	}
}
