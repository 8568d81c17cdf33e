/*
 * Covers reminders end to end: setting one from a customer's detail screen with the date and time
 * wheels, TimingService raising due reminders, and the reminders tab. Customers are stored through
 * helpers and then read back from CustomerDao, so the assertions see the saved state rather than
 * in-memory objects. Before each test the CustomerManager cache is reset and reloaded from
 * storage. In the ringing test, a reminder that has already been shown is not shown again, which
 * is why the second batch lists two customers, not three.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.*;
import com.bravirel.creditassitant.service.TimingService;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.widget.wheel.WheelVerticalView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Issue 7 jobs 1-3: setting a reminder, a reminder ringing, the reminders tab. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/** A stored customer with a reminder at alarmTime. */
	static Customer withAlarm(String name, String tel, long alarmTime) {
		// The id joins name and tel, so every pair gets its own id; an alarm time of 0 means no
		// reminder, which is what the first test starts from.
		Customer c = customer(name + tel, name, tel);
		c.setAlarmTime(alarmTime);
		return store(c);
	}

	/**
	 * A linear scan over the stored customers; it returns null when the id is missing, so a lost
	 * customer fails the calling assertion with a NullPointerException.
	 */
	static Customer stored(String id) {
		for (Customer c : CustomerDao.getAll()) {
			if (c.getCustomerId().equals(id)) {
				return c;
			}
		}
		return null;
	}

	@Before
	public void emptyCache() {
		CustomerManager.reset();
		CustomerManager.refresh(app());
	}

	@Test
	public void setsAReminderFromTheDetailWheelsAndRefusesAPastTime() {
		Customer c = withAlarm("张三", "13800138000", 0);
		Activity detail = detail(c.getCustomerId());
		// The minute is read before the dialog opens. At minute 52: 52/15 = 3.47, which rounds to
		// 3, giving 45. At minute 7: 0.47 rounds to 0, giving 0. At minute 58: 3.87 would round to
		// 4 (60), which the cap of 3 keeps at 45. Wheel item indexes equal minute values.
		int nowMinute = Calendar.getInstance().get(Calendar.MINUTE);
		click(detail, R.id.rlAlarm);
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelVerticalView day = (WheelVerticalView) dialog.findViewById(R.id.id_day_picker);
		WheelVerticalView hour = (WheelVerticalView) dialog.findViewById(R.id.id_hour_picker);
		WheelVerticalView minute = (WheelVerticalView) dialog.findViewById(R.id.id_min_picker);
		// the nearest quarter of the hour, 45 at most
		assertEquals(Math.min(Math.round(nowMinute / 15f), 3) * 15, minute.getCurrentItem());

		// The day wheel is left as it is, and 00:00 on it is already past, so OK is refused: a
		// toast is shown, the dialog stays open and the stored alarm stays 0.
		hour.setCurrentItem(0);
		minute.setCurrentItem(0);
		dialog.findViewById(R.id.id_btn_dtpd_ok).performClick();
		assertEquals("提醒时间必须大于当前时间", toast());
		assertTrue(dialog.isShowing());
		assertEquals(0, stored(c.getCustomerId()).getAlarmTime());

		// Day item 1 is tomorrow; hour item 14 and minute item 5 give 14:05, stored with zero
		// seconds and milliseconds.
		day.setCurrentItem(1);
		hour.setCurrentItem(14);
		minute.setCurrentItem(5);
		dialog.findViewById(R.id.id_btn_dtpd_ok).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(text(detail, R.id.tvCAlarm).endsWith(" 14:05"));
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(stored(c.getCustomerId()).getAlarmTime());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), when.get(Calendar.DAY_OF_YEAR));
		assertEquals(14, when.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, when.get(Calendar.MINUTE));
		assertEquals(0, when.get(Calendar.SECOND) + when.get(Calendar.MILLISECOND));
		// Saving also records an action for the customer whose content ends with the chosen time,
		// and the detail screen shows the alarm icon.
		Action action = ActionRecorder.getActions(c.getCustomerId()).get(0);
		assertEquals(3, action.getType());
		assertTrue(action.getContent().endsWith(" 14:05"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ivAlarm).getVisibility());
	}

	@Test
	public void aDueReminderRingsInAlarmActivityAndSeveralInAlarmMoreActivity() throws Exception {
		// The service is created and started before startAlarm is called directly, with a customer
		// already one second overdue.
		Robolectric.buildService(TimingService.class).create().startCommand(0, 1);
		Customer one = withAlarm("李四", "13800000001", System.currentTimeMillis() - 1000);
		TimingService.startAlarm(app(), true);
		Intent intent = opened();
		assertStarted(AlarmActivity.class, intent);
		// Raising the reminder marks the customer as displayed; this is what keeps it out of the
		// second batch below.
		assertTrue(stored(one.getCustomerId()).isIsDisplayed());
		Activity alarm = start(AlarmActivity.class, intent);
		ListView list = (ListView) alarm.findViewById(R.id.lvAlarm);
		assertEquals(one, list.getAdapter().getItem(0));
		View sound = alarm.findViewById(R.id.btnSound);
		assertEquals(View.VISIBLE, sound.getVisibility());
		// after a minute the sound stops by itself
		idle(61000);
		// 61 seconds of simulated time pass the one-minute limit, after which the sound button
		// hides; viewing the customer then marks the reminder checked.
		assertEquals(View.GONE, sound.getVisibility());
		click(alarm, R.id.btnView);
		assertStarted(CustomerDetailActivity.class, next(alarm));
		assertTrue(stored(one.getCustomerId()).isHasChecked());

		// Two new due reminders, plus the one already displayed, open AlarmMoreActivity listing
		// only the two new ones.
		Customer two = withAlarm("王五", "13800000002", System.currentTimeMillis() - 2000);
		Customer three = withAlarm("赵六", "13800000003", System.currentTimeMillis() - 1000);
		TimingService.startAlarm(app(), true);
		intent = opened();
		assertStarted(AlarmMoreActivity.class, intent);
		Activity more = start(AlarmMoreActivity.class, intent);
		assertEquals(2, ((ListView) more.findViewById(R.id.lvAlarm)).getCount());
		click(more, R.id.btnSound);
		assertEquals(View.GONE, more.findViewById(R.id.btnSound).getVisibility());
		click(more, R.id.btnClose);
		// Close marks every listed reminder checked and finishes the screen.
		assertTrue(stored(two.getCustomerId()).isHasChecked() && stored(three.getCustomerId()).isHasChecked());
		assertTrue(more.isFinishing());
	}

	@Test
	public void theRemindersTabListsComingOnesInTimeOrderOverdueGrey() {
		// Four reminders: in two days, yesterday, tomorrow, and one second ago. The tab lists only
		// three, with the one a second overdue first and tomorrow's second.
		long now = System.currentTimeMillis();
		withAlarm("后天", "13800000004", now + 2 * 86400000L);
		withAlarm("昨天", "13800000005", now - 86400000L);
		Customer soon = withAlarm("明天", "13800000006", now + 86400000L);
		// The stage is cleared on the object after storing; the recycled-row check below expects
		// this row to show an empty stage.
		soon.setProgress(null);
		Customer overdue = withAlarm("刚过", "13800000007", now - 1000);
		Activity host = tab("tag_task");
		ListView list = (ListView) host.findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(overdue, list.getAdapter().getItem(0));
		assertEquals(soon, list.getAdapter().getItem(1));
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.customer_name);
		// Overdue rows use the grey text colour and coming ones the black.
		assertEquals(host.getResources().getColor(R.color.text_grey), name.getCurrentTextColor());
		name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.customer_name);
		assertEquals(host.getResources().getColor(R.color.text_black), name.getCurrentTextColor());
		// the row of the overdue one handed on to a customer without a stage shows none
		View handedOn = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		// Row 0's view is passed back as convertView for row 1, so the stage text must be reset to
		// empty rather than left showing row 0's value.
		assertEquals("", text(handedOn, R.id.progress));

		// Tapping a row opens the detail screen with that customer's id in extra_customer_id.
		list.getAdapter().getView(1, null, list).performClick();
		Intent opened = next(host);
		assertStarted(CustomerDetailActivity.class, opened);
		assertEquals(soon.getCustomerId(), opened.getStringExtra("extra_customer_id"));
	}
}
