package com.bravirel.creditassitant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bravirel.creditassitant.activity.GuideActivity;
import com.bravirel.creditassitant.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void firstRunGoesFromLoadingToGuide() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof RongApplication);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());

		Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Intent next = Shadows.shadowOf(loading).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.isFinishing());
	}
}
