/*
 * Drives the customer-acquisition tab in two states. With a bound, logged-in partner account, the
 * account info loads asynchronously and the entries open partner pages signed with a shared
 * secret. With no account bound and no one logged in, the tab routes to import and login instead.
 * The tap helper pairs a click with the screen it started, and assertSigned checks each signed URL
 * by recomputing its token.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.store.PostcardStore;
import com.bravirel.creditassitant.util.CryptoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

/** Issue 8 job 4: the "获取客户" tab (CustomerFragment) with and without a bound partner account. */
@RunWith(RobolectricTestRunner.class)
public class GetCustomersTabTest {
	@Rule
	public final AppRule rule = new AppRule();

	/** Taps a view of the tab and returns the screen it opened. */
	private static Intent tap(Activity host, int id) throws InterruptedException {
		click(host, id);
		return opened();
	}

	/** Checks the page is the signed partner login for the given page and returns its key. */
	private static String assertSigned(Intent intent, String loginPath, String page, String secret) throws Exception {
		assertStarted(BdWebViewActivity.class, intent);
		Uri uri = intent.getData();
		assertEquals(loginPath, uri.getPath());
		// Collects every query parameter by name; the token is then taken out so the signature is
		// recomputed over the other parameters only, with the secret the page is meant to be
		// signed with.
		Map<String, String> params = new HashMap<String, String>();
		for (String name : uri.getQueryParameterNames()) {
			params.put(name, uri.getQueryParameter(name));
		}
		String token = params.remove("token");
		assertEquals(CryptoUtil.md5Sign(params, secret), token);
		// The url parameter is decoded once before the comparison, so the expected page is written
		// in readable form.
		assertEquals(page, Uri.decode(params.get("url")));
		return params.get("key");
	}

	@Test
	public void boundAccountShowsItsInfoAndOpensSignedPartnerPages() throws Exception {
		// The globals are set before the tab is built, so the fragment starts out bound and logged
		// in.
		AppGlobals.loggedIn = true;
		AppGlobals.bdBound = true;
		AppGlobals.userProfile.setMobile("13800000001");
		AppGlobals.userProfile.setPassword("123456");
		Activity host = tab("tag_get_customer");
		TextView name = (TextView) host.findViewById(R.id.tv_user_name);
		// The account info and the stored key arrive after the tab shows; both must be in place
		// before a signed link is tapped, because the order page's key is compared with the stored
		// one.
		waitFor(() -> name.getText().length() > 0 && PostcardStore.get("mbdKey").length() > 0);
		assertEquals("账户名称:合作机构甲", name.getText().toString());
		assertEquals("Demo积分:3", text(host, R.id.tv_score));
		assertEquals(View.VISIBLE, host.findViewById(R.id.layout_user_info).getVisibility());

		Intent page = tap(host, R.id.btn_order);
		// The key inside the signed order URL must be the one stored under mbdKey.
		assertEquals(PostcardStore.get("mbdKey"),
				assertSigned(page, "/mobile/site/applogin", "http://m.partner.example/#/order_manage", "YOUR_MBD_APP_SECRET"));
		// Starting the web screen with that intent must load exactly its data string, unchanged.
		Activity web = start(BdWebViewActivity.class, page);
		assertEquals(page.getDataString(),
				Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		assertStarted(DifficultCustomerListActivity.class, tap(host, R.id.layout_recive_customer));
		assertStarted(GetCustomerDetailActivity.class, tap(host, R.id.layout_campaign));
		String key = assertSigned(tap(host, R.id.layout_charge), "/mobile/ryjrecharge/login",
				"/mobile/ryjrecharge/login?", "YOUR_RYJ_APP_SECRET");
		assertTrue(key.length() > 0);
	}

	@Test
	public void unboundLoggedOutTabOffersImportAndLogin() throws Exception {
		// With no flags set by the test, the tab shows the import entry and the recharge entry
		// falls back to the login screen.
		Activity host = tab("tag_get_customer");
		assertEquals(View.VISIBLE, host.findViewById(R.id.layout_import).getVisibility());
		assertStarted(ImportPartnerActivity.class, tap(host, R.id.layout_import));
		assertStarted(LoginActivity.class, tap(host, R.id.layout_charge));
	}
}
