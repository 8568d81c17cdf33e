/*
 * Runs the whole app once under Robolectric and logs each screen it reaches, as a start command
 * rather than a test with assertions. start launches the manifest's launcher activity, and rest
 * then lets that screen's timers and threads run and reports the next screen it started. The loop
 * keeps following screens until three rounds in a row open nothing.
 */
package com.bravirel.creditassitant;

import static com.bravirel.creditassitant.AppTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.creditassitant.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Starts the app as Android would, in Robolectric (README: the start command): the manifest's
 * Application and launcher activity are created, with the replacement server on loopback, and
 * the screens the app opens are followed until it rests, printing each activity and its texts.
 * -Dlogin=mobile:password starts it logged in (the server's data files hold 13900000000:123456).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void start() throws Exception {
		startServer();
		// When set, the log-in is written into preferences and Application.onCreate runs again so
		// startup sees a logged-in account.
		String login = System.getProperty("login");
		if (login != null) {
			// -Dlogin=mobile:password starts the app logged in, as LoginCallback leaves it.
			PrefsHelper prefs = PrefsHelper.getInstance(app());
			prefs.putString("pre_key_is_logined", "true");
			// "13900000000:123456" splits into mobile and password; a value without ':' makes
			// index 1 throw ArrayIndexOutOfBoundsException.
			prefs.putString("extra_tel", login.split(":")[0]);
			prefs.putString("extra_pass", login.split(":")[1]);
			app().onCreate();
		}
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity current = startActivity(launch);
		// quiet counts rounds in a row that opened nothing; each round takes up to 10 steps of 500
		// ms looper time and 50 ms of sleep, and a new screen resets the count to 0.
		for (int quiet = 0; quiet < 3;) {
			Intent next = rest(current);
			// Texts are printed only after the first rest on a screen, so each screen is printed
			// once.
			if (quiet == 0) {
				printTexts(current.getWindow().getDecorView(), "   ");
			}
			if (next == null) {
				quiet++;
				continue;
			}
			quiet = 0;
			current = startActivity(next);
		}
		// No AppRule runs here, so the server started above is stopped by hand.
		server.stop();
	}

	static Activity startActivity(Intent intent) throws Exception {
		Activity activity = open(intent);
		System.out.println("== " + activity.getClass().getSimpleName());
		return activity;
	}

	/** Lets the app's timers and worker threads run for a while; returns the next screen it opened. */
	static Intent rest(Activity activity) throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			idle(500);
			Thread.sleep(50);
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			// Intents without a component, such as implicit ones, are skipped because opening a
			// screen needs a class name.
			if (next != null && next.getComponent() != null) {
				return next;
			}
		}
		return null;
	}

	static void printTexts(View view, String indent) {
		// Hidden views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), indent);
			}
		}
	}
}
