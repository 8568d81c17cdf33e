package com.bravirel.creditassitant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.AwardExchangeActivity;
import com.bravirel.creditassitant.activity.BdWebViewActivity;
import com.bravirel.creditassitant.activity.BonusActivity;
import com.bravirel.creditassitant.activity.HowActivity;
import com.bravirel.creditassitant.activity.LoadingActivity;
import com.bravirel.creditassitant.activity.LoginActivity;
import com.bravirel.creditassitant.activity.MineActivity;
import com.bravirel.creditassitant.activity.RecordActivity;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.UserAccount;
import com.bravirel.creditassitant.net.HttpClient;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import server.ReplacementServer;

/** Issue 10 jobs 1-3 and 11: points, awards, exchange records, launch log. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	static final String TEL = "13912345678";
	static final String PWD = "123456";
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
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// ---- shared by the issue-10 tests

	static String call(String path, String... kv) throws Exception {
		RequestParams p = new RequestParams();
		for (int i = 0; i < kv.length; i += 2) {
			p.putParam(kv[i], kv[i + 1]);
		}
		p.putParam("token", RequestSigner.signParams(p));
		return HttpClient.execute(RequestSigner.buildUrl(path), p);
	}

	/** A server account, logged in as LoginCallback leaves it. */
	static void logIn(String tel, String pwd) throws Exception {
		String code = new JSONObject(call("/appapi/getauthcode", "mobile", tel, "action", "register")).getString("auth_code");
		call("/appapi/register", "mobile", tel, "password", pwd, "auth_code", code, "invite_mobile", "");
		PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
		prefs.putString("pre_key_is_logined", "true");
		prefs.putString("extra_tel", tel);
		prefs.putString("extra_pass", pwd);
		AppGlobals.loggedIn = true;
		AppGlobals.userProfile = new UserAccount();
		AppGlobals.userProfile.setMobile(tel);
		AppGlobals.userProfile.setPassword(pwd);
	}

	static int serverBalance(String tel, String pwd) throws Exception {
		String reply = call("/appapi/getbalance", "mobile", tel, "password", pwd);
		return new JSONObject(reply).getJSONObject("data").getInt("balance");
	}

	/** Runs the main looper while worker threads answer, until done says so. */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	// ---- job 1

	@Test
	public void mineShowsServerBalanceAndOpensItsPages() throws Exception {
		logIn(TEL, PWD);
		final MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		final TextView points = (TextView) mine.findViewById(R.id.integral_num);
		await(() -> "50".equals(points.getText().toString()));
		assertEquals("50", AppGlobals.cityLevel);

		click(mine, R.id.layout_how_to_earn_credit);
		assertEquals(HowActivity.class.getName(), next(mine).getComponent().getClassName());
		click(mine, R.id.layout_exchange_award);
		assertEquals(AwardExchangeActivity.class.getName(), next(mine).getComponent().getClassName());
		click(mine, R.id.layout_exchange_record);
		assertEquals(RecordActivity.class.getName(), next(mine).getComponent().getClassName());

		click(mine, R.id.layout_buy_credit);
		final Intent[] web = new Intent[1];
		await(() -> (web[0] = next(mine)) != null);
		assertEquals(BdWebViewActivity.class.getName(), web[0].getComponent().getClassName());
		String url = web[0].getData().toString();
		assertTrue(url, url.startsWith("https://m.bd.lender.example/mobile/recharge/login?"));
		assertTrue(url, url.matches(".*[?&]key=[0-9a-f]+(&.*)?"));
		assertTrue(url, url.contains("url=%252Fmobile%252Fryjrecharge%252Flogin%253F"));
	}

	@Test
	public void mineLoggedOutAsksToLogIn() {
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		click(mine, R.id.layout_buy_credit);
		assertEquals(LoginActivity.class.getName(), next(mine).getComponent().getClassName());
		click(mine, R.id.layout_exchange_record);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(next(mine));
		assertEquals("请登录", toast());
	}

	// ---- job 2

	static Activity awardRowClick(int row) throws Exception {
		final AwardExchangeActivity awards = Robolectric.buildActivity(AwardExchangeActivity.class).setup().get();
		final ListView list = (ListView) awards.findViewById(R.id.listView);
		await(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(row, null, list).findViewById(R.id.button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return awards;
	}

	@Test
	public void awardExchangeAppliesAndBalanceDrops() throws Exception {
		logIn(TEL, PWD);
		AppGlobals.cityLevel = "50";
		Activity awards = awardRowClick(0);
		Intent bonusIntent = next(awards);
		assertEquals(BonusActivity.class.getName(), bonusIntent.getComponent().getClassName());
		assertEquals("10", bonusIntent.getStringExtra("exchange_amount"));

		final BonusActivity bonus = Robolectric.buildActivity(BonusActivity.class, bonusIntent).setup().get();
		assertEquals(TEL, ((TextView) bonus.findViewById(R.id.input_account)).getText().toString());
		click(bonus, R.id.exchange_button);
		await(() -> bonus.isFinishing());
		assertEquals("申请成功，需要1-3个工作日审核", toast());
		assertEquals("40", AppGlobals.cityLevel);
		assertEquals(40, serverBalance(TEL, PWD));
	}

	@Test
	public void awardExchangeRefusedWhenShortOrLoggedOut() throws Exception {
		Activity awards = awardRowClick(2);
		assertNull(next(awards));
		assertEquals("请先登录", toast());

		logIn(TEL, PWD);
		AppGlobals.cityLevel = "50";
		awards = awardRowClick(2);
		assertNull(next(awards));
		assertEquals("余额不足", toast());
	}

	// ---- job 3

	@Test
	public void recordsListTheExchanges() throws Exception {
		logIn(TEL, PWD);
		call("/appapi/applyexchange", "mobile", TEL, "password", PWD, "type", "2", "recharge_mobile", TEL,
				"exchange_amount", "10");
		final RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.listview);
		await(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).contains("手机充值10元"));
	}

	static String texts(android.view.View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(texts(g.getChildAt(i))).append('|');
			}
		}
		return sb.toString();
	}

	// ---- job 11

	@Test
	public void launchIsLoggedForLoggedInUser() throws Exception {
		logIn(TEL, PWD);
		Robolectric.buildActivity(LoadingActivity.class).setup();
		await(() -> launches(TEL) == 1);
	}

	/** The server counts launches per account; no endpoint reports them. */
	int launches(String tel) throws Exception {
		java.lang.reflect.Field f = ReplacementServer.class.getDeclaredField("accounts");
		f.setAccessible(true);
		Object account = ((Map<?, ?>) f.get(server)).get(tel);
		java.lang.reflect.Field n = account.getClass().getDeclaredField("launches");
		n.setAccessible(true);
		return n.getInt(account);
	}
}
