package com.bravirel.creditassitant;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.UserAccount;
import com.bravirel.creditassitant.net.HttpClient;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.AppExitHelper;
import com.bravirel.creditassitant.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.ReplacementServer;

/** Job 4: the More tab logged out and logged in, and each of its entries. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	private ReplacementServer server;

	/** Creates an account on the server as RegisterActivity/AuthCodeActivity do: auth code, then register. */
	static void register(String mobile, String password) throws Exception {
		RequestParams code = new RequestParams();
		code.putParam("action", "register");
		code.putParam("mobile", mobile);
		String reply = HttpClient.execute(RequestSigner.buildSignedUrl("/appapi/getauthcode?", code));
		RequestParams params = new RequestParams();
		params.putParam("mobile", mobile);
		params.putParam("password", password);
		params.putParam("auth_code", new JSONObject(reply).getString("auth_code"));
		params.putParam("token", RequestSigner.signParams(params));
		reply = HttpClient.execute(RequestSigner.buildUrl("/appapi/register"), params);
		assertEquals(0, new JSONObject(reply).getJSONObject("result").getInt("error"));
	}

	/** What LoginCallback stores and sets after a successful login. */
	static void logIn(Context context, String mobile, String password) {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		prefs.putString("pre_key_is_safed", "true");
		prefs.putString("pre_key_is_logined", "true");
		prefs.putString("extra_tel", mobile);
		prefs.putString("extra_pass", password);
		AppGlobals.loggedIn = true;
		AppGlobals.userProfile = new UserAccount();
		AppGlobals.userProfile.setMobile(mobile);
		AppGlobals.userProfile.setPassword(password);
		AppGlobals.userProfile.setLoggedIn(true);
	}

	@Before
	public void setUp() throws Exception {
		server = ReplacementServer.start(0);
		server.useAsProxy();
		AppGlobals.cityCode = "-1";
		AppGlobals.cityLevel = "0";
		AppGlobals.cityLoaded = false;
		AppExitHelper.prepare();
		AppExitHelper.reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static MainTabHost openMore() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabHost.class)
				.putExtra("extra_index_tag", "tag_setting");
		return Robolectric.buildActivity(MainTabHost.class, intent).setup().get();
	}

	private static String text(MainTabHost host, int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutShowsLoginRegisterAndCertificationByStatus() {
		AppGlobals.cityCode = "0";
		MainTabHost host = openMore();
		assertEquals("未登录，点击登录", text(host, R.id.tvLogin));
		assertEquals(View.VISIBLE, host.findViewById(R.id.btnRegister).getVisibility());
		assertTrue(host.findViewById(R.id.rl_login).isEnabled());
		assertEquals(View.GONE, host.findViewById(R.id.rlHezuo).getVisibility());
		assertEquals("实名认证(等待审核)", text(host, R.id.tvUpload));
		assertFalse(host.findViewById(R.id.rlUpload).isEnabled());
	}

	@Test
	public void loggedInShowsTelLevelPartnerAndServerBalance() throws Exception {
		register("13911110002", "123456");
		logIn(RuntimeEnvironment.getApplication(), "13911110002", "123456");
		PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("pre_key_share", "5");
		AppGlobals.cityLoaded = true;
		AppGlobals.cityCode = "2";
		MainTabHost host = openMore();
		assertEquals("13911110002,VIP会员", text(host, R.id.tvLogin));
		assertEquals(View.INVISIBLE, host.findViewById(R.id.btnRegister).getVisibility());
		assertEquals(View.VISIBLE, host.findViewById(R.id.rlHezuo).getVisibility());
		assertEquals("实名认证(审核失败)", text(host, R.id.tvUpload));

		StartTest.waitFor(() -> text(host, R.id.tvMine).length() > 0 && "-1".equals(AppGlobals.cityCode));
		assertEquals("50", text(host, R.id.tvMine));
		assertEquals("-1", AppGlobals.cityCode);
		assertTrue(host.findViewById(R.id.rlUpload).isEnabled());
	}

	@Test
	public void eachEntryOpensItsScreen() {
		AppGlobals.cityLoaded = true;
		MainTabHost host = openMore();
		int[] ids = { R.id.rlDifficultCustomer, R.id.rlSettings, R.id.btnSafe, R.id.btnLock, R.id.rlAbout,
				R.id.rlUpload, R.id.rlMine, R.id.rlErwei, R.id.btnRegister, R.id.rl_login, R.id.rlHezuo };
		Class<?>[] screens = { DifficultCustomerListActivity.class, SettingsActivity.class,
				CustomerSafeActivity.class, CustomerLockActivity.class, AboutUsActivity.class,
				UploadCardActivity.class, MineActivity.class, ErWeiActivity.class, RegisterActivity.class,
				LoginActivity.class, AuthorisePartnerActivity.class };
		for (int i = 0; i < ids.length; i++) {
			host.findViewById(ids[i]).performClick();
			Intent next = Shadows.shadowOf(host).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
			if (ids[i] == R.id.btnRegister) {
				assertTrue(next.getBooleanExtra("regist", false));
			}
		}
		host.findViewById(R.id.rlFeedback).performClick();
		Intent feedback = Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
	}
}
