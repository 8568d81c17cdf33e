/*
 * Exercises the points screens against the test server through the shared helpers: the balance on
 * the mine screen and its links, exchanging an award, and the exchange records. A freshly
 * logged-in account holds 50 points, and the mine screen copies that balance into
 * AppGlobals.cityLevel as a string. The exchange tests set that field to 50 themselves, so the
 * award list starts from a known balance without the mine screen loading it first. Each test runs
 * under AppRule.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.AppGlobals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 10 jobs 1-3: points, awards, exchange records (job 11, the launch log, is in StartTest). */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	static final String TEL = "13912345678";
	static final String PWD = "123456";
	@Rule
	public final AppRule rule = new AppRule();

	// ---- job 1

	@Test
	public void mineShowsServerBalanceAndOpensItsPages() throws Exception {
		logIn(TEL, PWD);
		final MineActivity mine = start(MineActivity.class);
		final TextView points = (TextView) mine.findViewById(R.id.integral_num);
		// waitFor polls until the fetched balance is shown; only then is AppGlobals.cityLevel
		// checked, because both are filled by the same fetch.
		waitFor(() -> "50".equals(points.getText().toString()));
		assertEquals("50", AppGlobals.cityLevel);

		click(mine, R.id.layout_how_to_earn_credit);
		assertStarted(HowActivity.class, next(mine));
		click(mine, R.id.layout_exchange_award);
		assertStarted(AwardExchangeActivity.class, next(mine));
		click(mine, R.id.layout_exchange_record);
		assertStarted(RecordActivity.class, next(mine));

		// Buy-credit leaves the app for a web page; the inner url parameter is percent-encoded
		// twice, so a '/' appears as %252F (%2F encoded again), and key must be lowercase hex.
		click(mine, R.id.layout_buy_credit);
		Intent web = opened();
		assertStarted(BdWebViewActivity.class, web);
		String url = web.getData().toString();
		assertTrue(url, url.startsWith("https://m.bd.lender.example/mobile/recharge/login?"));
		assertTrue(url, url.matches(".*[?&]key=[0-9a-f]+(&.*)?"));
		assertTrue(url, url.contains("url=%252Fmobile%252Fryjrecharge%252Flogin%253F"));
	}

	@Test
	public void mineLoggedOutAsksToLogIn() {
		// With no login, buy-credit sends the user to the login screen, while records starts
		// nothing and only toasts; idle lets that toast post before it is read.
		MineActivity mine = start(MineActivity.class);
		click(mine, R.id.layout_buy_credit);
		assertStarted(LoginActivity.class, next(mine));
		click(mine, R.id.layout_exchange_record);
		idle();
		assertNull(next(mine));
		assertEquals("请登录", toast());
	}

	// ---- job 2

	static Activity awardRowClick(int row) throws Exception {
		// Shared by both exchange tests: it waits for the adapter, expects exactly three awards
		// and taps the button of the given row on a view built by getView, so no list layout is
		// needed.
		final AwardExchangeActivity awards = start(AwardExchangeActivity.class);
		final ListView list = (ListView) awards.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(row, null, list).findViewById(R.id.button).performClick();
		idle();
		return awards;
	}

	@Test
	public void awardExchangeAppliesAndBalanceDrops() throws Exception {
		logIn(TEL, PWD);
		// Row 0 costs 10 points, so 50 drops to 40, both in AppGlobals.cityLevel and in the server
		// balance.
		AppGlobals.cityLevel = "50";
		Activity awards = awardRowClick(0);
		Intent bonusIntent = next(awards);
		assertStarted(BonusActivity.class, bonusIntent);
		assertEquals("10", bonusIntent.getStringExtra("exchange_amount"));

		final BonusActivity bonus = start(BonusActivity.class, bonusIntent);
		assertEquals(TEL, text(bonus, R.id.input_account));
		click(bonus, R.id.exchange_button);
		waitFor(() -> bonus.isFinishing());
		assertEquals("申请成功，需要1-3个工作日审核", toast());
		assertEquals("40", AppGlobals.cityLevel);
		assertEquals(40, balance(TEL, PWD));
	}

	@Test
	public void awardExchangeRefusedWhenShortOrLoggedOut() throws Exception {
		// Row 2 is refused twice: first with no login, then with a 50-point balance, which shows
		// that it costs more than 50.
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
		// The exchange is made straight on the server, so the records list must show exactly that
		// one row.
		call("/appapi/applyexchange", "mobile", TEL, "password", PWD, "type", "2", "recharge_mobile", TEL,
				"exchange_amount", "10");
		final RecordActivity records = start(RecordActivity.class);
		final ListView list = (ListView) records.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).contains("手机充值10元"));
	}
}
