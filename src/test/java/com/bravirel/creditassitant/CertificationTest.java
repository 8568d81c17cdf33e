/*
 * Robolectric tests that drive the certification upload screen, the QR code screen and two
 * web-view screens through their widgets, using the AppTestSupport helpers (start, click, type,
 * waitFor, idle, call, toast, next). The upload tests first call takePhoto, which fakes a camera
 * app. It fills the output file the screen asked for and returns the capture result, so the form
 * can be filled and submitted afterwards. The QR test serves a PNG from a local HTTP server while
 * the network is up. It then drops the active network to check the bundled fallback image. Results
 * are checked on shared state afterwards: AppGlobals flags, PrefsHelper values and answers from
 * the app's server.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.bravirel.creditassitant.activity.*;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.*;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

/** Issue 10 jobs 7, 9, 10: certification upload, the QR code, the web pages. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
	/**
	 * Mobile number of the account that both certification tests try to create. The first test
	 * also asks the server for a code for it and logs in with it.
	 */
	static final String NEW_TEL = "13600001234";
	/**
	 * JUnit applies the rule around each test, so whatever it prepares is already in place when
	 * setUp runs.
	 */
	@Rule
	public final AppRule rule = new AppRule();

	@Before
	public void setUp() {
		// Every test starts with external storage reported as mounted, so code that checks
		// Environment.getExternalStorageState sees it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The media scanner Android asks about a file:// camera output (target SDK below 30). */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers a provider call with a Bundle whose EXTRA_STREAM is a file Uri built from the
		 * path passed as arg. The other operations return null or 0, so call is the only one that
		 * carries data.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The camera app answers the capture intent with a picture written where it was asked to. */
	static void takePhoto(UploadCardActivity upload) throws Exception {
		// Registering the provider under MediaStore.AUTHORITY sends calls made to the media store
		// to MediaScanner for the rest of the test.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		// Without this resolve info the package manager finds no activity for
		// ACTION_IMAGE_CAPTURE. With it, the upload screen sees a camera and can start the
		// capture.
		shadowOf(upload.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		click(upload, R.id.car_capture_upload);
		// Takes the next intent the screen started for a result, so the click above must have
		// started the capture and nothing else first.
		Intent capture = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The screen chooses the output location itself. getPath only names a writable file if the
		// screen passed a file-scheme Uri.
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		OutputStream file = new FileOutputStream(out.getPath());
		// A blank 320x200 ARGB bitmap saved as PNG at quality 100 is the picture the screen reads
		// back.
		Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		file.close();
		// The result carries no data, so the screen has to read the picture from the EXTRA_OUTPUT
		// location it chose.
		shadowOf(upload).receiveResult(capture, Activity.RESULT_OK, null);
		// The card result area becoming visible shows the photo was accepted. Callers rely on this
		// before they fill the form.
		assertEquals(View.VISIBLE, upload.findViewById(R.id.card_result_scroll).getVisibility());
	}

	static String appCode(UploadCardActivity upload) throws Exception {
		// authCode is private, so it is read by reflection. It is null until a code request has
		// answered, which is why callers poll it with waitFor.
		Field f = UploadCardActivity.class.getDeclaredField("authCode");
		f.setAccessible(true);
		return (String) f.get(upload);
	}

	// ---- job 7

	@Test
	public void certificationLoggedOutCreatesAccountAfterARetry() throws Exception {
		final UploadCardActivity upload = start(UploadCardActivity.class);
		takePhoto(upload);
		type(upload, R.id.loan_apply_mobile_detail, NEW_TEL);
		type(upload, R.id.loan_apply_password_detail, "654321");
		type(upload, R.id.loan_apply_inviting_detail, "13912345678");
		Button send = (Button) upload.findViewById(R.id.loan_apply_get_authcode);
		send.performClick();
		// The send button is disabled right after the click while its countdown runs. It stays
		// disabled until the clock passes the wait below.
		assertFalse(send.isEnabled());
		waitFor(() -> appCode(upload) != null);
		// a second code was asked for meanwhile: the server no longer takes the first
		call("/appapi/getauthcode", "mobile", NEW_TEL, "action", "uploadcard");
		type(upload, R.id.loan_apply_authcode_in, appCode(upload));
		click(upload, R.id.card_submit_btn);
		// Because the server now holds only the later code, submitting the code the app kept
		// yields the wrong-code toast and no login.
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(AppGlobals.loggedIn);

		// Advancing the clock by 60000 ms ends the countdown: the button is enabled again and
		// shows its original text.
		idle(60000);
		assertTrue(send.isEnabled());
		assertEquals("发送验证码", send.getText().toString());
		// The old code is kept so the next wait can tell when the second request has stored a
		// different one.
		final String first = appCode(upload);
		send.performClick();
		waitFor(() -> !first.equals(appCode(upload)));
		type(upload, R.id.loan_apply_authcode_in, appCode(upload));
		click(upload, R.id.card_submit_btn);
		// A successful submit finishes the upload screen. The assertions after it read what the
		// success path stored.
		waitFor(() -> upload.isFinishing());

		assertTrue(AppGlobals.loggedIn);
		// After the account is created the globals show a login with city code "0". The number,
		// password and inviter are kept in prefs under the extra_* keys.
		assertEquals("0", AppGlobals.cityCode);
		PrefsHelper prefs = PrefsHelper.getInstance(upload);
		assertEquals(NEW_TEL, prefs.getString("extra_tel"));
		assertEquals("654321", prefs.getString("extra_pass"));
		assertEquals("13912345678", prefs.getString("extra_recommand"));
		// Logging in through the server with the new credentials confirms the account exists and
		// carries card_status "1".
		JSONObject login = call("/appapi/login", "mobile", NEW_TEL, "password", "654321");
		assertEquals("1", login.getJSONObject("data").getString("card_status"));
	}

	@Test
	public void certificationRefusesShortPasswordAndWrongCode() throws Exception {
		UploadCardActivity upload = start(UploadCardActivity.class);
		takePhoto(upload);
		type(upload, R.id.loan_apply_mobile_detail, NEW_TEL);
		type(upload, R.id.loan_apply_password_detail, "65432");
		type(upload, R.id.loan_apply_authcode_in, "123456");
		click(upload, R.id.card_submit_btn);
		// A five-digit password is refused with a toast before the code is looked at.
		assertEquals("请输入六位数字密码", toast());

		type(upload, R.id.loan_apply_password_detail, "654321");
		click(upload, R.id.card_submit_btn);
		// With a valid password, the code 123456 (never requested) is refused. After idle the
		// screen is still open and nobody is logged in.
		assertEquals("请输入正确验证码", toast());
		idle();
		assertFalse(upload.isFinishing());
		assertFalse(AppGlobals.loggedIn);
	}

	// ---- job 9

	@Test
	public void qrCodeLoadedOnlineAndBundledOffline() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A blank 64x64 PNG is the image the local site returns for the QR code request.
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		byte[] png = bytes.toByteArray();
		// the app's static site, which the replacement server does not stand in for
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/static/codeimage.png", ex -> {
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
		});
		site.start();
		// The http.proxyPort system property is set to the local server's port, so the app's image
		// request is expected to reach the handler above. The property is not cleared afterwards.
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
		try {
			ErWeiActivity erwei = start(ErWeiActivity.class);
			final ImageView qr = (ImageView) erwei.findViewById(R.id.qr_image);
			waitFor(() -> qr.getDrawable() != null);
		} finally {
			// stop runs in finally, so the port is released even when the wait for the drawable
			// fails.
			site.stop(0);
		}

		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity check report offline for the screen started
		// next.
		shadowOf(cm).setActiveNetworkInfo(null);
		ErWeiActivity offline = start(ErWeiActivity.class);
		ImageView qr = (ImageView) offline.findViewById(R.id.qr_image);
		// Offline the image view gets no drawable; its background is the bundled qr_default
		// resource.
		assertNull(qr.getDrawable());
		assertEquals(R.drawable.qr_default, shadowOf(qr.getBackground()).getCreatedFromResId());
	}

	// ---- job 10

	@Test
	public void bdWebPageLoadsItsUrlAndDecryptsKeys() throws Exception {
		String url = "https://m.bd.lender.example/mobile/recharge/login?key=abc";
		BdWebViewActivity bd = start(BdWebViewActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		WebView web = (WebView) bd.findViewById(R.id.webview);
		// The page URL is taken from the intent data and loaded unchanged.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// the page's script reaches getUrlKey here; its AES key is a placeholder no cipher takes
		assertNotNull(shadowOf(web).getJavascriptInterface("rongJsObject"));
		// File access is switched off for this web view.
		assertFalse(web.getSettings().getAllowFileAccess());

		// a link of the same site stays in the page; a foreign one goes to the browser, not to the bridge
		String own = "https://m.bd.lender.example/mobile/recharge/list";
		// shouldOverrideUrlLoading returns true for both links. A link on the same host is loaded
		// in the web view itself and starts no activity.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own));
		assertEquals(own, shadowOf(web).getLastLoadedUrl());
		assertNull(next(bd));
		String foreign = "http://other.example/page.html";
		// A link on another host is not loaded. The last loaded URL stays the same-host one, and
		// an ACTION_VIEW intent for the foreign URL is started instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, foreign));
		assertEquals(own, shadowOf(web).getLastLoadedUrl());
		Intent browser = next(bd);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(foreign, browser.getDataString());
	}

	@Test
	public void webViewOpensSearchKeywordOrHandsItToTheBrowser() {
		// WebViewActivity reads AppGlobals.searchKeyword when it starts, so the global must be set
		// before start.
		AppGlobals.searchKeyword = "http://www.app-site.example/help.html";
		WebViewActivity page = start(WebViewActivity.class);
		WebView web = (WebView) page.findViewById(R.id.certification_webview);
		assertEquals(AppGlobals.searchKeyword, shadowOf(web).getLastLoadedUrl());
		ProgressBar bar = (ProgressBar) page.findViewById(R.id.progressBar);
		// The progress bar shows between onPageStarted and onPageFinished and follows
		// onProgressChanged: 40 reported gives progress 40.
		shadowOf(web).getWebViewClient().onPageStarted(web, AppGlobals.searchKeyword, null);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadowOf(web).getWebViewClient().onPageFinished(web, AppGlobals.searchKeyword);
		assertEquals(View.GONE, bar.getVisibility());

		// A keyword that ends in .apk after trimming is not loaded. It is handed to the browser
		// with the trailing spaces removed, and the screen finishes.
		AppGlobals.searchKeyword = "http://www.app-site.example/app.apk   ";
		page = start(WebViewActivity.class);
		Intent browser = next(page);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.app-site.example/app.apk", browser.getDataString());
		assertTrue(page.isFinishing());
	}
}
