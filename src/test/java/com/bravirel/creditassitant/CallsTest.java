/*
 * Robolectric tests for call handling. PhoneNoticeService reacts to ShadowTelephonyManager's call
 * states by laying a caller card over the screen and opening after-call screens once a call ends.
 * A settings switch silences all of this, and the history tab merges the call log and SMS per
 * customer. The phone's stores are PhoneData providers on the call-log and sms authorities, filled
 * through logCall and PhoneData.add; customers enter the DAO and cache through store.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.bravirel.creditassitant.AppTestSupport.PhoneData;
import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.service.PhoneNoticeService;
import com.bravirel.creditassitant.util.CustomerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Issue 7 jobs 5-6: the after-call popup and the call and SMS history. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
	private final Context app = app();
	private ShadowTelephonyManager phone;

	@Before
	public void setUp() {
		// The providers are registered before anything queries them, and the customer cache is
		// cleared and refilled from the DAO so it holds only this test's customers.
		PhoneData.setUp(CallLog.AUTHORITY, "sms");
		CustomerManager.reset();
		CustomerManager.refresh(app);
		phone = Shadows.shadowOf(app.getSystemService(TelephonyManager.class));
	}

	static void logCall(String tel, int type, long date, int seconds) {
		// The keys match CallLog.Calls column names, and each call is kept with an empty name.
		PhoneData.add(CallLog.Calls.CONTENT_URI, "number", tel, "type", type, "date", date,
				"duration", seconds, "name", "");
	}

	/** The view with this id in the windows added over the screen, or null. */
	View window(int id) {
		// The caller card is added through WindowManager, not inside an activity, so the views
		// added to the shadow window manager are searched.
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (window.findViewById(id) != null) {
				return window.findViewById(id);
			}
		}
		return null;
	}

	String windowText(int id) {
		return window(id) == null ? null : text(window(id));
	}

	@Test
	public void theCallCardShowsACustomerOrSavesAStrangerAndTheAfterCallScreensOpen() throws Exception {
		Customer c = store(customer("c1", "张三", "13800138000"));
		Robolectric.buildService(PhoneNoticeService.class).create();
		// A number with +86 and spaces still matches the stored 13800138000, so the card shows the
		// customer's name and offers to view.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+86 138 0013 8000");
		assertEquals("张三", windowText(R.id.text_tel));
		assertEquals("查看", windowText(R.id.text_save_or_view));
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
		// The call is logged before the phone returns to idle, so the record exists when the
		// service reads the log after the call.
		logCall("13800138000", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 75);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		Intent intent = opened();
		assertEquals(c.getCustomerId(), intent.getStringExtra("extra_customer_id"));
		start(AfterPhonePopupActivity.class, intent);
		// The logged 75 seconds are shown as 00:01:15.
		assertEquals("通话时长 00:01:15", windowText(R.id.tv_time));

		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "13911112222");
		assertEquals("13911112222", windowText(R.id.text_tel));
		assertEquals("保存", windowText(R.id.text_save_or_view));
		// Saving an unknown caller creates a customer named 客户1, records an action of type 0 for
		// it and opens a screen for it.
		window(R.id.r_save_or_view).performClick();
		Customer saved = CustomerManager.getCustomerDao(app).getCustomerByTel("13911112222");
		assertEquals("客户1", saved.getName());
		assertEquals(0, ActionRecorder.getActions(saved.getCustomerId()).get(0).getType());
		assertEquals(saved.getCustomerId(), opened().getStringExtra("extra_customer_id"));

		// a stranger called from this phone: the number comes from the call log once the call ends
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		opened();
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
		// Dated one second later so this entry is the newest in the log.
		logCall("13722223333", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() + 1000, 20);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		intent = opened();
		assertStarted(AfterPhoneActivity.class, intent);
		Activity after = start(AfterPhoneActivity.class, intent);
		// The after-call screen saves the stranger as the next numbered customer, 客户2, and opens
		// its detail.
		click(after, R.id.rlAction);
		assertEquals("客户2", CustomerManager.getCustomerDao(app).getCustomerByTel("13722223333").getName());
		assertStarted(CustomerDetailActivity.class, opened());
	}

	@Test
	public void withThePopupSettingOffNothingShows() throws Exception {
		Robolectric.buildService(PhoneNoticeService.class).create();
		Activity settings = start(SettingsActivity.class);
		ListView menu = (ListView) settings.findViewById(R.id.settings_list_view);
		// getView builds the row at position 3 and its own click listener turns the popup setting
		// off.
		menu.getAdapter().getView(3, null, menu).performClick();
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "13911112222");
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		assertNull(windowText(R.id.text_tel));
		assertNull(opened());
	}

	@Test
	public void theHistoryTabListsEachCustomersLatestCallOrSmsAndOpensTheirRecords() {
		long now = System.currentTimeMillis();
		Customer a = store(customer("c1", "张三", "13800138000"));
		store(customer("c2", "李四", "13600003333"));
		// The +86 prefix still matches the first customer; 13911112222 belongs to no customer, so
		// the list has two rows.
		logCall("+8613800138000", CallLog.Calls.INCOMING_TYPE, now - 3 * 3600000, 65);
		logCall("13600003333", CallLog.Calls.MISSED_TYPE, now - 2 * 3600000, 0);
		logCall("13911112222", CallLog.Calls.OUTGOING_TYPE, now - 600000, 30);
		PhoneData.add(Uri.parse("content://sms"), "address", "13800138000", "type", 1, "date",
				now - 3600000, "body", "明天见");
		Activity host = tab("tag_comunication");
		ListView list = (ListView) host.findViewById(R.id.lv_history);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The first customer's newest record is the SMS an hour ago, newer than the second
		// customer's missed call two hours ago, so it comes first.
		assertEquals("张三 明天见", text(row, R.id.tv_name) + " " + text(row, R.id.tv_content));
		row = list.getAdapter().getView(1, null, list);
		assertEquals("李四 未接来电", text(row, R.id.tv_name) + " " + text(row, R.id.tv_content));

		// The position argument 0, not the view passed, selects the first customer.
		list.performItemClick(row, 0, 0);
		Intent intent = next(host);
		assertEquals(a.getCustomerId(), intent.getStringExtra("extra_customer_id"));
		Activity detail = start(CustomerComuDetailActivity.class, intent);
		list = (ListView) detail.findViewById(R.id.lv_list);
		// The detail lists the SMS before the older call, and the call's 65 seconds read 00:01:05.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("明天见", text(list.getAdapter().getView(0, null, list), R.id.textView2));
		assertEquals("00:01:05", text(list.getAdapter().getView(1, null, list), R.id.textcon));
	}
}
