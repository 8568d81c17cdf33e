package com.bravirel.creditassitant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.AlarmActivity;
import com.bravirel.creditassitant.activity.AlarmMoreActivity;
import com.bravirel.creditassitant.activity.CustomerDetailActivity;
import com.bravirel.creditassitant.activity.MainTabHost;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.model.CustomerDao;
import com.bravirel.creditassitant.service.TimingService;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.widget.wheel.WheelVerticalView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/** Stores a customer as the app does and puts it in the cache. */
	static Customer addCustomer(String name, String tel, long alarmTime) {
		Customer c = new Customer();
		c.setCustomerId(name + tel);
		c.setName(name);
		c.setTel(tel);
		c.setProgress("潜在客户");
		c.setAlarmTime(alarmTime);
		CustomerManager.getCustomerDao(RuntimeEnvironment.getApplication()).insertCustomer(c);
		CustomerManager.getInstance().addCustomer(c);
		return c;
	}

	static Customer stored(String id) {
		for (Customer c : CustomerDao.getAll()) {
			if (c.getCustomerId().equals(id)) {
				return c;
			}
		}
		return null;
	}

	static Intent startedAfterTimer() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	@Before
	public void emptyCache() {
		CustomerManager.reset();
		CustomerManager.refresh(RuntimeEnvironment.getApplication());
	}

	@Test
	public void setsAReminderFromTheDetailWheelsAndRefusesAPastTime() {
		Customer c = addCustomer("张三", "13800138000", 0);
		Activity detail = Robolectric.buildActivity(CustomerDetailActivity.class,
				new Intent().putExtra("extra_customer_id", c.getCustomerId())).setup().get();
		int nowMinute = Calendar.getInstance().get(Calendar.MINUTE);
		detail.findViewById(R.id.rlAlarm).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelVerticalView day = (WheelVerticalView) dialog.findViewById(R.id.id_day_picker);
		WheelVerticalView hour = (WheelVerticalView) dialog.findViewById(R.id.id_hour_picker);
		WheelVerticalView minute = (WheelVerticalView) dialog.findViewById(R.id.id_min_picker);
		// the nearest quarter of the hour, 45 at most
		assertEquals(Math.min(Math.round(nowMinute / 15f), 3) * 15, minute.getCurrentItem());

		hour.setCurrentItem(0);
		minute.setCurrentItem(0);
		dialog.findViewById(R.id.id_btn_dtpd_ok).performClick();
		assertEquals("提醒时间必须大于当前时间",
				((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(dialog.isShowing());
		assertEquals(0, stored(c.getCustomerId()).getAlarmTime());

		day.setCurrentItem(1);
		hour.setCurrentItem(14);
		minute.setCurrentItem(5);
		dialog.findViewById(R.id.id_btn_dtpd_ok).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(((TextView) detail.findViewById(R.id.tvCAlarm)).getText().toString().endsWith(" 14:05"));
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(stored(c.getCustomerId()).getAlarmTime());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), when.get(Calendar.DAY_OF_YEAR));
		assertEquals(14, when.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, when.get(Calendar.MINUTE));
		assertEquals(0, when.get(Calendar.SECOND) + when.get(Calendar.MILLISECOND));
		Action action = ActionRecorder.getActions(c.getCustomerId()).get(0);
		assertEquals(3, action.getType());
		assertTrue(action.getContent().endsWith(" 14:05"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ivAlarm).getVisibility());
	}

	@Test
	public void aDueReminderRingsInAlarmActivityAndSeveralInAlarmMoreActivity() throws Exception {
		Robolectric.buildService(TimingService.class).create().startCommand(0, 1);
		Customer one = addCustomer("李四", "13800000001", System.currentTimeMillis() - 1000);
		TimingService.startAlarm(RuntimeEnvironment.getApplication(), true);
		Intent intent = startedAfterTimer();
		assertEquals(AlarmActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(stored(one.getCustomerId()).isIsDisplayed());
		Activity alarm = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
		ListView list = (ListView) alarm.findViewById(R.id.lvAlarm);
		assertEquals(one, list.getAdapter().getItem(0));
		View sound = alarm.findViewById(R.id.btnSound);
		assertEquals(View.VISIBLE, sound.getVisibility());
		// after a minute the sound stops by itself
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(View.GONE, sound.getVisibility());
		alarm.findViewById(R.id.btnView).performClick();
		assertEquals(CustomerDetailActivity.class.getName(),
				Shadows.shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
		assertTrue(stored(one.getCustomerId()).isHasChecked());

		Customer two = addCustomer("王五", "13800000002", System.currentTimeMillis() - 2000);
		Customer three = addCustomer("赵六", "13800000003", System.currentTimeMillis() - 1000);
		TimingService.startAlarm(RuntimeEnvironment.getApplication(), true);
		intent = startedAfterTimer();
		assertEquals(AlarmMoreActivity.class.getName(), intent.getComponent().getClassName());
		Activity more = Robolectric.buildActivity(AlarmMoreActivity.class, intent).setup().get();
		assertEquals(2, ((ListView) more.findViewById(R.id.lvAlarm)).getCount());
		more.findViewById(R.id.btnSound).performClick();
		assertEquals(View.GONE, more.findViewById(R.id.btnSound).getVisibility());
		more.findViewById(R.id.btnClose).performClick();
		assertTrue(stored(two.getCustomerId()).isHasChecked() && stored(three.getCustomerId()).isHasChecked());
		assertTrue(more.isFinishing());
	}

	@Test
	public void theRemindersTabListsComingOnesInTimeOrderOverdueGrey() {
		long now = System.currentTimeMillis();
		addCustomer("后天", "13800000004", now + 2 * 86400000L);
		addCustomer("昨天", "13800000005", now - 86400000L);
		Customer soon = addCustomer("明天", "13800000006", now + 86400000L);
		Customer overdue = addCustomer("刚过", "13800000007", now - 1000);
		Activity host = Robolectric.buildActivity(MainTabHost.class, new Intent(RuntimeEnvironment.getApplication(),
				MainTabHost.class).putExtra("extra_index_tag", "tag_task").putExtra("extra_lock", false)).setup().get();
		ListView list = (ListView) host.findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(overdue, list.getAdapter().getItem(0));
		assertEquals(soon, list.getAdapter().getItem(1));
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.customer_name);
		assertEquals(host.getResources().getColor(R.color.text_grey), name.getCurrentTextColor());
		name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.customer_name);
		assertEquals(host.getResources().getColor(R.color.text_black), name.getCurrentTextColor());

		list.getAdapter().getView(1, null, list).performClick();
		Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(CustomerDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(soon.getCustomerId(), opened.getStringExtra("extra_customer_id"));
	}
}
