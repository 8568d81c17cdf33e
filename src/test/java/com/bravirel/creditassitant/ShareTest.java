/*
 * Covers sharing: the app through Weixin, QQ and SMS, a customer through a signed link, the
 * referral campaign, and the reward dialog an inviter sees. Weixin replies are faked with
 * weixinReplies between a pause and a resume, much as the app would see them after the user comes
 * back. Points and VIP state are checked both on screen and on the test server. The
 * ShareAppActivity launch intent is shared through a static field, so its result can be returned
 * to the host screen.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.webkit.WebView;
import android.widget.*;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.net.HttpClient;
import com.bravirel.creditassitant.util.*;
import com.tencent.mm.sdk.constants.ConstantsAPI;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10 jobs 4-6 and 8: sharing the app and a customer, the campaign, the reward dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	static final String TEL = "13912345678";
	static final String PWD = "123456";
	@Rule
	public final AppRule rule = new AppRule();

	/**
	 * Returns a button from the most recent dialog; callers open the share dialog just before.
	 */
	static Button dialogButton(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return (Button) dialog.findViewById(id);
	}

	/**
	 * In the Weixin SDK, scene 1 is the timeline and 0 is a chat, as the timeline button test
	 * below expects.
	 */
	static void assertWeixinShare(Intent req, int scene, String url) {
		assertEquals(ConstantsAPI.WXAPP_PACKAGE_NAME, req.getComponent().getPackageName());
		assertEquals(scene, req.getIntExtra(ConstantsAPI.EXTRA_SENDMESSAGE_REQ_SCENE, -1));
		assertEquals(url, req.getStringExtra(ConstantsAPI.EXTRA_WEBPAGE_URL));
	}

	// ---- job 4

	@Test
	public void firstTimelineShareEarnsPoints() throws Exception {
		logIn(TEL, PWD);
		install(ConstantsAPI.WXAPP_PACKAGE_NAME);
		ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
		final MineActivity mine = controller.get();
		final TextView points = (TextView) mine.findViewById(R.id.integral_num);
		waitFor(() -> "50".equals(points.getText().toString()));

		click(mine, R.id.layout_share);
		Button timeline = dialogButton(R.id.dialog_share_weixin_friends);
		assertEquals("通过朋友圈发送(奖励100积分)", timeline.getText().toString());
		timeline.performClick();
		assertWeixinShare(next(mine), 1, "http://www.notebook-app.example/ad.html");
		// The Weixin reply arrives while the screen is paused; after resume, the reward brings the
		// balance from 50 to 150 (a 100-point reward), on screen and on the server.
		controller.pause();
		weixinReplies(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, null);
		controller.resume();
		waitFor(() -> "150".equals(points.getText().toString()));
		assertEquals(150, balance(TEL, PWD));

		// The second time, the timeline button no longer offers the reward, so it is paid only for
		// the first share.
		click(mine, R.id.layout_share);
		assertEquals("通过朋友圈发送", dialogButton(R.id.dialog_share_weixin_friends).getText().toString());
	}

	@Test
	public void shareDialogSendsToChatQqAndSms() throws Exception {
		install(ConstantsAPI.WXAPP_PACKAGE_NAME);
		install("com.tencent.mobileqq");
		MineActivity mine = start(MineActivity.class);
		click(mine, R.id.layout_share);
		// The button with id dialog_share_weixin_firends sends to a chat (scene 0); the one with
		// dialog_share_weixin opens QQ; the SMS button starts ShareAppActivity for result,
		// carrying the share text.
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
		assertStarted(ShareAppActivity.class, sms);
		assertEquals(mine.getString(R.string.share_desc), sms.getStringExtra("share"));
	}

	/**
	 * Set by shareAppWith and read by smsToFiveContactsMakesVip, which returns the share screen's
	 * result to its host with it.
	 */
	static Intent shareIntent;

	/**
	 * Opens SMS sharing from the host, answers the contact picker with a made-up result, and taps
	 * send.
	 */
	static ShareAppActivity shareAppWith(Activity host, int contacts) throws Exception {
		smsService();
		click(host, R.id.cash_share_step_one_button);
		dialogButton(R.id.dialog_share_sms).performClick();
		shareIntent = shadowOf(host).getNextStartedActivityForResult().intent;
		ShareAppActivity share = start(ShareAppActivity.class, shareIntent);
		click(share, R.id.addButton);
		Intent choose = shadowOf(share).getNextStartedActivityForResult().intent;
		assertStarted(ChooseGroupActivity.class, choose);
		StringBuilder picked = new StringBuilder();
		for (int i = 0; i < contacts; i++) {
			// Entries are name#phone, joined by '%'. With 5 contacts, the last one ends in
			// #13800001004, which is the last SMS destination asserted below.
			picked.append(i == 0 ? "" : "%").append("客户").append(i).append("#1380000100").append(i);
		}
		shadowOf(share).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("extra_contacts", picked.toString()));
		click(share, R.id.customer_share_call);
		return share;
	}

	@Test
	public void smsToFiveContactsMakesVip() throws Exception {
		logIn(TEL, PWD);
		ShowShareActivity show = start(ShowShareActivity.class);
		final ShareAppActivity share = shareAppWith(show, 5);
		assertEquals("13800001004", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertEquals("已成为VIP用户", toast());
		assertTrue(share.isFinishing());
		final PrefsHelper prefs = PrefsHelper.getInstance(show);
		// The VIP state is backed up to the server in the background; once the preference shows
		// it, a server login reports vip 5.
		waitFor(() -> prefs.getString("pre_key_vip_backed") != null);
		JSONObject login = call("/appapi/login", "mobile", TEL, "password", PWD, "action", "take");
		assertEquals(5, login.getJSONObject("data").getInt("vip"));

		// Returning the share screen's result code and intent to the host makes the host finish as
		// well.
		shadowOf(show).receiveResult(shareIntent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
		assertTrue(show.isFinishing());
	}

	@Test
	public void smsToUnderFiveIsRefused() throws Exception {
		logIn(TEL, PWD);
		ShowShareActivity show = start(ShowShareActivity.class);
		ShareAppActivity share = shareAppWith(show, 4);
		// Four contacts are refused: a toast is shown, the screen stays open and pre_key_share
		// stays unset.
		assertEquals("请先添加至少5个分享人", toast());
		assertFalse(share.isFinishing());
		assertNull(PrefsHelper.getInstance(show).getString("pre_key_share"));
	}

	// ---- job 5

	@Test
	public void customerSharedByWeixinThroughSignedLink() throws Exception {
		install(ConstantsAPI.WXAPP_PACKAGE_NAME);
		Customer customer = customer("c-share-1", "王小明", "13700001111");
		// Loan, stage and follow comment are filled in; the shared page is then checked for the
		// name and the comment.
		customer.setLoanF(5f);
		customer.setProgress("意向客户");
		customer.setLastFollowComment("下周面签");
		store(customer);

		CustomerDetailActivity detail = detail("c-share-1");
		click(detail, R.id.llshare);
		dialogButton(R.id.dialog_share_weixin).performClick();
		Intent previewIntent = next(detail);
		assertStarted(WeixinSharePreviewActivity.class, previewIntent);

		WeixinSharePreviewActivity preview = start(WeixinSharePreviewActivity.class, previewIntent);
		assertEquals("王小明", text(preview, R.id.nameView));
		click(preview, R.id.common_forward_text);
		Intent req = next(preview);
		// The link the forward used is read from CustomerManager.shareInfo, and it must point at
		// the server's share endpoint.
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
		ConfigPrefs config = new ConfigPrefs(app(), "ryj_config");
		// the start keeps the campaign's link and switch from the server's data file
		start(LoadingActivity.class);
		// The loading screen fetches the campaign settings; the test waits until the switch is
		// stored as on.
		waitFor(() -> config.getBoolean("isShareRedPacket"));
		String link = "http://www.share-app.example/redpacket";
		assertTrue(HttpClient.execute(link).contains("<html>"));
		MainTabHost host = start(MainTabHost.class);
		host.switchTab("tag_get_customer");
		idle();
		// Discards whatever the tab switch started, so the next call returns the campaign screen's
		// intent.
		next(host);
		Fragment customers = host.getSupportFragmentManager().findFragmentByTag("CustomerFragment");
		customers.getView().findViewById(R.id.layout_campaign).performClick();
		Intent campaignIntent = next(host);
		assertStarted(GetCustomerDetailActivity.class, campaignIntent);

		GetCustomerDetailActivity campaign = start(GetCustomerDetailActivity.class, campaignIntent);
		((RadioButton) campaign.findViewById(R.id.friend_btn)).setChecked(true);
		click(campaign, R.id.share_button);
		// Weixin is not yet bound, so the first tap asks for authorisation with the userinfo
		// scope; the faked auth reply then binds it.
		Intent auth = next(campaign);
		assertEquals("snsapi_userinfo", auth.getStringExtra(ConstantsAPI.EXTRA_SENDAUTH_REQ_SCOPE));
		assertEquals(1, ShareState.shareMode);
		weixinReplies(ConstantsAPI.COMMAND_SENDAUTH, "wx-open-1");

		// Once bound, the friend choice shares the campaign link to a chat (scene 0) and the
		// circle choice to the timeline (scene 1).
		click(campaign, R.id.share_button);
		assertWeixinShare(next(campaign), 0, link);
		((RadioButton) campaign.findViewById(R.id.circle_btn)).setChecked(true);
		click(campaign, R.id.share_button);
		assertWeixinShare(next(campaign), 1, link);

		// The rule text opens the rules screen; while the campaign is on, the detail link is
		// enabled and loads the campaign link in a web view.
		click(campaign, R.id.rule_text);
		assertStarted(RedPacketRuleActivity.class, next(campaign));
		assertTrue(campaign.findViewById(R.id.rule_detail_text).isEnabled());
		click(campaign, R.id.rule_detail_text);
		RedPacketDeatilActivity detail = start(RedPacketDeatilActivity.class, next(campaign));
		assertEquals(link, shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());

		// the campaign switched off in the data file: 领取详情 stays disabled
		java.lang.reflect.Field field = server.getClass().getDeclaredField("campaign");
		field.setAccessible(true);
		((String[]) field.get(server))[0] = "false";
		start(LoadingActivity.class);
		waitFor(() -> !config.getBoolean("isShareRedPacket"));
		assertFalse(start(GetCustomerDetailActivity.class).findViewById(R.id.rule_detail_text).isEnabled());
	}

	// ---- job 8

	@Test
	public void inviterSeesRewardDialogOnCustomersTab() throws Exception {
		logIn(TEL, PWD);
		start(MainTabHost.class);
		// Half a second plus idle gives the background check time to run; with no invites, no
		// dialog appears.
		Thread.sleep(500);
		idle();
		assertNull("no invites: nothing shown", ShadowDialog.getLatestDialog());
		String code = call("/appapi/getauthcode", "mobile", "13912340001", "action", "register").getString("auth_code");
		// A new account registered with invite_mobile set to TEL gives TEL an invite.
		call("/appapi/register", "mobile", "13912340001", "password", PWD, "auth_code", code, "invite_mobile", TEL);
		// With cityCode "1" the dialog is not shown; with "-1" it is, for both buttons below.
		AppGlobals.cityCode = "1";
		start(MainTabHost.class);
		Thread.sleep(500);
		idle();
		assertNull("certified: not asked", ShadowDialog.getLatestDialog());

		AppGlobals.cityCode = "-1";
		for (int id : new int[] { R.id.iconview, R.id.confirmbutton }) {
			// Cleared on each pass, so waitFor sees this pass's dialog rather than the previous
			// one.
			ShadowDialog.reset();
			MainTabHost host = start(MainTabHost.class);
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(texts(dialog.getWindow().getDecorView()).contains("恭喜你获得了1个免费客户"));
			// Drops any intent left by starting the host, so the check after the tap sees only
			// what the button started.
			next(host);
			dialog.findViewById(id).performClick();
			idle();
			assertFalse(dialog.isShowing());
			// The confirm button closes the dialog, switches to the settings tab and opens
			// UploadCardActivity; the icon only closes it.
			if (id == R.id.confirmbutton) {
				assertEquals("tag_setting", ((TabHost) host.findViewById(android.R.id.tabhost)).getCurrentTabTag());
				assertStarted(UploadCardActivity.class, next(host));
			} else {
				assertNull(next(host));
			}
		}
	}
}
