/*
 * Static helpers shared by the Robolectric tests, grouped into screens, the replacement server and
 * the phone. AppRule resets the process-wide state and starts a server for each test. Screens are
 * built with Robolectric.buildActivity(...).setup() and driven by direct clicks and setText. Work
 * handed to worker threads is awaited by alternating main-looper idling with real sleeps. Server
 * state is read and written through signed requests or by reflecting into the server's private
 * maps. The phone side fakes installed packages, the SMS system service and content providers kept
 * in in-memory SQLite.
 */
package com.bravirel.creditassitant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.TextView;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.*;
import com.bravirel.creditassitant.net.*;
import com.bravirel.creditassitant.util.*;
import com.bravirel.creditassitant.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import server.ReplacementServer;

/** What the tests share: screens, taps and texts, waiting for worker threads, the server, the phone's stores. */
public final class AppTestSupport {
	/** The replacement server of the running test (see AppRule). */
	static ReplacementServer server;

	/**
	 * Only static helpers; no instances.
	 */
	private AppTestSupport() {
	}

	/**
	 * Before each test: the process-wide state reset (resetGlobals) and the replacement server started,
	 * with the app's hosts pointed at it; after: the server stopped.
	 */
	public static final class AppRule extends ExternalResource {
		@Override
		protected void before() throws Exception {
			// Static fields outlive a test in the same JVM, so they are reset before anything of
			// the new test runs.
			resetGlobals();
			startServer();
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	static void startServer() throws Exception {
		server = ReplacementServer.start(0);
		server.useAsProxy();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The process-wide state that a fresh start leaves (logged out, the app just seen); it outlives a test. */
	static void resetGlobals() throws Exception {
		AppGlobals.currentCity = null;
		AppGlobals.locatedCity = null;
		AppGlobals.cityList = null;
		AppGlobals.bdInfo = null;
		AppGlobals.loggedIn = false;
		AppGlobals.userProfile = new UserAccount();
		AppGlobals.userId = null;
		AppGlobals.bdBound = false;
		AppGlobals.configLoaded = false;
		AppGlobals.debugMode = false;
		AppGlobals.cityCode = "-1";
		AppGlobals.cityLevel = "0";
		AppGlobals.searchKeyword = "";
		AppGlobals.openActivities.clear();
		ShareState.shareMode = 0;
		ShareState.shareResult = 0;
		CustomerManager.getInstance().shareInfo = null;
		// Robolectric makes a new Application for each test, so these singletons would otherwise
		// keep the previous test's context.
		resetSingletons(WeixinChecker.class, QQShare.class);
		AppExitHelper.prepare();
		AppExitHelper.reset();
	}

	static <T extends Activity> T start(Class<T> cls) {
		// setup() takes the activity through create, start, postCreate and resume, so its views
		// are laid out and listeners are set.
		return Robolectric.buildActivity(cls).setup().get();
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The main screen on the given tab (extra_index_tag). */
	static MainTabHost tab(String tag) {
		return start(MainTabHost.class, new Intent().putExtra("extra_index_tag", tag).putExtra("extra_lock", false));
	}

	static CustomerDetailActivity detail(String customerId) {
		return start(CustomerDetailActivity.class, new Intent().putExtra("extra_customer_id", customerId));
	}

	/** Starts the screen the intent names. */
	static Activity open(Intent intent) throws Exception {
		// The intent must name its component; an implicit intent makes getComponent return null
		// and this throws.
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	static void click(Activity a, int id) {
		// The click listener runs right away, but work it posts or hands to threads needs idle,
		// waitFor or opened before it shows.
		a.findViewById(id).performClick();
	}

	/**
	 * Sets the text directly, so TextWatchers fire but no key events are sent.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	/** The texts of a view and its children, joined by '|'. */
	static String texts(View v) {
		// A TextView, including subclasses such as buttons and edit fields, gives its own text; a
		// group joins its children's texts, each followed by '|'. For example two labels "a" and
		// "b" give "a|b|"; any other view gives "".
		if (v instanceof TextView) {
			return text(v);
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
			}
		}
		return sb.toString();
	}

	/** The text of the last toast; CustomToast shows it in its own view. */
	static String toast() {
		// Reads the toast's own view, so that view has to be a TextView or the cast fails.
		return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView());
	}

	/** The screen that was started last, or null. */
	static Intent next(Activity a) {
		// Robolectric removes the intent it returns, so a second call gives the next started
		// screen or null.
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	/** The class name of the screen that was started last, or null. */
	static String nextScreen(Activity a) {
		Intent next = next(a);
		return next == null ? null : next.getComponent().getClassName();
	}

	static void assertStarted(Class<?> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	static void idle() {
		// Runs the tasks due now without moving the looper clock; idle(millis) moves the clock and
		// runs delayed tasks as they fall due.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	static void idle(long millis) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper while worker threads answer, until done holds (5 s at most). */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// The condition is checked before each round; 100 rounds move the looper clock up to 10 s
		// while real time passes for about 5 s.
		for (int i = 0; i < 100 && !done.call(); i++) {
			idle(100);
			Thread.sleep(50);
		}
		// One more idle and a final check, so a condition that came true during the last round
		// still passes.
		idle();
		assertTrue("timed out", done.call());
	}

	/** The next screen the app opens, waiting for its timers and worker threads; null if none in 5 s. */
	static Intent opened() throws InterruptedException {
		// Up to 50 rounds of 100 ms looper time and 50 ms of sleep.
		for (int i = 0; i < 50; i++) {
			idle(100);
			// Watches the application rather than one activity, so screens started by services or
			// the app context are seen too; the returned intent is removed from the queue.
			Intent next = Shadows.shadowOf(app()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Taps the cell of the customer detail's stage strip that shows stage, as a finger would. */
	static void tapStage(Activity detail, String stage) {
		// Each cell of the hlv strip shows its stage in tv_cus_tag; the first cell whose text
		// matches is tapped.
		ViewGroup strip = (ViewGroup) detail.findViewById(R.id.hlv);
		for (int i = 0; i < strip.getChildCount(); i++) {
			View cell = strip.getChildAt(i);
			if (stage.equals(text(cell, R.id.tv_cus_tag))) {
				int[] at = new int[2];
				cell.getLocationOnScreen(at);
				long t = SystemClock.uptimeMillis();
				// Aims at the cell's centre in screen coordinates, because the events go to the
				// strip, which finds the cell from the touch point.
				float x = at[0] + cell.getWidth() / 2f, y = at[1] + cell.getHeight() / 2f;
				strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				// Lifts 50 ms after the press, a short tap; idle(500) lets the strip's handlers
				// run.
				strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				idle(500);
				return;
			}
		}
		throw new AssertionError("no cell " + stage);
	}

	/** A customer at the first stage. */
	static Customer customer(String id, String name, String tel) {
		Customer c = new Customer();
		c.setCustomerId(id);
		c.setName(name);
		c.setTel(tel);
		c.setProgress("潜在客户");
		return c;
	}

	/** Stores the customer as the app does and puts it first in the cache. */
	static Customer store(Customer c) {
		// Writes to the DAO's database and to the cache, so screens find the customer through
		// either one.
		CustomerManager.getCustomerDao(app()).insert(c);
		CustomerManager.getInstance().addCustomer(c);
		return c;
	}

	// ---------------------------------------------------------------- the replacement server

	/** A signed POST straight to the server, as the app's requests are made. */
	static JSONObject call(String path, String... kv) throws Exception {
		RequestParams p = new RequestParams();
		// kv alternates key and value; an odd count throws on kv[i + 1].
		for (int i = 0; i < kv.length; i += 2) {
			p.putParam(kv[i], kv[i + 1]);
		}
		// The token is computed from the params already set, so it is added after all the others.
		p.putParam("token", RequestSigner.signParams(p));
		return new JSONObject(HttpClient.execute(RequestSigner.buildUrl(path), p));
	}

	/** A server account made as RegisterActivity and AuthCodeActivity make one: a code, then register. */
	static void register(String mobile, String password) throws Exception {
		// Takes the code from the getauthcode reply and sends it back in the register call.
		String code = call("/appapi/getauthcode", "mobile", mobile, "action", "register").getString("auth_code");
		JSONObject reply = call("/appapi/register", "mobile", mobile, "password", password, "auth_code", code,
				"invite_mobile", "");
		// An error value of 0 in the reply's result marks success.
		assertEquals(0, reply.getJSONObject("result").getInt("error"));
	}

	/** A new server account, logged in on the phone as LoginCallback leaves it. */
	static void logIn(String mobile, String password) throws Exception {
		register(mobile, password);
		PrefsHelper prefs = PrefsHelper.getInstance(app());
		// Skips the screen and the server log-in; only the phone's preferences and AppGlobals are
		// set.
		prefs.putString("pre_key_is_safed", "true");
		prefs.putString("pre_key_is_logined", "true");
		prefs.putString("extra_tel", mobile);
		prefs.putString("extra_pass", password);
		AppGlobals.loggedIn = true;
		AppGlobals.userProfile = new UserAccount();
		AppGlobals.userProfile.setMobile(mobile);
		AppGlobals.userProfile.setPassword(password);
		AppGlobals.userProfile.setLoggedIn(true);
	}

	/** Logs in on LoginActivity and waits until it closes. */
	static LoginActivity logInOnScreen(String mobile, String password) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.etTel, mobile);
		type(login, R.id.etPass, password);
		click(login, R.id.btnLogin);
		waitFor(login::isFinishing);
		return login;
	}

	/** The partner account 13800000001 bound as BdLoginCallback leaves it. */
	static void bindPartner() {
		PrefsHelper.getInstance(app()).putString("pre_key_bd_tel", "13800000001");
		PrefsHelper.getInstance(app()).putString("pre_key_bd_pwd", "123456");
	}

	static String pref(String key) {
		return PrefsHelper.getInstance(app()).getString(key);
	}

	static int balance(String mobile, String password) throws Exception {
		// Reads data.balance from the server's reply for this account.
		return call("/appapi/getbalance", "mobile", mobile, "password", password).getJSONObject("data").getInt("balance");
	}

	/** The server's state: authCodes.get(key), or accounts.get(key).field. */
	static Object serverField(String map, String key, String field) throws Exception {
		// For example serverField("accounts", "13900000000", "password") reads the private
		// accounts map and the password field of its entry; a missing key gives null, or a
		// NullPointerException when a field is asked for.
		Field f = ReplacementServer.class.getDeclaredField(map);
		f.setAccessible(true);
		Object v = ((Map<?, ?>) f.get(server)).get(key);
		if (field == null) {
			return v;
		}
		f = v.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(v);
	}

	// ---------------------------------------------------------------- the phone

	/** Drops the singletons of these classes, which keep the context of the application they were made in. */
	static void resetSingletons(Class<?>... classes) throws Exception {
		for (Class<?> c : classes) {
			for (Field f : c.getDeclaredFields()) {
				// Only static fields typed as their own class, the singleton instance, are
				// cleared; set(null, null) relies on the field being static.
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** Installs an app package (WeChat's with the SDK level that lets it share to the timeline). */
	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putInt(ConstantsAPI.WXAPP_SDK_INT_META, 0x21020001);
		// Robolectric's package manager then reports the package as installed.
		Shadows.shadowOf(app().getPackageManager()).installPackage(info);
	}

	/** What WeChat sends back after a share or a sign-in. */
	static WXEntryActivity weixinReplies(int command, String openId) {
		// The extras are what the SDK's handleIntent reads into a reply: the command picks the
		// sign-in or share branch, and error code 0 is ERR_OK.
		Intent reply = new Intent(app(), WXEntryActivity.class).putExtra(ConstantsAPI.EXTRA_COMMAND_TYPE, command)
				.putExtra(ConstantsAPI.EXTRA_RESP_ERRCODE, 0).putExtra(ConstantsAPI.EXTRA_RESP_OPENID, openId);
		return start(WXEntryActivity.class, reply);
	}

	/** The phone's SMS service, which Robolectric leaves out (SmsManager asks it for the subscription). */
	static void smsService() throws Exception {
		// ISms is a hidden platform interface, so it is loaded by name.
		Class<? extends IInterface> isms = Class.forName("com.android.internal.telephony.ISms").asSubclass(IInterface.class);
		// The proxy answers asBinder with a new Binder, int methods with 1, boolean methods with
		// false and everything else with null.
		ShadowServiceManager.addBinderService("isms", isms, (IInterface) Proxy.newProxyInstance(isms.getClassLoader(),
				new Class[] { isms }, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
						: method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null));
	}

	/** The phone's contacts, call log and SMS stores: the table of a uri is its path (or authority). */
	public static class PhoneData extends ContentProvider {
		/**
		 * Each registered authority gets its own provider instance and with it its own in-memory
		 * database.
		 */
		final SQLiteDatabase db = SQLiteDatabase.create(null);

		static void setUp(String... authorities) {
			for (String authority : authorities) {
				Robolectric.setupContentProvider(PhoneData.class, authority);
			}
		}

		static String table(Uri uri) {
			String path = uri.getPath();
			return (path == null || path.length() < 2 ? uri.getAuthority() : path.substring(1)).replace('/', '_');
		}

		static void add(Uri uri, Object... pairs) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < pairs.length; i += 2) {
				// Every value is stored as its string form, so a type of 1 is kept as "1".
				values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
			}
			app().getContentResolver().insert(uri, values);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			try {
				// A table that has no rows yet does not exist, and the SQLiteException is answered
				// with an empty cursor with the asked columns.
				return db.query(table(uri), columns, selection, args, null, null, order);
			} catch (SQLiteException e) {
				return new MatrixCursor(columns);
			}
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The first row creates the table with that row's keys as untyped columns; later rows
			// with another key are not stored, as insert only reports failure with -1.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table(uri) + " (" + String.join(",", values.keySet()) + ")");
			db.insert(table(uri), null, values);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			// The app only inserts and queries here, so delete and update change nothing and
			// report 0 rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
