package com.bravirel.creditassitant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.bravirel.creditassitant.activity.GuideActivity;
import com.bravirel.creditassitant.activity.GuideBdLoginActivity;
import com.bravirel.creditassitant.activity.LoginActivity;
import com.bravirel.creditassitant.activity.MainTabHost;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.ConfigPrefs;
import com.bravirel.creditassitant.util.ShareState;
import com.bravirel.creditassitant.util.WeixinChecker;
import com.bravirel.creditassitant.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.umeng.update.UmengUpdateAgent;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import server.ReplacementServer;

/** Issue 5 job 5 (WeChat sign-in and binding) and job 6 (push registration and update check). */
@RunWith(RobolectricTestRunner.class)
public class WeixinTest {
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = ReplacementServer.start(0);
		server.useAsProxy();
		Field checker = WeixinChecker.class.getDeclaredField("instance");
		checker.setAccessible(true);
		checker.set(null, null);
		ShareState.shareMode = 0;
		AppGlobals.loggedIn = false;
		AppGlobals.userProfile = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The guide's last page, where the WeChat sign-in button is. */
	static GuideActivity guideLastPage() {
		GuideActivity guide = AccountTest.start(GuideActivity.class, new Intent());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.id_guide_viewpaper);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return guide;
	}

	@Test
	public void withoutWeixinTheGuideAsksToInstallIt() {
		GuideActivity guide = guideLastPage();
		guide.findViewById(R.id.btnloginwx).performClick();
		assertEquals("请先安装微信", AccountTest.toast());
		assertNull(Shadows.shadowOf(guide).getNextStartedActivity());
	}

	@Test
	public void weixinSignInStoresOpenIdAndNextLoginBindsIt() throws Exception {
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = ConstantsAPI.WXAPP_PACKAGE_NAME;
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);

		GuideActivity guide = guideLastPage();
		guide.findViewById(R.id.btnloginwx).performClick();
		Intent request = Shadows.shadowOf(guide).getNextStartedActivity();
		assertEquals(ConstantsAPI.WXAPP_PACKAGE_NAME, request.getComponent().getPackageName());
		assertEquals(ConstantsAPI.COMMAND_SENDAUTH, request.getIntExtra(ConstantsAPI.EXTRA_COMMAND_TYPE, 0));
		assertEquals("snsapi_userinfo", request.getStringExtra(ConstantsAPI.EXTRA_SENDAUTH_REQ_SCOPE));

		// WeChat answers the sign-in
		Intent reply = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(ConstantsAPI.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_SENDAUTH)
				.putExtra(ConstantsAPI.EXTRA_RESP_ERRCODE, 0)
				.putExtra(ConstantsAPI.EXTRA_RESP_OPENID, "wx-open-1");
		WXEntryActivity entry = AccountTest.start(WXEntryActivity.class, reply);
		ConfigPrefs config = new ConfigPrefs(RuntimeEnvironment.getApplication(), "ryj_config");
		assertEquals("wx-open-1", config.getString("openId", ""));
		AccountTest.assertStarted(MainTabHost.class, Shadows.shadowOf(entry).getNextStartedActivity());
		assertTrue(guide.isFinishing());
		assertTrue(entry.isFinishing());

		LoginActivity login = AccountTest.start(LoginActivity.class, new Intent());
		AccountTest.type(login, R.id.etTel, "13900000000");
		AccountTest.type(login, R.id.etPass, "123456");
		AccountTest.click(login, R.id.btnLogin);
		AccountTest.waitFor(() -> config.getBoolean("bindWxSuccess"));
		assertEquals("wx-open-1", AccountTest.serverField(server, "accounts", "13900000000", "openId"));
	}

	@Test
	public void pushAndUpdateStandInsTakeTheAppsCalls() {
		assertTrue(JPushInterface.initialized);
		int checks = UmengUpdateAgent.checks;
		AccountTest.start(MainTabHost.class, new Intent());
		assertEquals(checks + 1, UmengUpdateAgent.checks);
		ActivityController<GuideBdLoginActivity> screen =
				Robolectric.buildActivity(GuideBdLoginActivity.class, new Intent()).setup();
		assertTrue(JPushInterface.resumed);
		screen.pause();
		assertFalse(JPushInterface.resumed);
	}
}
