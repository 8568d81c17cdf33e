package com.bravirel.creditassitant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.AfterPhoneActivity;
import com.bravirel.creditassitant.activity.AfterPhonePopupActivity;
import com.bravirel.creditassitant.activity.CustomerComuDetailActivity;
import com.bravirel.creditassitant.activity.CustomerDetailActivity;
import com.bravirel.creditassitant.activity.MainTabHost;
import com.bravirel.creditassitant.activity.SettingsActivity;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.service.PhoneNoticeService;
import com.bravirel.creditassitant.util.CustomerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private ShadowTelephonyManager phone;

	@Before
	public void phone() {
		Robolectric.setupContentProvider(ContactsTest.PhoneData.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(ContactsTest.PhoneData.class, "sms");
		CustomerManager.reset();
		CustomerManager.refresh(app);
		phone = Shadows.shadowOf(app.getSystemService(TelephonyManager.class));
	}

	static void call(String tel, int type, long date, int seconds) {
		ContactsTest.PhoneData.add(CallLog.Calls.CONTENT_URI, "number", tel, "type", type, "date", date,
				"duration", seconds, "name", "");
	}

	/** The view with this id in the windows added over the screen, or null. */
	View window(int id) {
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (window.findViewById(id) != null) {
				return window.findViewById(id);
			}
		}
		return null;
	}

	String windowText(int id) {
		return window(id) == null ? null : ((TextView) window(id)).getText().toString();
	}

	Intent started() {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theCallCardShowsACustomerOrSavesAStrangerAndTheAfterCallScreensOpen() {
		Customer c = ReminderTest.addCustomer("张三", "13800138000", 0);
		Robolectric.buildService(PhoneNoticeService.class).create();
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+86 138 0013 8000");
		assertEquals("张三", windowText(R.id.text_tel));
		assertEquals("查看", windowText(R.id.text_save_or_view));
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
		call("13800138000", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 75);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		Intent intent = started();
		assertEquals(c.getCustomerId(), intent.getStringExtra("extra_customer_id"));
		Robolectric.buildActivity(AfterPhonePopupActivity.class, intent).setup();
		assertEquals("通话时长 00:01:15", windowText(R.id.tv_time));

		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "13911112222");
		assertEquals("13911112222", windowText(R.id.text_tel));
		assertEquals("保存", windowText(R.id.text_save_or_view));
		window(R.id.r_save_or_view).performClick();
		Customer saved = CustomerManager.getCustomerDao(app).getCustomerByTel("13911112222");
		assertEquals("客户1", saved.getName());
		assertEquals(0, ActionRecorder.getActions(saved.getCustomerId()).get(0).getType());
		assertEquals(saved.getCustomerId(), started().getStringExtra("extra_customer_id"));

		// a stranger called from this phone: the number comes from the call log once the call ends
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		started();
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
		call("13722223333", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() + 1000, 20);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		intent = started();
		assertEquals(AfterPhoneActivity.class.getName(), intent.getComponent().getClassName());
		Activity after = Robolectric.buildActivity(AfterPhoneActivity.class, intent).setup().get();
		after.findViewById(R.id.rlAction).performClick();
		assertEquals("客户2", CustomerManager.getCustomerDao(app).getCustomerByTel("13722223333").getName());
		assertEquals(CustomerDetailActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void withThePopupSettingOffNothingShows() {
		Robolectric.buildService(PhoneNoticeService.class).create();
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView menu = (ListView) settings.findViewById(R.id.settings_list_view);
		menu.getAdapter().getView(3, null, menu).performClick();
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "13911112222");
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		assertNull(windowText(R.id.text_tel));
		assertNull(started());
	}

	@Test
	public void theHistoryTabListsEachCustomersLatestCallOrSmsAndOpensTheirRecords() {
		long now = System.currentTimeMillis();
		Customer a = ReminderTest.addCustomer("张三", "13800138000", 0);
		ReminderTest.addCustomer("李四", "13600003333", 0);
		call("+8613800138000", CallLog.Calls.INCOMING_TYPE, now - 3 * 3600000, 65);
		call("13600003333", CallLog.Calls.MISSED_TYPE, now - 2 * 3600000, 0);
		call("13911112222", CallLog.Calls.OUTGOING_TYPE, now - 600000, 30);
		ContactsTest.PhoneData.add(Uri.parse("content://sms"), "address", "13800138000", "type", 1, "date",
				now - 3600000, "body", "明天见");
		Activity host = Robolectric.buildActivity(MainTabHost.class, new Intent(app, MainTabHost.class)
				.putExtra("extra_index_tag", "tag_comunication").putExtra("extra_lock", false)).setup().get();
		ListView list = (ListView) host.findViewById(R.id.lv_history);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三 明天见", text(row, R.id.tv_name) + " " + text(row, R.id.tv_content));
		row = list.getAdapter().getView(1, null, list);
		assertEquals("李四 未接来电", text(row, R.id.tv_name) + " " + text(row, R.id.tv_content));

		list.performItemClick(row, 0, 0);
		Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(a.getCustomerId(), intent.getStringExtra("extra_customer_id"));
		Activity detail = Robolectric.buildActivity(CustomerComuDetailActivity.class, intent).setup().get();
		list = (ListView) detail.findViewById(R.id.lv_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("明天见", text(list.getAdapter().getView(0, null, list), R.id.textView2));
		assertEquals("00:01:05", text(list.getAdapter().getView(1, null, list), R.id.textcon));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
