/*
 * Robolectric tests of start-up and the main screen. The first test checks what creating the
 * application already did, then drives LoadingActivity on to the guide. The other tests steer
 * LoadingActivity and GuideActivity by storing values in PrefsHelper first. They then cover the
 * guide's pages and buttons, MainTabHost's tabs, red dot and home-screen shortcut, the double back
 * press, and the broadcast that opens the More tab. The shown() helper decides which tab's
 * fragment counts as on screen.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.service.PhoneNoticeService;
import com.bravirel.creditassitant.service.TimingService;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 4 jobs 1-3: start (splash, lock, guide, launch log), the guide pages and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public final AppRule rule = new AppRule();
	private final Application app = app();

	@Test
	public void launchStartsAppAndRedirectsOnceToGuide() {
		assertTrue(app instanceof RongApplication);
		List<String> services = new ArrayList<String>();
		// getNextStartedService removes each intent it returns, so the loop ends at null and
		// collects every service started while the application was created.
		for (Intent s; (s = Shadows.shadowOf(app).getNextStartedService()) != null;) {
			services.add(s.getComponent().getClassName());
		}
		assertTrue(services.contains(TimingService.class.getName()));
		assertTrue(services.contains(PhoneNoticeService.class.getName()));
		assertEquals(8, CustomerManager.getInstance().getGuessedItems().size());
		assertEquals("13", RongApplication.deviceInfo.getVersionCode());
		assertFalse(AppGlobals.loggedIn);

		// The launcher intent comes from the manifest; it must name LoadingActivity for the splash
		// to be the entry screen.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertStarted(LoadingActivity.class, launch);
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup();
		// Pausing and resuming before the delay runs checks that a resume does not queue a second
		// redirect: once the guide is taken, the null check below expects nothing else waiting.
		loading.pause().resume();
		idle(3000);
		assertEquals(GuideActivity.class.getName(), nextScreen(loading.get()));
		assertNull(nextScreen(loading.get()));
		assertTrue(loading.get().isFinishing());
	}

	@Test
	public void startGoesToLockWhenLockedAndToMainAfterTheGuide() {
		PrefsHelper prefs = PrefsHelper.getInstance(app);
		// A stored start-lock value makes the splash open LockActivity with enterLoad true,
		// instead of the guide.
		prefs.putString("pre_key_start_lock", String.valueOf(System.currentTimeMillis()));
		Activity loading = start(LoadingActivity.class);
		Intent lock = next(loading);
		assertStarted(LockActivity.class, lock);
		assertTrue(lock.getBooleanExtra("enterLoad", false));
		assertTrue(loading.isFinishing());

		// With the first-run key and the current version code both stored, the guide is expected
		// to forward straight to MainTabHost.
		prefs.putString("pre_key_first", "first");
		prefs.putString("versioncode", RongApplication.deviceInfo.getVersionCode());
		Activity guide = start(GuideActivity.class);
		assertEquals(MainTabHost.class.getName(), nextScreen(guide));
	}

	@Test
	public void loggedInStartReadsCardStatusAndLogsTheLaunch() throws Exception {
		logIn("13911110001", "123456");
		// Cleared so that the "-1" checked below can only have been written during this start.
		AppGlobals.cityCode = null;
		Activity loading = start(LoadingActivity.class);
		// Polls instead of idling a fixed time; peekNextStartedActivity leaves the intent queued,
		// so nextScreen can still take it.
		waitFor(() -> Shadows.shadowOf(loading).peekNextStartedActivity() != null);
		assertEquals("-1", AppGlobals.cityCode);
		assertEquals(GuideActivity.class.getName(), nextScreen(loading));
		// issue 10 job 11: LogLaunchThread reports the logged-in start
		waitFor(() -> (Integer) serverField("accounts", "13911110001", "launches") == 1);
	}

	@Test
	public void guidePagesEndWithLaterAndWeixinLogin() {
		GuideActivity guide = start(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.id_guide_viewpaper);
		// Four pages, so item 3 is the last; false jumps there without the paging animation.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		idle(100);

		// With the WeChat package installed, the button opens an auth request in WeChat with the
		// snsapi_userinfo scope; WeixinTest covers the case without it.
		install("com.tencent.mm");
		click(guide, R.id.btnloginwx);
		Intent toWx = next(guide);
		assertEquals("com.tencent.mm", toWx.getComponent().getPackageName());
		assertEquals("snsapi_userinfo", toWx.getStringExtra("_wxapi_sendauth_req_scope"));

		click(guide, R.id.btnlater);
		assertEquals(MainTabHost.class.getName(), nextScreen(guide));
		assertTrue(guide.isFinishing());
	}

	/**
	 * Looks up a tab's fragment by its class's simple name and counts it as shown only while it is
	 * added and not detached. A fragment kept for a tab that was switched away from therefore
	 * reads as null.
	 */
	private static Fragment shown(MainTabHost host, Class<?> cls) {
		Fragment f = host.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
		return f != null && f.isAdded() && !f.isDetached() ? f : null;
	}

	@Test
	public void mainScreenTabsIndexTagRedDotAndShortcut() {
		// extra_index_tag picks the opening tab; tag_task must bring up the fragment tagged
		// AlarmListActivity.
		Intent intent = new Intent(app, MainTabHost.class).putExtra("extra_index_tag", "tag_task");
		ActivityController<MainTabHost> controller = Robolectric.buildActivity(MainTabHost.class, intent).setup();
		MainTabHost host = controller.get();
		TabHost tabs = (TabHost) host.findViewById(android.R.id.tabhost);
		assertEquals("tag_task", tabs.getCurrentTabTag());
		assertNotNull(shown(host, AlarmListActivity.class));
		// Robolectric's TabHost keeps the indicators in its specs, not in the TabWidget
		View more = Shadows.shadowOf(Shadows.shadowOf(tabs).getSpecByTag("tag_setting")).getIndicatorAsView();
		assertEquals("更多", ((TextView) more.findViewById(R.id.title)).getText());
		// The More indicator's red dot starts visible and must be hidden once all the tabs have
		// been visited.
		View redDot = more.findViewById(R.id.iv_red_point);
		assertEquals(View.VISIBLE, redDot.getVisibility());

		// tags[i] pairs with classes[i]. After each switch, that tab's fragment is shown and the
		// task tab's is not, and the host has written the new tag back into its own intent.
		String[] tags = { "tag_custom", "tag_comunication", "tag_get_customer", "tag_setting" };
		Class<?>[] classes = { CustomerListFragment.class, DiscoverTabActivity.class, CustomerFragment.class, MoreFragment.class };
		for (int i = 0; i < tags.length; i++) {
			host.switchTab(tags[i]);
			assertNotNull(tags[i], shown(host, classes[i]));
			assertNull(shown(host, AlarmListActivity.class));
			assertEquals(tags[i], host.getIntent().getStringExtra("extra_index_tag"));
		}
		assertEquals(View.GONE, redDot.getVisibility());

		// A pause and resume must not send a second INSTALL_SHORTCUT broadcast: exactly one is
		// counted, and its intent must launch LoadingActivity.
		controller.pause().resume();
		int shortcuts = 0;
		for (Intent b : Shadows.shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(b.getAction())) {
				shortcuts++;
				Intent launch = b.getParcelableExtra("android.intent.extra.shortcut.INTENT");
				assertStarted(LoadingActivity.class, launch);
			}
		}
		assertEquals(1, shortcuts);
	}

	@Test
	public void backTwiceExits() {
		// No time passes between the two presses, so the second falls inside whatever exit window
		// the first opened; the first only shows the toast.
		MainTabHost host = start(MainTabHost.class);
		host.onBackPressed();
		assertEquals("再按一次退出融易记", ShadowToast.getTextOfLatestToast());
		assertFalse(host.isFinishing());
		host.onBackPressed();
		assertTrue(host.isFinishing());
	}

	@Test
	public void changeTabToMoreActionOpensUploadEachTime() {
		MainTabHost host = start(MainTabHost.class);
		// Run twice, leaving the More tab in between, to show that every broadcast switches to
		// More and opens UploadCardActivity, not only the first.
		for (int i = 0; i < 2; i++) {
			host.sendBroadcast(new Intent("changeTabToMoreAction"));
			idle(100);
			assertNotNull(shown(host, MoreFragment.class));
			assertEquals(UploadCardActivity.class.getName(), nextScreen(host));
			host.switchTab("tag_custom");
		}
	}
}
