package com.bravirel.creditassitant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.AddCustomerActivity;
import com.bravirel.creditassitant.activity.AdvancedFilterActiviy;
import com.bravirel.creditassitant.activity.ChooseOptionActivity;
import com.bravirel.creditassitant.activity.CustomerDetailActivity;
import com.bravirel.creditassitant.activity.MainTabHost;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.CustomedItem;
import com.bravirel.creditassitant.model.CustomedItemDao;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.model.CustomerDao;
import com.bravirel.creditassitant.util.CallLogUtil;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

import server.ReplacementServer;

/** Customer book jobs 1-3 (list, add/edit/delete, detail and stage) and the data kept through a restart. */
@RunWith(RobolectricTestRunner.class)
public class CustomerBookTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores a customer (tel "1390000" + id) and reads the cache again from the database. */
	static Customer seed(String id, String name, long time, String progress, boolean favored) {
		Customer c = new Customer();
		c.setCustomerId(id);
		c.setOrderNo(id.length() > 4 ? id : null);
		c.setName(name);
		c.setTel("1390000" + id);
		c.setTime(time);
		c.setProgress(progress);
		c.setIsFavored(favored);
		CustomerManager.getCustomerDao(app()).insert(c);
		CustomerManager.refresh(app());
		return c;
	}

	static long today(int hour) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		return c.getTimeInMillis();
	}

	static void idle(long millis) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		intent.setClass(app(), cls).putExtra("extra_lock", false);
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle(100);
		return activity;
	}

	interface Act {
		void on(Activity screen);
	}

	/** Starts the screen caller opened for a result, lets act work it, and hands its answer back. */
	static void answer(Activity caller, Class<? extends Activity> expected, Act act) {
		ShadowActivity shadow = Shadows.shadowOf(caller);
		Intent ask = shadow.getNextStartedActivityForResult().intent;
		assertEquals(expected.getName(), ask.getComponent().getClassName());
		Activity screen = start(expected, new Intent(ask));
		act.on(screen);
		assertTrue(screen.isFinishing());
		shadow.receiveResult(ask, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
	}

	static void chooseOption(Activity caller, final int position) {
		answer(caller, ChooseOptionActivity.class, new Act() {
			public void on(Activity chooser) {
				tapItem((ListView) chooser.findViewById(R.id.lvOption), position);
			}
		});
	}

	static void layout(View list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
	}

	static void tapItem(ListView list, int position) {
		layout(list);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	static String text(Activity screen, int id) {
		return text(screen.findViewById(id));
	}

	static String toast() {
		return text(ShadowToast.getLatestToast().getView());
	}

	/** The names (and section headers) of the rows of the customer list. */
	static String rows(ListView list) {
		layout(list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			sb.append(text(row, row.findViewById(R.id.customer_name) != null ? R.id.customer_name : R.id.section_header)).append(" ");
		}
		return sb.toString().trim();
	}

	@Test
	public void listShowsNewestFirstInDaySectionsAppliesTheFilterAndOpensTheDetail() {
		Customer flown = seed("1", "老客户", today(0) - 40L * 24 * 3600 * 1000, "潜在客户", false);
		flown.setIsFlyed(true);
		CustomerManager.getCustomerDao(app()).update(flown);
		CustomerManager.refresh(app());
		seed("2", "早客户", today(1), "意向客户", false);
		seed("3", "晚客户", today(2), "潜在客户", true);
		Activity host = start(MainTabHost.class, new Intent().putExtra("extra_index_tag", "tag_custom"));
		ListView list = (ListView) host.findViewById(R.id.lv_customers);
		assertTrue(rows(list).matches("今天 晚客户 早客户 \\S+ 老客户"));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.customer_favor).getVisibility());
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.customer_favor).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(4).findViewById(R.id.customer_quoted).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.customer_quoted).getVisibility());
		TextView progress = (TextView) list.getChildAt(2).findViewById(R.id.customer_progress);
		assertEquals(host.getResources().getColor(R.color.text_talked), progress.getCurrentTextColor());

		// the advanced filter's answer narrows the list; the bar above it pauses and resumes it
		host.findViewById(R.id.menu_customer_filter).performClick();
		ShadowActivity shadow = Shadows.shadowOf(host);
		Intent filter = shadow.getNextStartedActivityForResult().intent;
		assertEquals(AdvancedFilterActiviy.class.getName(), filter.getComponent().getClassName());
		ArrayList<String> query = new ArrayList<String>(Arrays.asList("2,1,意向客户"));
		shadow.receiveResult(filter, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_query", query));
		assertEquals("今天 早客户", rows(list));
		host.findViewById(R.id.llHead).performClick();
		assertEquals(5, rows(list).split(" ").length);
		host.findViewById(R.id.llHead).performClick();
		assertEquals("今天 早客户", rows(list));

		list.getChildAt(1).performClick();
		Intent detail = shadow.getNextStartedActivity();
		assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("extra_customer_id"));
	}

	@Test
	public void addCustomerRefusesEmptyNameOrPhoneAndTheStoredFormSurvivesARestart() {
		PrefsHelper.getInstance(app()).putString("pre_key_sources", "朋友介绍;网络;");
		CustomedItem item = new CustomedItem();
		item.mName = "社保";
		item.mIsActive = true;
		new CustomedItemDao(app()).insertItem(item);

		Activity host = start(MainTabHost.class, new Intent().putExtra("extra_index_tag", "tag_custom"));
		host.findViewById(R.id.menu_customer_new).performClick();
		AddCustomerActivity form = start(AddCustomerActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
		form.findViewById(R.id.menu_customer_save).performClick();
		assertEquals("请输入客户姓名", toast());
		((EditText) form.findViewById(R.id.etName)).setText("王五");
		form.findViewById(R.id.menu_customer_save).performClick();
		assertEquals("请输入电话号码", toast());
		((EditText) form.findViewById(R.id.etTel)).setText("13912345678");
		((EditText) form.findViewById(R.id.etLoan)).setText("5");
		form.findViewById(R.id.rlProgress).performClick();
		chooseOption(form, 1);
		form.findViewById(R.id.rlSource).performClick();
		chooseOption(form, 1);
		form.findViewById(R.id.rlBank).performClick();
		chooseOption(form, 2);
		View own = ((ViewGroup) form.findViewById(R.id.llCustomed)).getChildAt(0);
		assertEquals("社保", text(own, R.id.tvName));
		((EditText) own.findViewById(R.id.etInput)).setText("有");
		form.findViewById(R.id.menu_customer_save).performClick();
		assertTrue(form.isFinishing());

		// the app starts again and reads its database
		CustomerManager.reset();
		app().onCreate();
		Customer saved = CustomerManager.getInstance().getCustomers().get(0);
		assertEquals("王五 13912345678 意向客户 网络 2 5.0 有", saved.getName() + " " + saved.getTel() + " " + saved.getProgress()
				+ " " + saved.getSource() + " " + saved.getBank() + " " + saved.getLoanF() + " " + saved.mValues.get("社保"));
		assertEquals(0, ActionRecorder.getActions(saved.getCustomerId()).get(0).getType());
	}

	@Test
	public void editChangesTheCustomerAndDeleteAfterTheConfirmRemovesItAndQueuesItsId() {
		seed("7", "赵六", today(1), "潜在客户", false);
		CustomerDetailActivity detail = start(CustomerDetailActivity.class, new Intent().putExtra("extra_customer_id", "7"));
		detail.findViewById(R.id.common_forward_text).performClick();
		AddCustomerActivity form = start(AddCustomerActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());
		assertEquals("赵六", text(form, R.id.etName));
		((EditText) form.findViewById(R.id.etName)).setText("赵小六");
		form.findViewById(R.id.rlProgress).performClick();
		chooseOption(form, 2);
		form.findViewById(R.id.menu_customer_save).performClick();
		assertEquals("进件客户", CustomerManager.getCustomerDao(app()).getCustomer("赵小六", "13900007").getProgress());
		assertEquals("赵小六", CustomerManager.getInstance().getCustomer("7").getName());
		assertEquals(6, ActionRecorder.getActions("7").get(0).getType());

		PrefsHelper.getInstance(app()).putString("pre_key_delete_ids", "5");
		form = start(AddCustomerActivity.class, new Intent().putExtra("extra_customer_id", "7"));
		form.findViewById(R.id.btnDelete).performClick();
		assertEquals(1, CustomerDao.getAll().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
		assertTrue(form.isFinishing());
		assertEquals(0, CustomerDao.getAll().size());
		assertNull(CustomerManager.getInstance().getCustomer("7"));
		assertEquals(0, ActionRecorder.getActions("7").size());
		assertEquals("5, 7", PrefsHelper.getInstance(app()).getString("pre_key_delete_ids"));
	}

	@Test
	public void aRestartKeepsTheLoggedInMobileUnderOneName() {
		PrefsHelper.getInstance(app()).putString("pre_key_is_logined", "true");
		PrefsHelper.getInstance(app()).putString("extra_tel", "13911112222");
		app().onCreate();
		assertEquals("13911112222", AppGlobals.userProfile.getMobile());
	}

	/** Taps the cell of the stage strip that shows stage, as a finger would. */
	static void tapStage(Activity detail, String stage) {
		ViewGroup strip = (ViewGroup) detail.findViewById(R.id.hlv);
		for (int i = 0; i < strip.getChildCount(); i++) {
			View cell = strip.getChildAt(i);
			if (stage.equals(text(cell, R.id.tv_cus_tag))) {
				int[] at = new int[2];
				cell.getLocationOnScreen(at);
				long t = SystemClock.uptimeMillis();
				float x = at[0] + cell.getWidth() / 2f, y = at[1] + cell.getHeight() / 2f;
				strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				idle(400);
				return;
			}
		}
		throw new AssertionError("no cell " + stage);
	}

	@Test
	public void detailShowsTheDayGroupedTimelineAndAStageChangeIsSavedAndRecorded() {
		seed("9", "孙七", today(1), "意向客户", false);
		Action old = new Action("9", 1);
		old.setContent("第一次沟通");
		old.setTime(today(1) - 24L * 3600 * 1000);
		ActionRecorder.record(old);
		CustomerDetailActivity detail = start(CustomerDetailActivity.class, new Intent().putExtra("extra_customer_id", "9"));
		assertEquals("孙七", text(detail, R.id.tvCustomer));
		assertEquals("意向客户", text(detail, R.id.tvCProgress));

		tapStage(detail, "进件客户");
		assertEquals("进件客户", CustomerManager.getCustomerDao(app()).getCustomer("孙七", "13900009").getProgress());
		assertEquals("进件客户", text(detail, R.id.tvCProgress));
		Action recorded = ActionRecorder.getActions("9").get(1);
		assertEquals(6 + " 进件客户", recorded.getType() + " " + recorded.getContent());
		ViewGroup history = (ViewGroup) detail.findViewById(R.id.llHistory);
		assertEquals(2, history.getChildCount());
		assertEquals("今天", text(history.getChildAt(0), R.id.textView3));
		assertEquals("进件客户", text(history.getChildAt(0), R.id.textView4));
		assertEquals("昨天", text(history.getChildAt(1), R.id.textView3));
		assertEquals("第一次沟通", text(history.getChildAt(1), R.id.textView4));

		ShadowActivity shadow = Shadows.shadowOf(detail);
		detail.findViewById(R.id.llTel).performClick();
		Intent call = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13900009", call.getAction() + " " + call.getDataString());
		detail.findViewById(R.id.llMsg).performClick();
		assertEquals("smsto:13900009", shadow.getNextStartedActivity().getDataString());
		detail.findViewById(R.id.llshare).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_sms).isShown());
	}

	static String waitForOrderStatus(Activity detail, String status) throws InterruptedException {
		for (int i = 0; i < 100 && !status.equals(text(detail, R.id.tv_fankui_state)); i++) {
			idle(0);
			Thread.sleep(50);
		}
		return text(detail, R.id.tv_fankui_state);
	}

	@Test
	public void aPartnerOrderCustomerTakesTheOrderStageAndIsAskedBeforeAStageIsSynced() throws Exception {
		ReplacementServer server = ReplacementServer.start(0);
		server.useAsProxy();
		try {
			PrefsHelper.getInstance(app()).putString("pre_key_bd_tel", "13800000001");
			PrefsHelper.getInstance(app()).putString("pre_key_bd_pwd", "123456");
			seed("50003", "周客户", today(1), "潜在客户", false);
			CustomerDetailActivity detail = start(CustomerDetailActivity.class, new Intent().putExtra("extra_customer_id", "50003"));
			assertEquals("进件审批", waitForOrderStatus(detail, "进件审批"));
			assertEquals("进件客户", CustomerManager.getInstance().getCustomer("50003").getProgress());
			idle(100);

			tapStage(detail, "成功客户");
			Dialog ask = ShadowDialog.getLatestDialog();
			assertEquals("同步订单状态", text(ask.findViewById(R.id.dialog_title)));
			ask.findViewById(R.id.dialog_confirm_btn).performClick();
			Dialog loading = ShadowDialog.getLatestDialog();
			for (int i = 0; i < 100 && loading.isShowing(); i++) {
				idle(0);
				Thread.sleep(50);
			}
			// the partner's order now has the status of the stage (160 审批通过)
			detail = start(CustomerDetailActivity.class, new Intent().putExtra("extra_customer_id", "50003"));
			assertEquals("审批通过", waitForOrderStatus(detail, "审批通过"));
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
		CallLogUtil.sortCustomers(list);
		assertEquals(Arrays.asList(c, a, b), list);
		Constructor<?> constructor = Class.forName("com.bravirel.creditassitant.util.CustomerTimeComparator").getDeclaredConstructor();
		constructor.setAccessible(true);
		Comparator<Object> comparator = (Comparator<Object>) constructor.newInstance();
		assertEquals(0, comparator.compare(a, b));
		assertEquals(0, comparator.compare(b, a));
	}
}
