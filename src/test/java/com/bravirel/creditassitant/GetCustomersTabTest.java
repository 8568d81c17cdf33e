package com.bravirel.creditassitant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.BdWebViewActivity;
import com.bravirel.creditassitant.activity.DifficultCustomerListActivity;
import com.bravirel.creditassitant.activity.GetCustomerDetailActivity;
import com.bravirel.creditassitant.activity.ImportPartnerActivity;
import com.bravirel.creditassitant.activity.LoginActivity;
import com.bravirel.creditassitant.activity.MainTabHost;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.UserAccount;
import com.bravirel.creditassitant.store.PostcardStore;
import com.bravirel.creditassitant.util.CryptoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.ReplacementServer;

/** The "获取客户" tab (CustomerFragment) with and without a bound partner account. */
@RunWith(RobolectricTestRunner.class)
public class GetCustomersTabTest {
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = ReplacementServer.start(0);
		server.useAsProxy();
		AppGlobals.locationInfo = null;
		AppGlobals.loggedIn = false;
		AppGlobals.cityLoaded = false;
		AppGlobals.userProfile = new UserAccount();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Activity openTab() {
		Intent intent = new Intent().putExtra("extra_index_tag", "tag_get_customer");
		return Robolectric.buildActivity(MainTabHost.class, intent).setup().get();
	}

	/** Clicks a view of the tab and returns the screen it opened, waiting for worker threads. */
	private static Intent click(Activity host, int id) throws InterruptedException {
		host.findViewById(id).performClick();
		for (int i = 0; i < 100; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = Shadows.shadowOf(host).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing opened");
	}

	/** Checks the page is the signed partner login for the given page and returns its key. */
	private static String assertSigned(Intent intent, String loginPath, String page, String secret) throws Exception {
		assertEquals(BdWebViewActivity.class.getName(), intent.getComponent().getClassName());
		Uri uri = intent.getData();
		assertEquals(loginPath, uri.getPath());
		Map<String, String> params = new HashMap<String, String>();
		for (String name : uri.getQueryParameterNames()) {
			params.put(name, uri.getQueryParameter(name));
		}
		String token = params.remove("token");
		assertEquals(CryptoUtil.md5Sign(params, secret), token);
		assertEquals(page, Uri.decode(params.get("url")));
		return params.get("key");
	}

	@Test
	public void boundAccountShowsItsInfoAndOpensSignedPartnerPages() throws Exception {
		AppGlobals.loggedIn = true;
		AppGlobals.cityLoaded = true;
		AppGlobals.userProfile.setMobile("13800000001");
		AppGlobals.userProfile.setPassword("123456");
		Activity host = openTab();
		TextView name = (TextView) host.findViewById(R.id.tv_user_name);
		for (int i = 0; i < 100 && (name.getText().length() == 0 || PostcardStore.get("mbdKey").length() == 0); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertEquals("账户名称:合作机构甲", name.getText().toString());
		assertEquals("Demo积分:3", ((TextView) host.findViewById(R.id.tv_score)).getText().toString());
		assertEquals(View.VISIBLE, host.findViewById(R.id.layout_user_info).getVisibility());

		Intent page = click(host, R.id.btn_order);
		assertEquals(PostcardStore.get("mbdKey"),
				assertSigned(page, "/mobile/site/applogin", "http://m.partner.example/#/order_manage", "YOUR_MBD_APP_SECRET"));
		Activity web = Robolectric.buildActivity(BdWebViewActivity.class, page).setup().get();
		assertEquals(page.getDataString(),
				Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		assertEquals(DifficultCustomerListActivity.class.getName(),
				click(host, R.id.layout_recive_customer).getComponent().getClassName());
		assertEquals(GetCustomerDetailActivity.class.getName(),
				click(host, R.id.layout_campaign).getComponent().getClassName());
		String key = assertSigned(click(host, R.id.layout_charge), "/mobile/ryjrecharge/login",
				"/mobile/ryjrecharge/login?", "YOUR_RYJ_APP_SECRET");
		assertTrue(key.length() > 0);
	}

	@Test
	public void unboundLoggedOutTabOffersImportAndLogin() throws Exception {
		Activity host = openTab();
		assertEquals(View.VISIBLE, host.findViewById(R.id.layout_import).getVisibility());
		assertEquals(ImportPartnerActivity.class.getName(),
				click(host, R.id.layout_import).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), click(host, R.id.layout_charge).getComponent().getClassName());
	}
}
