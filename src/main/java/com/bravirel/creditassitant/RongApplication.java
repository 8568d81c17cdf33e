/*
 * Sets up process-wide state when the app starts and keeps it in static fields that other classes
 * read, such as instance for the preference stores. onCreate runs in a fixed order: toast helper,
 * push registration with the device ID as alias, database opening (from a backup when the
 * "pre_key_db" preference says "backed"), loading custom and default items into the database,
 * starting services, reading device details, and restoring login and bound-account state from
 * preferences. deviceInfo is created early in onCreate so that collectDeviceInfo can fill it near
 * the end.
 */
package com.bravirel.creditassitant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.DatabaseManager;
import com.bravirel.creditassitant.model.DefaultItemLoader;
import com.bravirel.creditassitant.model.DeviceInfo;
import com.bravirel.creditassitant.model.UserAccount;
import com.bravirel.creditassitant.net.HttpClient;
import com.bravirel.creditassitant.service.PhoneNoticeService;
import com.bravirel.creditassitant.service.TimingService;
import com.bravirel.creditassitant.util.CloudHelper;
import com.bravirel.creditassitant.util.AppManager;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RongApplication extends Application {
	public static RongApplication instance;
	public static DeviceInfo deviceInfo;
	public static Handler messageHandler = new MessageHandler();
	public static ToastUtil toastHelper;
	public static Handler mainHandler = new Handler();
	/**
	 * Activities keyed by the name they registered under; registerActivity adds or replaces an
	 * entry, and finishActivity looks one up by that name.
	 */
	public static Map activityMap = new HashMap();

	public static void finishActivity(String clzName) {
		if (activityMap.size() == 1) {
			((Activity) activityMap.get(clzName)).finish();
		}
	}

	/**
	 * Fills deviceInfo with the package version and phone details, so it must run after onCreate
	 * has created deviceInfo.
	 */
	private void collectDeviceInfo() {
		// 1.应用版本信息　2.设备信息
		try {
			PackageInfo localPackageInfo = getPackageManager().getPackageInfo(
					"com.bravirel.creditassitant", PackageManager.GET_CONFIGURATIONS);
			if (localPackageInfo != null) {
				// versionCode is an int and is stored as text, e.g. 12 becomes "12".
				deviceInfo.setVersionCode(String.valueOf(localPackageInfo.versionCode));
				deviceInfo.setVersionName(localPackageInfo.versionName);
			}

			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imei = readDeviceId(telephonyManager);
			// 使用测试IMEI测试
			if (imei == null || imei.length() == 0) {
				imei = "123456789012340";
			}
			deviceInfo.setImei(imei);

			String phoneNumber = readLine1Number(telephonyManager);
			// A number with any non-digit character is replaced whole by a fixed number, e.g.
			// "+8613800000000" fails at the '+'; a null or empty result is replaced the same way.
			if (phoneNumber != null && phoneNumber.length() != 0) {
				int i = 0;
				for (int len = phoneNumber.length(); i < len; i++) {
					if (!Character.isDigit(phoneNumber.charAt(i))) {
						phoneNumber = "13901234567";
						break;
					}
				}
			} else {
				phoneNumber = "13901234567";
			}
			deviceInfo.setPhoneNumber(phoneNumber);
			deviceInfo.setModel(Build.MODEL);
			deviceInfo.setOsVersion(Build.VERSION.RELEASE);
			deviceInfo.setSdkVersion(Build.VERSION.SDK);
		} catch (PackageManager.NameNotFoundException e) {

		}

	}

	// Both reads need READ_PHONE_STATE (the device ID is refused to apps from API 29 on); a refusal
	// reads as null, which the callers already handle.
	private static String readDeviceId(TelephonyManager tm) {
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	private static String readLine1Number(TelephonyManager tm) {
		try {
			return tm.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static void registerActivity(String clz, Activity activity) {
		activityMap.put(clz, activity);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set before anything else, so code started further down can reach the
		// application through it.
		instance = this;
		// deviceInfo must exist before collectDeviceInfo, at the end of this method, writes into
		// it.
		deviceInfo = new DeviceInfo();
		ToastUtil.init(this);
		toastHelper = ToastUtil.getInstance();

		/*
		 * 极光初始化
		 */
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = readDeviceId(telephonyManager);
		// The alias is the raw device ID read here, without the fixed replacement that
		// collectDeviceInfo applies when it is empty.
		JPushInterface.setAlias(this, imei, null);

		/*
		 * 数据库初始化，及备份恢复
		 */
		String backupedState = PrefsHelper.getInstance(this).getString("pre_key_db");
		// The comparison ignores case; a missing preference reads as null and opens the normal
		// database.
		if (backupedState != null && backupedState.equalsIgnoreCase("backed")) {
			DatabaseManager.openFromBackup(getApplicationContext());
		} else {
			DatabaseManager.open(getApplicationContext());
		}
		// 将数据库的项目都导入到对应的list中
		CustomerManager.getInstance().load(getApplicationContext());
		ArrayList items = CustomerManager.getInstance().getAllItems();
		// The dirty flag is cleared right after loading, so state read from storage starts out as
		// unchanged.
		CustomerManager.getInstance().dirty = false;
		ArrayList defaultItems = DefaultItemLoader
				.load(getApplicationContext());
		// Default items are appended after the custom ones, and loadItems below receives this
		// combined list.
		items.addAll(defaultItems);

		/*
		 * 将数据库的数据都导入到customerManager中
		 */
		DatabaseManager.loadItems(getApplicationContext(), items);

		/*
		 * 启动服务
		 */
		AppManager.getInstance().start(getApplicationContext());
		TimingService.startAlarm(getApplicationContext());
		startService(new Intent(getApplicationContext(), TimingService.class));

		HttpClient.init(getApplicationContext());
		startService(new Intent(getApplicationContext(),PhoneNoticeService.class));
		CloudHelper.init(getApplicationContext());
		ToastUtil.init(this);
		collectDeviceInfo();

		PrefsHelper preHelper = PrefsHelper.getInstance(this);
		// Boolean.valueOf gives true only for "true" in any case; a missing value gives false, so
		// the user counts as logged out.
		AppGlobals.loggedIn = Boolean.valueOf(PrefsHelper.getInstance(this).getString(
				"pre_key_is_logined"));

		if (AppGlobals.loggedIn) {
			AppGlobals.userProfile = new UserAccount();
			AppGlobals.userProfile.setMobile(preHelper.getString("extra_tel"));
			AppGlobals.userProfile.setPassword(preHelper.getString("extra_pass"));
			AppGlobals.userProfile.setInviteMobile(preHelper.getString("extra_recommand"));
			AppGlobals.userProfile.setSafe(Boolean.valueOf(PrefsHelper.getInstance(this).getString(
					"pre_key_is_safed")).booleanValue());
			AppGlobals.userProfile.setVip(preHelper.getString("pre_key_vip"));
		}
 
		String bdTel = preHelper.getString("pre_key_bd_tel");
		String bdPwd = preHelper.getString("pre_key_bd_pwd");
		// When not logged in, userProfile is created here, so it is never null after onCreate and
		// the bound account can always be stored on it.
		if (AppGlobals.userProfile == null) {
			AppGlobals.userProfile = new UserAccount();
		}
		AppGlobals.userProfile.setBdMobile(bdTel);
		AppGlobals.userProfile.setBdPassword(bdPwd);
		// bdBound is set only when both the tel and the password are non-null and non-empty.
		// Otherwise it is left untouched.
		if (bdTel != null && !bdTel.equals("") && bdPwd != null
				&& !bdPwd.equals("")) {
			AppGlobals.bdBound = true;
		}
		MobclickAgent.openActivityDurationTrack(false);

	}
}
