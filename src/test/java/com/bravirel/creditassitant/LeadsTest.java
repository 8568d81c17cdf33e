/*
 * Exercises the lead screens against a test server. It covers the located city's list with its
 * first-entry tips, paging, pull refresh and filters; the city picker with pinyin letter headers
 * and a side bar; and the detail screen that claims a free lead or buys one with points. setUp
 * gives every test empty local customers, tips already seen, location permission and a fixed GPS
 * fix. The helpers read list rows by skipping header and footer views, so adapter positions and
 * visible names stay aligned.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.*;
import com.bravirel.creditassitant.store.PostcardStore;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.widget.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

/** Issue 9, jobs 1-3: browse leads by city, choose a city, buy or claim a lead. */
@RunWith(RobolectricTestRunner.class)
public class LeadsTest {
	@Rule
	public final AppRule rule = new AppRule();
	/**
	 * Taken once when the test instance is made and shared by setUp, the tests and the DAO check.
	 */
	Context app = app();

	@Before
	public void setUp() {
		// Clearing and then refreshing the manager leaves no local customers from an earlier test,
		// since the lead list leaves out leads already held locally.
		CustomerManager.reset();
		CustomerManager.refresh(app);
		// been here before: the tips were shown once (and stored) on the first entry
		PrefsHelper.getInstance(app).getPreferences().edit().putBoolean("first_enter", false).commit();
		PrefsHelper.getInstance(app).putString("tips", app.getString(R.string.difficult_customer_tx));
		// Permission plus a last known GPS position let the list locate without a real fix; the
		// point at latitude 39.91, longitude 116.41 is why the located city reads 北京.
		Shadows.shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location beijing = new Location(LocationManager.GPS_PROVIDER);
		beijing.setLatitude(39.91);
		beijing.setLongitude(116.41);
		Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, beijing);
	}

	// ------------------------------------------------------------------ job 1

	@Test
	public void browseLeadsOfTheLocatedCityWithTipsFiltersRefreshAndNextPage() throws Exception {
		// Undoes the setUp preferences so this test runs as the very first entry: no stored tips
		// and first_enter true.
		PrefsHelper.getInstance(app).getPreferences().edit().remove("tips").putBoolean("first_enter", true).commit();
		// One lead id is stored as a local customer, to check that the list leaves it out.
		store(customer("1001", "张伟", null));

		DifficultCustomerListActivity list = start(DifficultCustomerListActivity.class);
		// first entry: the tips dialog opens by itself; confirming it starts locating and loading
		Dialog tips = ShadowDialog.getLatestDialog();
		assertTrue(tips.isShowing());
		View ok = tips.findViewById(R.id.confirmDialogConfirmButton);
		// A down then an up touch at the same point makes a complete tap through the button's own
		// touch handling.
		ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ListView listView = listOf(list);
		// Loading is asynchronous, so the test waits for the first rows before reading them.
		waitFor(() -> names(listView).size() > 0);
		assertEquals("北京", text(list, R.id.location));
		// Beijing has 12 leads, 1001 is already a local customer: 10 on the first page without it
		List<String> firstPage = names(listView);
		assertEquals(9, firstPage.size());
		assertFalse(firstPage.contains("张伟"));
		View row = rowView(listView, 0);
		assertEquals("王芳", text(row, R.id.name_text));
		assertEquals("20积分", text(row, R.id.points_text));
		assertEquals(View.VISIBLE, row.findViewById(R.id.flag_view).getVisibility());
		assertEquals("3万/36个月/上班族/打卡月收入8000/现金月收入5000元/有", text(row, R.id.detail_text));
		assertEquals(View.GONE, rowView(listView, names(listView).indexOf("刘洋")).findViewById(R.id.flag_view).getVisibility());
		// The tips text removed above has been stored again by the first entry.
		assertEquals("每天都有新的客户信息，领取后可在客户管理中跟进。", PrefsHelper.getInstance(app).getString("tips"));

		// the footer loads page 2
		Adapter adapter = listView.getAdapter();
		// The last adapter item is the footer; building its view and clicking it asks for the next
		// page, taking the list from 9 to 11 names.
		adapter.getView(adapter.getCount() - 1, null, listView).performClick();
		waitFor(() -> names(listView).size() == 11);
		assertTrue(names(listView).contains("孙丽"));

		// pull down: page 1 again
		pull(listView);
		// The refresh drops page 2 and shows the first page's 9 names again.
		waitFor(() -> names(listView).size() == 9);

		// house filter 有房: 1004 and 1009
		pick(list, R.id.houseType, 1);
		waitFor(() -> names(listView).size() == 2);
		assertEquals("有房", text(list, R.id.houseTypeText));
		assertEquals(List.of("刘洋", "周杰"), names(listView));
		pick(list, R.id.freeType, 1); // 免费
		waitFor(() -> names(listView).equals(List.of("刘洋")));
		pick(list, R.id.carType, 2); // 无车: nothing left
		waitFor(() -> names(listView).isEmpty());
		assertEquals(View.VISIBLE, list.findViewById(R.id.emptyTip).getVisibility());

		// tips show by themselves only once
		ShadowDialog.reset();
		// first_enter is now false, so a fresh list screen must not open the ConfirmDialog by
		// itself.
		Robolectric.buildActivity(DifficultCustomerListActivity.class).setup();
		idle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
	}

	// ------------------------------------------------------------------ job 2

	@Test
	public void chooseACityUnderItsPinyinLetterReloadsItsLeads() throws Exception {
		DifficultCustomerListActivity list = loadedList();
		ListView leads = listOf(list);
		click(list, R.id.location);
		// The recorded intent starts the picker here and is later used to hand the picker's result
		// back to the list.
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(list).getNextStartedActivityForResult();
		SelectCityActivity select = start(SelectCityActivity.class, pick.intent);
		assertEquals("北京", text(select.getWindow().getDecorView(), R.id.location)); // the GPS city on top
		ListView cities = (ListView) select.findViewById(R.id.city_list);
		// The picker loads 10 cities from the server and keeps the list under citylist, which the
		// offline test below relies on.
		waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 10);
		assertTrue(PostcardStore.get("citylist").contains("上海"));
		// sorted by pinyin, one letter header per letter (上海 and 深圳 share S)
		List<String> letters = new ArrayList<String>();
		int shanghai = -1;
		// Every row is built once; a row shows its letter only when it starts a new letter, and
		// the index of the 上海 row is kept for the side bar check.
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			View row = cities.getAdapter().getView(i, null, cities);
			if (row.findViewById(R.id.letter_text).getVisibility() == View.VISIBLE) {
				letters.add(text(row, R.id.letter_text));
			}
			if (text(row, R.id.city_name_text).equals("上海")) {
				shanghai = i;
			}
		}
		// There are 9 headers for 10 cities, and copying them through a TreeSet changes nothing
		// only if they are already in order with no repeats.
		assertEquals(9, letters.size());
		assertEquals(new ArrayList<String>(new TreeSet<String>(letters)), letters);
		// the side bar's S jumps to 上海
		SideBar bar = (SideBar) select.findViewById(R.id.sideBar);
		// The side bar is taken as 26 equal letter slots over the screen height less 180dp. For
		// example, on a 1920 pixel screen with 180dp at 3x being 540 pixels, each slot is 1380 /
		// 26 = 53 pixels. Then y = 18 * 53 + 2 = 956 falls just inside slot 18, the S slot when A
		// is slot 0.
		int letterHeight = (RongApplication.toastHelper.getScreenHeight() - RongApplication.toastHelper.dpToPx(180)) / 26;
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 18 * letterHeight + 2, 0));
		idle();
		assertEquals(shanghai, cities.getSelectedItemPosition());

		// Choosing the row finishes the picker; its result code is handed to the list by hand,
		// with no data intent, and the list reloads with the chosen city's three leads.
		cities.performItemClick(null, shanghai, shanghai);
		assertTrue(select.isFinishing());
		Shadows.shadowOf(list).receiveResult(pick.intent, Shadows.shadowOf(select).getResultCode(), null);
		waitFor(() -> names(leads).equals(List.of("马超", "朱琳", "胡斌")));
		assertEquals("上海", text(list, R.id.location));
	}

	// ------------------------------------------------------------------ job 3

	@Test
	public void claimAFreeLeadThenBuyOneWithPoints() throws Exception {
		// A certified account, which starts with the 50 points the price check below relies on.
		login("13911110001", true);
		DifficultCustomerListActivity list = loadedList();
		ListView leads = listOf(list);

		ShadowActivity.IntentForResult open = openLead(list, "刘洋");
		// The list passes the remaining free claims to the detail screen as free_counts.
		assertEquals(3, open.intent.getIntExtra("free_counts", -1));
		GetDiffcultCustomerActivity detail = start(GetDiffcultCustomerActivity.class, open.intent);
		Button action = (Button) detail.findViewById(R.id.btn_action);
		waitFor(() -> action.getText().toString().equals("免费领取"));
		action.performClick();
		waitFor(() -> detail.isFinishing());
		assertEquals("获取客户成功，已导入客户列表", toast());
		assertEquals(View.GONE, action.getVisibility());
		Customer c = CustomerManager.getInstance().getCustomer("1004");
		assertEquals("13907950676", c.getTel());
		assertEquals("意向客户", c.getProgress());
		assertEquals("获取客户", c.getSource());
		// 有逾期 3, 无固定职业 3, 有房产 1, 有车 1, 现金 2000元 2, 银行卡 4500元 8
		assertEquals("3 3 1 1 2 8", c.getCreditRecord() + " " + c.getIdentity() + " " + c.getHouse() + " " + c.getCar()
				+ " " + c.getCash() + " " + c.getBank());
		// The claim must record actions of both type 1 and type 0 on the new customer and put a
		// row in the customer DAO.
		List<Integer> types = new ArrayList<Integer>();
		for (Action a : ActionRecorder.getActions("1004")) {
			types.add(a.getType());
		}
		assertTrue(types.contains(1) && types.contains(0));
		assertTrue(CustomerManager.getCustomerDao(app).contains("1004"));
		// Returning the detail's result and data to the list is what lowers free_counts from 3 to
		// 2 for the next lead.
		Shadows.shadowOf(list).receiveResult(open.intent, Shadows.shadowOf(detail).getResultCode(),
				Shadows.shadowOf(detail).getResultIntent());

		// the free count dropped; 王芳 costs 20 of the 50 points
		open = openLead(list, "王芳");
		assertEquals(2, open.intent.getIntExtra("free_counts", -1));
		GetDiffcultCustomerActivity paid = start(GetDiffcultCustomerActivity.class, open.intent);
		Button buy = (Button) paid.findViewById(R.id.btn_action);
		waitFor(() -> buy.getText().toString().equals("购买(20积分)"));
		buy.performClick();
		waitFor(() -> paid.isFinishing());
		assertEquals("13907934838", CustomerManager.getInstance().getCustomer("1002").getTel());
		// 50 points less the 20 paid for this lead leaves 30 on the server.
		assertEquals(30, balance("13911110001", "pw1234"));
	}

	@Test
	public void shortOfPointsOpensTheSignedBuyPointsPage() throws Exception {
		login("13911110002", true);
		// Spending 40 of the account's 50 points before the list loads leaves 10, below the 20
		// this lead costs, so the detail shows the buy-points label.
		call("/appapi/applyexchange", "mobile", "13911110002", "password", "pw1234", "type", "2",
				"recharge_mobile", "13911110002", "exchange_amount", "40");
		DifficultCustomerListActivity list = loadedList();
		GetDiffcultCustomerActivity detail = start(GetDiffcultCustomerActivity.class, openLead(list, "王芳").intent);
		Button action = (Button) detail.findViewById(R.id.btn_action);
		waitFor(() -> action.getText().toString().equals("积分不足立即购买(20积分)"));
		// Drains any screens already recorded as started, so the intent read after the click is
		// the one the click opened.
		while (next(detail) != null) {
		}
		action.performClick();
		Intent web = opened();
		assertStarted(BdWebViewActivity.class, web);
		Uri url = web.getData();
		assertEquals("m.app.example", url.getHost());
		assertEquals("/mobile/recharge/login", url.getPath());
		// getQueryParameter decodes once, so a value that still reads %2F… means the page path was
		// encoded twice in the URL.
		assertEquals("%2Fmobile%2Fryjrecharge%2Flogin%3F", url.getQueryParameter("url"));
		assertFalse(url.getQueryParameter("key").isEmpty());
		// Only the token's length is checked, 32 characters, the size of a hex MD5 digest; the key
		// and token values themselves vary.
		assertEquals(32, url.getQueryParameter("token").length());
		// Sending the user off to buy points must not import the lead.
		assertNull(CustomerManager.getInstance().getCustomer("1002"));
	}

	@Test
	public void citiesComeFromTheStoredListWhenTheServerIsOut() throws Exception {
		// The cached list holds 西安 before 北京. With the server stopped the picker can only use this
		// cache, and it shows 北京 first, so the cached cities are sorted again.
		PostcardStore.put("citylist", "[{\"id\":\"9\",\"name\":\"西安\"},{\"id\":\"1\",\"name\":\"北京\"}]");
		server.stop();
		SelectCityActivity select = start(SelectCityActivity.class);
		ListView cities = (ListView) select.findViewById(R.id.city_list);
		waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
		assertEquals("北京", text(cities.getAdapter().getView(0, null, cities), R.id.city_name_text));
		assertEquals("定位失败", text(select.getWindow().getDecorView(), R.id.location));
	}

	@Test
	public void theServerRefusingForPointsOpensTheBuyPointsPage() throws Exception {
		// The label reflects the balance read when the detail opened; the points are spent on the
		// server afterwards, so only the server's reply to the purchase can refuse it.
		login("13911110004", true);
		DifficultCustomerListActivity list = loadedList();
		GetDiffcultCustomerActivity detail = start(GetDiffcultCustomerActivity.class, openLead(list, "王芳").intent);
		Button action = (Button) detail.findViewById(R.id.btn_action);
		waitFor(() -> action.getText().toString().equals("购买(20积分)"));
		// the points were spent meanwhile
		call("/appapi/applyexchange", "mobile", "13911110004", "password", "pw1234", "type", "2",
				"recharge_mobile", "13911110004", "exchange_amount", "40");
		while (next(detail) != null) {
		}
		action.performClick();
		assertStarted(BdWebViewActivity.class, opened());
		assertEquals("积分不足，请充值", toast());
		assertNull(CustomerManager.getInstance().getCustomer("1002"));
	}

	@Test
	public void loggedOutOrUncertifiedGetsTheToastAndNoLead() throws Exception {
		DifficultCustomerListActivity list = loadedList();
		Intent lead = openLead(list, "王芳").intent;
		// The same lead intent is opened twice: first logged out, then logged in with an
		// uncertified account. Both times the user must get the same toast, the detail stays open
		// and no lead is stored.
		for (int i = 0; i < 2; i++) {
			if (i == 1) {
				login("13911110003", false);
			}
			GetDiffcultCustomerActivity detail = start(GetDiffcultCustomerActivity.class, lead);
			Button action = (Button) detail.findViewById(R.id.btn_action);
			waitFor(() -> action.getVisibility() == View.VISIBLE);
			action.performClick();
			idle();
			assertEquals("注册并认证后方可领取客户", toast());
			assertFalse(detail.isFinishing());
		}
		assertNull(CustomerManager.getInstance().getCustomer("1002"));
	}

	// ------------------------------------------------------------------ helpers

	/** An app account on the server, logged in on the phone; certified means the card was uploaded. */
	static void login(String mobile, boolean certified) throws Exception {
		logIn(mobile, "pw1234");
		if (certified) {
			call("/appapi/uploadCard", "mobile", mobile, "password", "pw1234", "card_content", "card");
		}
		// card_status is written on the phone too, "1" for certified and "-1" otherwise, so the
		// app's local view matches what was uploaded.
		PrefsHelper.getInstance(app()).putString("card_status", certified ? "1" : "-1");
	}

	/** The lead list of the located city, once its first page is shown. */
	static DifficultCustomerListActivity loadedList() throws Exception {
		DifficultCustomerListActivity list = start(DifficultCustomerListActivity.class);
		// Waits on the names rather than the adapter, since names returns an empty list until an
		// adapter is set.
		waitFor(() -> names(listOf(list)).size() > 0);
		return list;
	}

	/** A filter button's dialog, and a choice in it. */
	static void pick(DifficultCustomerListActivity list, int filter, int choice) {
		// Each filter button opens a dialog; the choice is a position in that dialog's list, read
		// from the latest dialog shown.
		list.findViewById(filter).performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.selectList);
		choices.performItemClick(null, choice, choice);
	}

	static ListView listOf(DifficultCustomerListActivity list) {
		return ((PullDownViewHasHead) list.findViewById(R.id.pullDownView)).getListView();
	}

	static ShadowActivity.IntentForResult openLead(DifficultCustomerListActivity list, String name) {
		ListView leads = listOf(list);
		// Adapter positions count the header views, so the name's index is shifted by the header
		// count before the row is clicked.
		int position = names(leads).indexOf(name) + leads.getHeaderViewsCount();
		leads.performItemClick(leads.getAdapter().getView(position, null, leads), position, position);
		// Returns the intent the row started for a result, which callers both start and later
		// answer.
		return Shadows.shadowOf(list).getNextStartedActivityForResult();
	}

	static View rowView(ListView list, int index) {
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		// An unset adapter yields an empty list, so wait conditions can poll before the first
		// load.
		if (adapter == null) {
			return names;
		}
		// Stops before the footer views, so the load-more row never counts as a name.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			names.add(text(adapter.getView(i, null, list), R.id.name_text));
		}
		return names;
	}

	static void pull(ListView list) {
		// All four events share one timestamp. The finger goes down at the top, moves 100 and then
		// 1500 pixels down and lifts, the pull the browse test waits on to reload page 1.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1500, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1500, 0));
	}
}
