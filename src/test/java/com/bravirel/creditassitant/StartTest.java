package com.bravirel.creditassitant;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.UserAccount;
import com.bravirel.creditassitant.service.PhoneNoticeService;
import com.bravirel.creditassitant.service.TimingService;
import com.bravirel.creditassitant.util.AppExitHelper;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** Jobs 1-3: start (splash, lock, guide), the guide pages and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private ReplacementServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = ReplacementServer.start(0);
		server.useAsProxy();
		app = RuntimeEnvironment.getApplication();
		AppGlobals.cityCode = "-1";
		AppGlobals.userProfile = new UserAccount();
		AppExitHelper.prepare();
		AppExitHelper.reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void idle(int millis) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper while worker threads answer, until cond holds (bounded). */
	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
			idle(100);
			Thread.sleep(50);
		}
	}

	static String next(Activity activity) {
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void launchStartsAppAndRedirectsOnceToGuide() {
		assertTrue(app instanceof RongApplication);
		List<String> services = new ArrayList<String>();
		for (Intent s; (s = Shadows.shadowOf(app).getNextStartedService()) != null;) {
			services.add(s.getComponent().getClassName());
		}
		assertTrue(services.contains(TimingService.class.getName()));
		assertTrue(services.contains(PhoneNoticeService.class.getName()));
		assertEquals(8, CustomerManager.getInstance().getGuessedItems().size());
		assertEquals("13", RongApplication.deviceInfo.getVersionCode());
		assertFalse(AppGlobals.loggedIn);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup();
		loading.pause().resume();
		idle(3000);
		assertEquals(GuideActivity.class.getName(), next(loading.get()));
		assertNull(next(loading.get()));
		assertTrue(loading.get().isFinishing());
	}

	@Test
	public void startGoesToLockWhenLockedAndToMainAfterTheGuide() {
		PrefsHelper prefs = PrefsHelper.getInstance(app);
		prefs.putString("pre_key_start_lock", String.valueOf(System.currentTimeMillis()));
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent lock = Shadows.shadowOf(loading).getNextStartedActivity();
		assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue(lock.getBooleanExtra("enterLoad", false));
		assertTrue(loading.isFinishing());

		prefs.putString("pre_key_first", "first");
		prefs.putString("versioncode", RongApplication.deviceInfo.getVersionCode());
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertEquals(MainTabHost.class.getName(), next(guide));
	}

	@Test
	public void loggedInStartReadsCardStatusFromServer() throws Exception {
		MoreTabTest.register("13911110001", "123456");
		MoreTabTest.logIn(app, "13911110001", "123456");
		AppGlobals.cityCode = null;
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		waitFor(() -> Shadows.shadowOf(loading).peekNextStartedActivity() != null);
		assertEquals("-1", AppGlobals.cityCode);
		assertEquals(GuideActivity.class.getName(), next(loading));
	}

	@Test
	public void guidePagesEndWithLaterAndWeixinLogin() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.id_guide_viewpaper);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		idle(100);

		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		Shadows.shadowOf(app.getPackageManager()).installPackage(wx);
		guide.findViewById(R.id.btnloginwx).performClick();
		Intent toWx = Shadows.shadowOf(guide).getNextStartedActivity();
		assertEquals("com.tencent.mm", toWx.getComponent().getPackageName());
		assertEquals("snsapi_userinfo", toWx.getStringExtra("_wxapi_sendauth_req_scope"));

		guide.findViewById(R.id.btnlater).performClick();
		assertEquals(MainTabHost.class.getName(), next(guide));
		assertTrue(guide.isFinishing());
	}

	private static Fragment shown(MainTabHost host, Class<?> cls) {
		Fragment f = host.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
		return f != null && f.isAdded() && !f.isDetached() ? f : null;
	}

	@Test
	public void mainScreenTabsIndexTagRedDotAndShortcut() {
		Intent intent = new Intent(app, MainTabHost.class).putExtra("extra_index_tag", "tag_task");
		ActivityController<MainTabHost> controller = Robolectric.buildActivity(MainTabHost.class, intent).setup();
		MainTabHost host = controller.get();
		TabHost tabs = (TabHost) host.findViewById(android.R.id.tabhost);
		assertEquals("tag_task", tabs.getCurrentTabTag());
		assertNotNull(shown(host, AlarmListActivity.class));
		// Robolectric's TabHost keeps the indicators in its specs, not in the TabWidget
		View more = Shadows.shadowOf(Shadows.shadowOf(tabs).getSpecByTag("tag_setting")).getIndicatorAsView();
		assertEquals("更多", ((TextView) more.findViewById(R.id.title)).getText());
		View redDot = more.findViewById(R.id.iv_red_point);
		assertEquals(View.VISIBLE, redDot.getVisibility());

		String[] tags = { "tag_custom", "tag_comunication", "tag_get_customer", "tag_setting" };
		Class<?>[] classes = { CustomerListFragment.class, DiscoverTabActivity.class, CustomerFragment.class, MoreFragment.class };
		for (int i = 0; i < tags.length; i++) {
			host.switchTab(tags[i]);
			assertNotNull(tags[i], shown(host, classes[i]));
			assertNull(shown(host, AlarmListActivity.class));
			assertEquals(tags[i], host.getIntent().getStringExtra("extra_index_tag"));
		}
		assertEquals(View.GONE, redDot.getVisibility());

		controller.pause().resume();
		int shortcuts = 0;
		for (Intent b : Shadows.shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(b.getAction())) {
				shortcuts++;
				Intent launch = b.getParcelableExtra("android.intent.extra.shortcut.INTENT");
				assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
			}
		}
		assertEquals(1, shortcuts);
	}

	@Test
	public void backTwiceExits() {
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class).setup().get();
		host.onBackPressed();
		assertEquals("再按一次退出融易记", ShadowToast.getTextOfLatestToast());
		assertFalse(host.isFinishing());
		host.onBackPressed();
		assertTrue(host.isFinishing());
	}

	@Test
	public void changeTabToMoreActionOpensUploadEachTime() {
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class).setup().get();
		for (int i = 0; i < 2; i++) {
			host.sendBroadcast(new Intent("changeTabToMoreAction"));
			idle(100);
			assertNotNull(shown(host, MoreFragment.class));
			assertEquals(UploadCardActivity.class.getName(), next(host));
			host.switchTab("tag_custom");
		}
	}
}
