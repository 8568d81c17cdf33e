/*
 * Keeps one pending timer aimed at the earliest customer reminder that has not been shown, and
 * opens the reminder screen when it fires. startAlarm builds the schedule from the cached
 * customers in CustomerManager. The service's receiver for "time_to_alarm" calls showDueAlarms and
 * then startAlarm with reset, and that order is required. The timer and its due time are static,
 * so the static startAlarm can be called from any screen, whether or not the service is running.
 */
package com.bravirel.creditassitant.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.bravirel.creditassitant.activity.AlarmActivity;
import com.bravirel.creditassitant.activity.AlarmMoreActivity;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

/**
 * 提醒服务: a Timer runs AlarmTask at the earliest reminder not shown yet; the service receives its
 * broadcast "time_to_alarm", marks every due reminder as shown, opens AlarmActivity (one) or
 * AlarmMoreActivity (several) and schedules the next one.
 */
public class TimingService extends Service {

	/**
	 * Shared by every startAlarm call; null means nothing is scheduled. Only replaced inside the
	 * synchronized startAlarm.
	 */
	private static Timer timer;

	/** When the scheduled AlarmTask runs. */
	private static long scheduledTime;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so broadcasts only arrive while the
	 * service exists.
	 */
	private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Due reminders are marked as shown before rescheduling. If the order were reversed,
			// the just-fired reminder would still look pending with a past time, and it would be
			// rescheduled with zero delay.
			showDueAlarms(context);
			// reset is true because scheduledTime now lies in the past; startAlarm would drop the
			// old timer for that reason anyway.
			startAlarm(context, true);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(alarmReceiver, new IntentFilter("time_to_alarm"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startAlarm(this);
		// START_STICKY asks the system to recreate the service after it is killed, and
		// onStartCommand then rebuilds the schedule.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(alarmReceiver);
	}

	/** Schedules the next reminder unless one is scheduled and still to come. */
	public static void startAlarm(Context context) {
		// Without reset, an existing timer whose time is still ahead is kept. Example: a timer set
		// for now+60000 stays; one whose time has passed is replaced.
		startAlarm(context, false);
	}

	/**
	 * Schedules the earliest reminder not shown yet (at once if it is past). reset drops the one
	 * scheduled before, as a reminder that was just set may be earlier.
	 */
	public static synchronized void startAlarm(Context context, boolean reset) {
		// Static state is guarded by the class lock, since screens and the receiver may call this
		// at the same time.
		if (timer != null) {
			// Early return only when nothing forces a reset and the pending task has not run yet.
			// The earliest reminder may have changed, but that case needs reset=true.
			if (!reset && scheduledTime > System.currentTimeMillis()) {
				return;
			}
			timer.cancel();
			timer = null;
		}
		ArrayList<Customer> pending = new ArrayList<Customer>();
		for (Customer customer : CustomerManager.getInstance().getCustomers()) {
			// Only reminders with a set time (above 0) that have not been displayed are
			// candidates.
			if (customer.getAlarmTime() > 0 && !customer.isIsDisplayed()) {
				pending.add(customer);
			}
		}
		// With no pending reminder, the old timer is still cancelled above, so no task is left
		// scheduled.
		if (pending.size() == 0) {
			return;
		}
		Collections.sort(pending, new AlarmTimeComparator());
		long now = System.currentTimeMillis();
		// A reminder already in the past fires at once: alarm 1000, now 1500 gives scheduledTime
		// 1500 and delay 0. An alarm at now+30000 gives a delay of 30000.
		scheduledTime = Math.max(pending.get(0).getAlarmTime(), now);
		// Timer(true) uses a daemon thread, which does not keep the process alive by itself.
		timer = new Timer(true);
		// The application context is passed instead of the caller's context, so the task does not
		// hold on to a screen.
		timer.schedule(new AlarmTask(context.getApplicationContext()), scheduledTime - now);
	}

	/** Marks every due reminder as shown and opens the reminder screen for them. */
	private static void showDueAlarms(Context context) {
		long now = System.currentTimeMillis();
		ArrayList<String> dueIds = new ArrayList<String>();
		for (Customer customer : CustomerManager.getInstance().getCustomers()) {
			// Due means set, at or before now, and not yet shown. Each due reminder is marked only
			// once, so a second broadcast does not open it again.
			if (customer.getAlarmTime() > 0 && customer.getAlarmTime() <= now && !customer.isIsDisplayed()) {
				customer.setIsDisplayed(true);
				CustomerManager.getInstance().updateCache(customer);
				// The flag is written both to the cache and to the database, so a later reload
				// from storage also sees it as shown.
				CustomerManager.getCustomerDao(context).updateCustomer(customer);
				dueIds.add(customer.getCustomerId());
			}
		}
		Intent intent;
		// One due reminder opens AlarmActivity with a single id. Two or more open
		// AlarmMoreActivity with an id array. None opens nothing.
		if (dueIds.size() == 1) {
			intent = new Intent(context, AlarmActivity.class);
			intent.putExtra("extra_customer_id", dueIds.get(0));
		} else if (dueIds.size() > 1) {
			intent = new Intent(context, AlarmMoreActivity.class);
			intent.putExtra("extra_customer_ids", dueIds.toArray(new String[dueIds.size()]));
		} else {
			return;
		}
		// NEW_TASK is required because the context here is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
