/*
 * Checks the settings list, the About and How screens, the passcode lock and the customer-data
 * backup screen. The passcode is stored in PrefsHelper under pre_key_pass; the tests read it back
 * there and drive the pad through DIGITS. Activity controllers are kept so screens can be paused
 * and resumed on demand: that is how the lock tests make a screen re-read the stored passcode and
 * decide whether to ask for it. Each test runs under AppRule.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.service.PhoneNoticeService;
import com.bravirel.creditassitant.util.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

/** Issue 4 jobs 5-7: settings, About/How, the passcode lock and customer-data safety. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLockTest {

	/**
	 * Indexed by digit value: enter maps a character c to DIGITS[c - '0'], so '7' gives index 7,
	 * which is btnSeven. Any non-digit would index outside the array.
	 */
	private static final int[] DIGITS = { R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour,
			R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine };

	@Rule
	public final AppRule rule = new AppRule();
	private final Application app = app();
	private final PrefsHelper prefs = PrefsHelper.getInstance(app);

	/** Taps the code on the passcode pad. */
	private static void enter(Activity activity, String code) {
		for (char c : code.toCharArray()) {
			click(activity, DIGITS[c - '0']);
		}
		// 300 ms of simulated time lets anything the pad posts after the last digit run before the
		// caller asserts.
		idle(300);
	}

	@Test
	public void settingsRowsOpenScreensAndTogglePopup() {
		SettingsActivity settings = start(SettingsActivity.class);
		ListView list = (ListView) settings.findViewById(R.id.settings_list_view);
		// Four rows: the first three open their screens in order, and the fourth toggles the
		// after-call popup.
		assertEquals(4, list.getChildCount());
		Class<?>[] screens = { ChooseGroupActivity.class, SourceActivity.class, GeneralUsedItemActivity.class };
		for (int i = 0; i < screens.length; i++) {
			list.getChildAt(i).performClick();
			assertEquals(screens[i].getName(), nextScreen(settings));
		}
		View popupRow = list.getChildAt(3);
		assertEquals("客户通话后弹窗", ((TextView) popupRow.findViewById(R.id.id_item_setting)).getText());
		assertTrue(PhoneNoticeService.bPopup);
		// Starting from on, each tap flips both the stored string, "true" or "false", and the
		// static PhoneNoticeService.bPopup.
		popupRow.performClick();
		assertEquals("false", prefs.getString("pre_key_popup"));
		assertFalse(PhoneNoticeService.bPopup);
		popupRow.performClick();
		assertEquals("true", prefs.getString("pre_key_popup"));
		assertTrue(PhoneNoticeService.bPopup);
	}

	@Test
	public void aboutShowsVersionAndHowShowsItsPage() {
		AboutUsActivity about = start(AboutUsActivity.class);
		assertEquals("版本号:V1.3.0", text(about, R.id.about_us_version_text));
		click(about, R.id.backButton);
		assertTrue(about.isFinishing());
		HowActivity how = start(HowActivity.class);
		assertEquals("积分攻略", text(how, R.id.common_title_text));
		click(how, R.id.common_back_layout);
		assertTrue(how.isFinishing());
	}

	@Test
	public void passcodeTurnsOnChangesAndTurnsOff() {
		// The controller is kept so the screen can later be paused and resumed, which refreshes
		// its labels from the stored passcode.
		ActivityController<CustomerLockActivity> lockController = Robolectric.buildActivity(CustomerLockActivity.class).setup();
		CustomerLockActivity lock = lockController.get();
		assertEquals("开启密码锁", text(lock, R.id.tvOpenPass));
		click(lock, R.id.rlOpenPass);
		assertEquals(SetPassActivity.class.getName(), nextScreen(lock));

		SetPassActivity set = start(SetPassActivity.class);
		// The first code asks for a repeat. A mismatched repeat shows an error and stores nothing,
		// and entry then starts over, so 1234 is entered twice more before it is saved.
		enter(set, "1234");
		assertEquals("请再次输入密码", text(set, R.id.tvTitle));
		enter(set, "1235");
		assertEquals("两次输入的密码不一致，请重新输入", text(set, R.id.tvError));
		assertNull(prefs.getString("pre_key_pass"));
		enter(set, "1234");
		enter(set, "1234");
		assertEquals("1234", prefs.getString("pre_key_pass"));
		assertTrue(set.isFinishing());

		// After a pause and resume the row reads as turning the lock off, and the modify row opens
		// SetPassActivity; two matching entries replace the code.
		lockController.pause().resume();
		assertEquals("关闭密码锁", text(lock, R.id.tvOpenPass));
		click(lock, R.id.rlModifyPass);
		assertEquals(SetPassActivity.class.getName(), nextScreen(lock));
		SetPassActivity change = start(SetPassActivity.class);
		enter(change, "5678");
		enter(change, "5678");
		assertEquals("5678", prefs.getString("pre_key_pass"));

		// Tapping the same row while a passcode exists removes it and hides the modify row.
		click(lock, R.id.rlOpenPass);
		assertNull(prefs.getString("pre_key_pass"));
		assertEquals("开启密码锁", text(lock, R.id.tvOpenPass));
		assertEquals(View.GONE, lock.findViewById(R.id.rlModifyPass).getVisibility());
	}

	@Test
	public void passcodeAsksAfterLeavingAndChecksTheCode() throws Exception {
		ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class).setup();
		ActivityController<HowActivity> how = Robolectric.buildActivity(HowActivity.class).setup();
		ActivityController<MainTabHost> main = Robolectric.buildActivity(MainTabHost.class).setup();
		// None of the three screens asks for a passcode when first set up.
		assertNull(nextScreen(about.get()));
		assertNull(nextScreen(how.get()));
		assertNull(nextScreen(main.get()));

		// away from the app longer than AppExitHelper's delay; with no passcode nothing is asked
		about.pause();
		how.pause();
		main.pause();
		Thread.sleep(5100);
		// The main screen returns on its own while no passcode is stored, so nothing is asked.
		main.resume();
		assertNull(nextScreen(main.get()));
		// A passcode stored while the app is away makes every screen that resumes open
		// ShowPassAliasActivity.
		prefs.putString("pre_key_pass", "1234");
		about.resume();
		assertEquals(ShowPassAliasActivity.class.getName(), nextScreen(about.get()));
		how.resume();
		assertEquals(ShowPassAliasActivity.class.getName(), nextScreen(how.get()));
		main.pause().resume();
		assertEquals(ShowPassAliasActivity.class.getName(), nextScreen(main.get()));

		ShowPassAliasActivity pass = start(ShowPassAliasActivity.class);
		// The pass screen is marked as not the task root before any codes are entered, so its
		// behaviour on a correct code is checked with other screens below it.
		Shadows.shadowOf(pass).setIsTaskRoot(false);
		enter(pass, "4321");
		assertEquals("密码错误，请重新输入", text(pass, R.id.tvError));
		assertFalse(pass.isFinishing());
		// The right code finishes the screen without starting another, and the main screen then
		// resumes without asking again.
		enter(pass, "1234");
		assertTrue(pass.isFinishing());
		assertNull(nextScreen(pass));
		main.pause().resume();
		assertNull(nextScreen(main.get()));
	}

	@Test
	public void lockedAppUnlocksByLogin() {
		// The stored timestamp puts the app in the locked state that LockActivity handles.
		prefs.putString("pre_key_start_lock", String.valueOf(System.currentTimeMillis()));
		LockActivity lock = start(LockActivity.class, new Intent(app, LockActivity.class).putExtra("enterLoad", true));
		// Unlock starts login for result with request code 10001 and extra_lock false, and
		// disables the button while waiting.
		click(lock, R.id.btnUnlock);
		Intent login = next(lock);
		assertStarted(LoginActivity.class, login);
		assertFalse(login.getBooleanExtra("extra_lock", true));
		assertEquals(10001, Shadows.shadowOf(lock).getNextStartedActivityForResult().requestCode);
		assertFalse(lock.findViewById(R.id.btnUnlock).isEnabled());

		// A RESULT_OK reply clears the lock timestamp, opens the loading screen and finishes.
		Shadows.shadowOf(lock).receiveResult(login, Activity.RESULT_OK, null);
		idle(100);
		assertNull(prefs.getString("pre_key_start_lock"));
		assertEquals(LoadingActivity.class.getName(), nextScreen(lock));
		assertTrue(lock.isFinishing());
	}

	@Test
	public void customerSafetyStatesRestoreAndWipe() throws Exception {
		// With no backup on the server the data shows as unprotected, and the unprotected row
		// leads to login.
		CustomerSafeActivity unsafe = start(CustomerSafeActivity.class);
		assertEquals("客户资料未受保护", text(unsafe, R.id.tvSafeTitle));
		click(unsafe, R.id.llSafeNo);
		assertEquals(LoginActivity.class.getName(), nextScreen(unsafe));

		logIn("13911110003", "123456");
		Customer customer = customer("backup-1", "张三", "13700000001");
		// A one-customer backup is posted straight to the server for the logged-in account.
		call("/appapi/backup", "mobile", "13911110003", "password", "123456", "customers",
				JsonHelper.toJsonArray(new ArrayList<Customer>(Collections.singletonList(customer))).toString());

		CustomerSafeActivity safe = start(CustomerSafeActivity.class);
		assertEquals("客户资料已受保护", text(safe, R.id.tvSafeTitle));
		assertEquals(View.VISIBLE, safe.findViewById(R.id.llSafe).getVisibility());
		click(safe, R.id.tv_restore_customer);
		// The restore finishes in the background, so the test polls until the restored customer
		// appears in CustomerManager.
		waitFor(() -> CustomerManager.getInstance().getCustomer("backup-1") != null);
		assertEquals("张三", CustomerManager.getInstance().getCustomer("backup-1").getName());

		// Wiping asks for confirmation; the positive button empties every customer and shows the
		// success toast.
		click(safe, R.id.btnSafe);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(CustomerManager.getInstance().getCustomers().isEmpty());
		assertEquals(app.getString(R.string.safe_clear_success), toast());
	}
}
