/*
 * Robolectric tests of WeChat sign-in from the guide's last page, and of the push and update calls
 * the app makes. Sign-in takes three steps. First the guide sends an auth request to the WeChat
 * package. Then weixinReplies answers it with an openId, which WXEntryActivity stores in
 * ryj_config. Finally a later phone login sends that openId to the server and sets bindWxSuccess.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.util.ConfigPrefs;
import com.bravirel.creditassitant.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.umeng.update.UmengUpdateAgent;

import cn.jpush.android.api.JPushInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Issue 5 job 5 (WeChat sign-in and binding) and job 6 (push registration and update check). */
@RunWith(RobolectricTestRunner.class)
public class WeixinTest {
	@Rule
	public final AppRule rule = new AppRule();

	/** The guide's last page, where the WeChat sign-in button is. */
	static GuideActivity guideLastPage() {
		GuideActivity guide = start(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.id_guide_viewpaper);
		// Uses the adapter's count, so the last page is reached whatever the number of pages;
		// idle() lets the jump settle.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		idle();
		return guide;
	}

	@Test
	public void withoutWeixinTheGuideAsksToInstallIt() {
		GuideActivity guide = guideLastPage();
		click(guide, R.id.btnloginwx);
		assertEquals("请先安装微信", toast());
		// With WeChat absent, no activity is started.
		assertNull(next(guide));
	}

	@Test
	public void weixinSignInStoresOpenIdAndNextLoginBindsIt() throws Exception {
		install(ConstantsAPI.WXAPP_PACKAGE_NAME);
		GuideActivity guide = guideLastPage();
		click(guide, R.id.btnloginwx);
		Intent request = next(guide);
		assertEquals(ConstantsAPI.WXAPP_PACKAGE_NAME, request.getComponent().getPackageName());
		assertEquals(ConstantsAPI.COMMAND_SENDAUTH, request.getIntExtra(ConstantsAPI.EXTRA_COMMAND_TYPE, 0));
		assertEquals("snsapi_userinfo", request.getStringExtra(ConstantsAPI.EXTRA_SENDAUTH_REQ_SCOPE));

		// The reply to the auth command carries openId wx-open-1; MainTabHost opens, and both the
		// guide and the entry screen finish.
		WXEntryActivity entry = weixinReplies(ConstantsAPI.COMMAND_SENDAUTH, "wx-open-1");
		ConfigPrefs config = new ConfigPrefs(app(), "ryj_config");
		assertEquals("wx-open-1", config.getString("openId", ""));
		assertStarted(MainTabHost.class, next(entry));
		assertTrue(guide.isFinishing());
		assertTrue(entry.isFinishing());

		logInOnScreen("13900000000", "123456");
		waitFor(() -> config.getBoolean("bindWxSuccess"));
		assertEquals("wx-open-1", serverField("accounts", "13900000000", "openId"));
	}

	@Test
	public void pushAndUpdateStandInsTakeTheAppsCalls() {
		assertTrue(JPushInterface.initialized);
		// Read before the start so that exactly one update check is counted for MainTabHost;
		// GuideBdLoginActivity must pass its resume and pause on to JPushInterface.
		int checks = UmengUpdateAgent.checks;
		start(MainTabHost.class);
		assertEquals(checks + 1, UmengUpdateAgent.checks);
		ActivityController<GuideBdLoginActivity> screen = Robolectric.buildActivity(GuideBdLoginActivity.class).setup();
		assertTrue(JPushInterface.resumed);
		screen.pause();
		assertFalse(JPushInterface.resumed);
	}
}
