/*
 * Robolectric tests for the customer book: the day-grouped customer list with its filter, the
 * add/edit/delete form, the detail screen with stage changes and a partner order, sorting, the
 * advanced filter, the customer chooser, custom qualification items and sources. Customers are
 * written straight to the database through seed. setUp reloads CustomerManager, so each screen
 * starts from stored data. Screens opened for a result are driven with answer: it starts the
 * requested screen from the caller's own intent, lets a lambda work it, and feeds its result code
 * and intent back to the caller. rows and tapItem lay a list out at a fixed size first, because
 * getChildAt only returns rows that have been laid out.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.*;
import com.bravirel.creditassitant.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.*;

/**
 * Issue 6 jobs 1-6: list, add/edit/delete, detail and stage, advanced filter, choosing customers,
 * qualification items and sources, and the data kept through a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerBookTest {

	@Before
	public void setUp() {
		// Without this refresh, the in-memory manager could hold customers the database no longer
		// has.
		CustomerManager.refresh(app());
	}

	/** Stores a customer (tel "1390000" + id). */
	static Customer seed(String id, String name, long time, String progress, boolean favored) {
		// The tel is "1390000" plus the id, so id "7" gives 13900007. The order number is set only
		// for ids longer than four characters, such as "50003" in the partner test.
		Customer c = customer(id, name, "1390000" + id);
		c.setOrderNo(id.length() > 4 ? id : null);
		c.setTime(time);
		c.setProgress(progress);
		c.setIsFavored(favored);
		return store(c);
	}

	static void seedThree() {
		// Hours 1 to 3 of today, so the newest is 进件丙 and a newest-first list reads 进件丙, 意向乙, 潜在甲.
		seed("1", "潜在甲", today(1), "潜在客户", false);
		seed("2", "意向乙", today(2), "意向客户", false);
		seed("3", "进件丙", today(3), "进件客户", false);
	}

	static long today(int hour) {
		// Keeps today's date and the current minutes and seconds and only replaces the hour. On
		// one day a smaller hour is always earlier, and today(0) is still today.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		return c.getTimeInMillis();
	}

	interface Act {
		void on(Activity screen);
	}

	/** Starts the screen caller opened for a result, lets act work it, and hands its answer back. */
	static void answer(Activity caller, Class<? extends Activity> expected, Act act) {
		ShadowActivity shadow = Shadows.shadowOf(caller);
		Intent ask = shadow.getNextStartedActivityForResult().intent;
		assertStarted(expected, ask);
		Activity screen = start(expected, new Intent(ask));
		act.on(screen);
		assertTrue(screen.isFinishing());
		shadow.receiveResult(ask, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
	}

	static void chooseOption(Activity caller, final int position) {
		answer(caller, ChooseOptionActivity.class, chooser -> tapItem((ListView) chooser.findViewById(R.id.lvOption), position));
	}

	static void layout(View list) {
		// An exact 480x4000 size gives the list room to create every row of these small data sets,
		// so getChildCount equals the number of rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
	}

	static void tapItem(ListView list, int position) {
		layout(list);
		// The position is passed as the row id too, so listeners that read the id get the same
		// number.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** The names (and section headers) of the rows of the customer list. */
	static String rows(ListView list) {
		layout(list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A row with a customer_name view is a customer; any other is a section header. Their
			// texts are joined with single spaces.
			sb.append(text(row, row.findViewById(R.id.customer_name) != null ? R.id.customer_name : R.id.section_header)).append(" ");
		}
		return sb.toString().trim();
	}

	@Test
	public void listShowsNewestFirstInDaySectionsAppliesTheFilterAndOpensTheDetail() {
		// Forty days before midnight today, so this customer falls in an older day section. It is
		// also flagged as flown.
		Customer flown = seed("1", "老客户", today(0) - 40L * 24 * 3600 * 1000, "潜在客户", false);
		flown.setIsFlyed(true);
		CustomerManager.getCustomerDao(app()).update(flown);
		seed("2", "早客户", today(1), "意向客户", false);
		seed("3", "晚客户", today(2), "潜在客户", true);
		Activity host = tab("tag_custom");
		ListView list = (ListView) host.findViewById(R.id.lv_customers);
		// The pattern is: the 今天 header, the newest first (晚客户 at 2h, then 早客户 at 1h), one header
		// for the older day, then 老客户.
		assertTrue(rows(list).matches("今天 晚客户 早客户 \\S+ 老客户"));
		// Row 1 (晚客户) is favored and shows the mark; row 2 (早客户) does not. Row 4 (the flown 老客户)
		// shows the quoted mark and row 1 does not.
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.customer_favor).getVisibility());
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.customer_favor).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(4).findViewById(R.id.customer_quoted).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.customer_quoted).getVisibility());
		TextView progress = (TextView) list.getChildAt(2).findViewById(R.id.customer_progress);
		assertEquals(host.getResources().getColor(R.color.text_talked), progress.getCurrentTextColor());

		// the advanced filter's answer narrows the list; the bar above it pauses and resumes it
		click(host, R.id.menu_customer_filter);
		ShadowActivity shadow = Shadows.shadowOf(host);
		Intent filter = shadow.getNextStartedActivityForResult().intent;
		assertStarted(AdvancedFilterActiviy.class, filter);
		// A query in the format the advanced filter itself returns (see the advanced filter test),
		// choosing only the 意向客户 stage.
		ArrayList<String> query = new ArrayList<String>(Arrays.asList("2,1,意向客户"));
		shadow.receiveResult(filter, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_query", query));
		assertEquals("今天 早客户", rows(list));
		// A first click on llHead pauses the filter and all five rows return. A second click
		// applies it again.
		click(host, R.id.llHead);
		assertEquals(5, rows(list).split(" ").length);
		click(host, R.id.llHead);
		assertEquals("今天 早客户", rows(list));

		// Row 1 of the filtered list is 早客户, so the detail opens with id "2".
		list.getChildAt(1).performClick();
		Intent detail = shadow.getNextStartedActivity();
		assertStarted(CustomerDetailActivity.class, detail);
		assertEquals("2", detail.getStringExtra("extra_customer_id"));
	}

	@Test
	public void aRowHandedOnToACustomerWithoutAStageShowsNone() {
		seed("1", "意向甲", today(1), "意向客户", false);
		seed("2", "无阶段乙", today(2), null, false);
		for (Customer lent : new Customer[] { seed("3", "成功丙", today(3), "成功客户", false),
				seed("4", "无阶段丁", today(4), null, false) }) {
			// Giving a loan to 成功丙 and 无阶段丁 makes their rows use the loan layout.
			lent.setLoanF(5);
			CustomerManager.getCustomerDao(app()).update(lent);
		}
		ListView list = (ListView) tab("tag_custom").findViewById(R.id.lv_customers);
		assertEquals("今天 无阶段丁 成功丙 无阶段乙 意向甲", rows(list));
		// both layouts of a customer row: without a loan, and with one
		ListAdapter rows = list.getAdapter();
		// Rows are 0 header, 1 无阶段丁, 2 成功丙, 3 无阶段乙, 4 意向甲. Row 3 reuses row 4's view and row 1
		// reuses row 2's, each of the same layout. A reused view must have its stage text cleared
		// to "" when the customer has no stage.
		assertEquals("", text(rows.getView(3, rows.getView(4, null, list), list), R.id.customer_progress));
		assertEquals("", text(rows.getView(1, rows.getView(2, null, list), list), R.id.customer_progress));
	}

	@Test
	public void addCustomerRefusesEmptyNameOrPhoneAndTheStoredFormSurvivesARestart() {
		// Sources are stored as one string with a ; after each entry. Option 1 of the source
		// chooser is therefore 网络.
		PrefsHelper.getInstance(app()).putString("pre_key_sources", "朋友介绍;网络;");
		CustomedItem item = new CustomedItem();
		item.mName = "社保";
		item.mIsActive = true;
		// An active custom item appears on the form as an extra field with its name.
		new CustomedItemDao(app()).insertItem(item);

		Activity host = tab("tag_custom");
		click(host, R.id.menu_customer_new);
		AddCustomerActivity form = start(AddCustomerActivity.class, next(host));
		// The name is checked before the phone, so an empty form shows the name toast first.
		click(form, R.id.menu_customer_save);
		assertEquals("请输入客户姓名", toast());
		type(form, R.id.etName, "王五");
		click(form, R.id.menu_customer_save);
		assertEquals("请输入电话号码", toast());
		type(form, R.id.etTel, "13912345678");
		type(form, R.id.etLoan, "5");
		click(form, R.id.rlProgress);
		// Option 1 of the stage chooser is 意向客户. The bank at option 2 is saved as 2, as the check
		// after the restart shows.
		chooseOption(form, 1);
		click(form, R.id.rlSource);
		chooseOption(form, 1);
		click(form, R.id.rlBank);
		chooseOption(form, 2);
		View own = ((ViewGroup) form.findViewById(R.id.llCustomed)).getChildAt(0);
		assertEquals("社保", text(own, R.id.tvName));
		((EditText) own.findViewById(R.id.etInput)).setText("有");
		click(form, R.id.menu_customer_save);
		assertTrue(form.isFinishing());

		// the app starts again and reads its database
		CustomerManager.reset();
		app().onCreate();
		Customer saved = CustomerManager.getInstance().getCustomers().get(0);
		// The loan typed as "5" reads back as 5.0. The custom item's value is kept in mValues
		// under its name.
		assertEquals("王五 13912345678 意向客户 网络 2 5.0 有", saved.getName() + " " + saved.getTel() + " " + saved.getProgress()
				+ " " + saved.getSource() + " " + saved.getBank() + " " + saved.getLoanF() + " " + saved.mValues.get("社保"));
		// Creating a customer records an action of type 0.
		assertEquals(0, ActionRecorder.getActions(saved.getCustomerId()).get(0).getType());
	}

	@Test
	public void editChangesTheCustomerAndDeleteAfterTheConfirmRemovesItAndQueuesItsId() {
		seed("7", "赵六", today(1), "潜在客户", false);
		CustomerDetailActivity detail = detail("7");
		// The edit action opens the form filled with the customer's data.
		click(detail, R.id.common_forward_text);
		AddCustomerActivity form = start(AddCustomerActivity.class, next(detail));
		assertEquals("赵六", text(form, R.id.etName));
		type(form, R.id.etName, "赵小六");
		click(form, R.id.rlProgress);
		chooseOption(form, 2);
		click(form, R.id.menu_customer_save);
		// Position 2 of the stage chooser is 进件客户. The stored row is found by the new name and the
		// seeded tel, and the change is recorded as an action of type 6.
		assertEquals("进件客户", CustomerManager.getCustomerDao(app()).getCustomer("赵小六", "13900007").getProgress());
		assertEquals("赵小六", CustomerManager.getInstance().getCustomer("7").getName());
		assertEquals(6, ActionRecorder.getActions("7").get(0).getType());

		// Ids of deleted customers are queued in pre_key_delete_ids. A deletion appends its id
		// after the existing ones with ", ", giving "5, 7".
		PrefsHelper.getInstance(app()).putString("pre_key_delete_ids", "5");
		form = start(AddCustomerActivity.class, new Intent().putExtra("extra_customer_id", "7"));
		click(form, R.id.btnDelete);
		// Tapping delete only opens the confirm dialog; the customer is still stored until it is
		// confirmed.
		assertEquals(1, CustomerDao.getAll().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
		assertTrue(form.isFinishing());
		assertEquals(0, CustomerDao.getAll().size());
		assertNull(CustomerManager.getInstance().getCustomer("7"));
		// The deletion also removes the customer's recorded actions.
		assertEquals(0, ActionRecorder.getActions("7").size());
		assertEquals("5, 7", PrefsHelper.getInstance(app()).getString("pre_key_delete_ids"));
	}

	@Test
	public void detailShowsTheDayGroupedTimelineAndAStageChangeIsSavedAndRecorded() {
		seed("9", "孙七", today(1), "意向客户", false);
		// An action dated one day before is listed under 昨天 in the timeline.
		Action old = new Action("9", 1);
		old.setContent("第一次沟通");
		old.setTime(today(1) - 24L * 3600 * 1000);
		ActionRecorder.record(old);
		CustomerDetailActivity detail = detail("9");
		assertEquals("孙七", text(detail, R.id.tvCustomer));
		assertEquals("意向客户", text(detail, R.id.tvCProgress));

		tapStage(detail, "进件客户");
		assertEquals("进件客户", CustomerManager.getCustomerDao(app()).getCustomer("孙七", "13900009").getProgress());
		assertEquals("进件客户", text(detail, R.id.tvCProgress));
		Action recorded = ActionRecorder.getActions("9").get(1);
		// The stage change is recorded after the older action (index 1) with type 6 and the new
		// stage as its content.
		assertEquals(6 + " 进件客户", recorded.getType() + " " + recorded.getContent());
		ViewGroup history = (ViewGroup) detail.findViewById(R.id.llHistory);
		// The timeline holds one group per day, the newest day first.
		assertEquals(2, history.getChildCount());
		assertEquals("今天", text(history.getChildAt(0), R.id.textView3));
		assertEquals("进件客户", text(history.getChildAt(0), R.id.textView4));
		assertEquals("昨天", text(history.getChildAt(1), R.id.textView3));
		assertEquals("第一次沟通", text(history.getChildAt(1), R.id.textView4));

		ShadowActivity shadow = Shadows.shadowOf(detail);
		click(detail, R.id.llTel);
		Intent call = shadow.getNextStartedActivity();
		// llTel starts ACTION_CALL with a tel: Uri, and llMsg starts an intent with an smsto: Uri,
		// both with the customer's number.
		assertEquals(Intent.ACTION_CALL + " tel:13900009", call.getAction() + " " + call.getDataString());
		click(detail, R.id.llMsg);
		assertEquals("smsto:13900009", shadow.getNextStartedActivity().getDataString());
		click(detail, R.id.llshare);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_sms).isShown());
	}

	@Test
	public void aPartnerOrderCustomerTakesTheOrderStageAndIsAskedBeforeAStageIsSynced() throws Exception {
		startServer();
		try {
			bindPartner();
			// The id "50003" has more than four characters, so seed also makes it the order number
			// linked to the partner.
			seed("50003", "周客户", today(1), "潜在客户", false);
			CustomerDetailActivity detail = detail("50003");
			// Once the order state has loaded, the customer's stage is replaced by the one that
			// matches the order (进件客户).
			waitFor(() -> "进件审批".equals(text(detail, R.id.tv_fankui_state)));
			assertEquals("进件客户", CustomerManager.getInstance().getCustomer("50003").getProgress());
			idle(100);

			tapStage(detail, "成功客户");
			// Choosing a stage for an order customer first asks whether to sync the order status.
			// Confirming shows a loading dialog until the sync ends.
			Dialog ask = ShadowDialog.getLatestDialog();
			assertEquals("同步订单状态", text(ask.findViewById(R.id.dialog_title)));
			ask.findViewById(R.id.dialog_confirm_btn).performClick();
			Dialog loading = ShadowDialog.getLatestDialog();
			waitFor(() -> !loading.isShowing());
			// the partner's order now has the status of the stage (160 审批通过)
			CustomerDetailActivity again = detail("50003");
			waitFor(() -> "审批通过".equals(text(again, R.id.tv_fankui_state)));
			assertEquals("成功客户", CustomerManager.getInstance().getCustomer("50003").getProgress());
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theInputTimeSortIsAscendingAndTreatsEqualTimesAsEqual() throws Exception {
		Customer a = new Customer(), b = new Customer(), c = new Customer();
		a.setTime(5);
		b.setTime(5);
		c.setTime(1);
		ArrayList<Customer> list = new ArrayList<Customer>(Arrays.asList(a, b, c));
		// Equal times 5, 5 and a smaller 1: the ascending sort puts c first and keeps a before b,
		// the order they had.
		CallLogUtil.sortCustomers(list);
		assertEquals(Arrays.asList(c, a, b), list);
		// The comparator is loaded by name and its constructor made accessible. It must return 0
		// in both directions when the times are equal.
		Constructor<?> constructor = Class.forName("com.bravirel.creditassitant.util.CustomerTimeComparator").getDeclaredConstructor();
		constructor.setAccessible(true);
		Comparator<Object> comparator = (Comparator<Object>) constructor.newInstance();
		assertEquals(0, comparator.compare(a, b));
		assertEquals(0, comparator.compare(b, a));
	}

	@Test
	public void advancedFilterBuildsTheQueryFromTheChosenOptionsAndTheListAppliesIt() {
		seedThree();
		AdvancedFilterActiviy filter = start(AdvancedFilterActiviy.class);
		click(filter, R.id.advanced_filter_progress_layout);
		// Ticks options 1 and 2 (意向客户 and 进件客户) and confirms with done.
		answer(filter, ChooseOptionActivity.class, chooser -> {
			tapItem((ListView) chooser.findViewById(R.id.lvOption), 1);
			tapItem((ListView) chooser.findViewById(R.id.lvOption), 2);
			click(chooser, R.id.menu_option_done);
		});
		assertEquals("意向客户, 进件客户", text(filter, R.id.advanced_filter_progress_text));
		click(filter, R.id.action_bar_submit);
		Intent result = Shadows.shadowOf(filter).getResultIntent();
		ArrayList<String> query = result.getStringArrayListExtra("extra_query");
		// The query is a single string of three comma-separated parts. The second holds the chosen
		// ids and the third the chosen names, each joined with #.
		assertEquals("[2,1#2,意向客户#进件客户]", query.toString());

		// opened again with the query, the row shows the choice and the chooser gets its ids
		filter = start(AdvancedFilterActiviy.class, new Intent().putStringArrayListExtra("extra_query", query));
		// When rebuilt from a query, the row joins names with "," with no space, unlike the ", "
		// shown after choosing. The chooser receives the ids as "1#2".
		assertEquals("意向客户,进件客户", text(filter, R.id.advanced_filter_progress_text));
		click(filter, R.id.advanced_filter_progress_layout);
		assertEquals("1#2", next(filter).getStringExtra("pre_key_selected_ids"));

		Activity host = tab("tag_custom");
		click(host, R.id.menu_customer_filter);
		ShadowActivity shadow = Shadows.shadowOf(host);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		// Applied to the list, the query keeps only the two chosen stages, newest first.
		assertEquals("今天 进件丙 意向乙", rows((ListView) host.findViewById(R.id.lv_customers)));
	}

	@Test
	public void chooseCustomerTicksCustomersOfTheChosenStageAndReturnsThem() {
		seedThree();
		seed("4", "意向丁", today(4), "意向客户", false);
		ChooseCustomerActivity chooser = start(ChooseCustomerActivity.class);
		ListView list = (ListView) chooser.findViewById(R.id.lvCustomer);
		layout(list);
		// All four seeded customers give five rows before filtering.
		assertEquals(5, list.getChildCount());

		// the title opens the filter popup; 按客户进度 > 意向客户 keeps that stage only
		click(chooser, R.id.container);
		ViewGroup menu = (ViewGroup) Shadows.shadowOf(app()).getLatestPopupWindow().getContentView();
		// The first popup entry opens the stage choices; entry 2 of the second group picks 意向客户.
		// Three rows remain, with 意向丁 at 1.
		menu.getChildAt(0).performClick();
		((ViewGroup) menu.getChildAt(1)).getChildAt(2).performClick();
		layout(list);
		assertEquals(3, list.getChildCount());
		assertEquals("意向丁", text(list.getChildAt(1), R.id.tv_name));

		tapItem(list, 1);
		tapItem(list, 2);
		// Taps 1, 2, 1: row 1 ends unticked and row 2 (意向乙) ticked, so the button counts 1 and the
		// result is "意向乙#13900002".
		tapItem(list, 1);
		assertEquals("选择(1)", text(chooser, R.id.btn_select));
		click(chooser, R.id.btn_select);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(chooser).getResultCode());
		assertEquals("意向乙#13900002", Shadows.shadowOf(chooser).getResultIntent().getStringExtra("extra_contacts"));
	}

	@Test
	public void commonItemsAreSwitchedOffAndCustomItemsAddedThenOfferedOnTheForm() {
		GeneralUsedItemActivity settings = start(GeneralUsedItemActivity.class);
		ViewGroup common = (ViewGroup) settings.findViewById(R.id.item_layout);
		// Six common items, one switch each.
		assertEquals(6, common.getChildCount());
		// 添加 opened and left without an item: the switch made after it is still saved
		click(settings, R.id.menu_add);
		ShadowActivity shadow = Shadows.shadowOf(settings);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// Switching off item 2 after a cancelled add still counts. Leaving with back saves one
		// flag per item, each followed by ;.
		common.getChildAt(2).performClick();
		settings.onBackPressed();
		assertEquals("1;1;0;1;1;1;", PrefsHelper.getInstance(app(), "general_use").getString("pre_key_common_items"));

		// the form offers the switched-off 身份 and the suggested items; 添加 makes a new one
		AddCustomerActivity form = start(AddCustomerActivity.class);
		// The switched-off common item 身份 is hidden on the form and is offered first among the
		// items to add.
		assertEquals(View.GONE, form.findViewById(R.id.rlId).getVisibility());
		click(form, R.id.llAddCustomed);
		answer(form, ChooseCustomedItemActivity.class, chooser -> {
			ListView offered = (ListView) chooser.findViewById(R.id.listView);
			layout(offered);
			assertEquals("身份", text(offered.getChildAt(0), R.id.itemName));
			click(chooser, R.id.menu_del);
			answer(chooser, AddItemActivity.class, add -> {
				// Refused names: empty, eleven characters, and 房, which already exists. Each gives
				// its own toast. Ten characters are accepted.
				String[] refused = { "", "一二三四五六七八九十一", "房" };
				String[] toasts = { "请输入客户资质", "太长了，亲~", "该客户资质已存在" };
				for (int i = 0; i < refused.length; i++) {
					type(add, R.id.add_item_name, refused[i]);
					click(add, R.id.action_bar_submit);
					assertEquals(toasts[i], toast());
				}
				assertFalse(add.isFinishing());
				type(add, R.id.add_item_name, "一二三四五六七八九十");
				click(add, R.id.action_bar_submit);
			});
		});
		ViewGroup own = (ViewGroup) form.findViewById(R.id.llCustomed);
		assertEquals("一二三四五六七八九十", text(own.getChildAt(0), R.id.tvName));
		// The new item is stored and also shown as the form's first own item.
		assertEquals("一二三四五六七八九十", ((CustomedItem) CustomedItemDao.getAll().get(0)).mName);

		// picking a suggested item makes it one of the user's own items too
		click(form, R.id.llAddCustomed);
		answer(form, ChooseCustomedItemActivity.class, chooser -> {
			ListView offered = (ListView) chooser.findViewById(R.id.listView);
			layout(offered);
			// Picking the suggested 社保 at row 1 stores it as a second own item and adds it to the
			// form.
			assertEquals("社保", text(offered.getChildAt(1), R.id.itemName));
			offered.getChildAt(1).performClick();
		});
		assertEquals(2, own.getChildCount());
		assertEquals(2, CustomedItemDao.getAll().size());

		// a custom item switched off in the settings leaves the form
		settings = start(GeneralUsedItemActivity.class);
		ViewGroup custom = (ViewGroup) settings.findViewById(R.id.item_container);
		// Switching off the first custom item in the settings leaves only one on a new form.
		assertEquals(2, custom.getChildCount());
		custom.getChildAt(0).performClick();
		settings.onBackPressed();
		AddCustomerActivity next = start(AddCustomerActivity.class);
		assertEquals(1, ((ViewGroup) next.findViewById(R.id.llCustomed)).getChildCount());
	}

	@Test
	public void sourcesAreListedAddedAndDeletedAfterTheConfirm() {
		PrefsHelper.getInstance(app()).putString("pre_key_sources", "朋友介绍;网络;");
		SourceActivity sources = start(SourceActivity.class);
		ListView list = (ListView) sources.findViewById(R.id.lvSource);
		layout(list);
		// Row 1 shows the second stored source, 网络.
		assertEquals("网络", text(list.getChildAt(1), R.id.id_item_source));

		String[] typed = { "", "老客户转介绍" };
		// An empty source is refused with a toast; a typed one is appended with a trailing ;.
		for (String source : typed) {
			click(sources, R.id.menu_source_add);
			AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) add.findViewById(R.id.etSource)).setText(source);
			add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
		assertEquals("请输入客户来源", toast());
		assertEquals("朋友介绍;网络;老客户转介绍;", PrefsHelper.getInstance(app()).getString("pre_key_sources"));

		layout(list);
		// Row 0's delete, once confirmed, removes 朋友介绍 from the stored string, and the list
		// shrinks to two rows.
		list.getChildAt(0).findViewById(R.id.del_source).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
		assertEquals("网络;老客户转介绍;", PrefsHelper.getInstance(app()).getString("pre_key_sources"));
		layout(list);
		assertEquals(2, list.getChildCount());
		assertEquals("网络", text(list.getChildAt(0), R.id.id_item_source));
	}
}
