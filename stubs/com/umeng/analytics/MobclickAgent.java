package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (named in the README). Events are not sent anywhere: they
 * are kept in memory in {@link #events}, in the order they were recorded, where a test may read
 * them. Page and session calls keep the current page and whether the app is in the foreground.
 */
public final class MobclickAgent {

	/** One recorded event: its id and, for onEvent(Context, String, Map), its attributes. */
	public static final class Event {
		public final String id;
		public final Map attributes;

		Event(String id, Map attributes) {
			this.id = id;
			this.attributes = attributes;
		}
	}

	public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
	public static String currentPage;
	public static boolean resumed;
	public static boolean activityDurationTrack = true;
	public static boolean onlineConfigRequested;

	private MobclickAgent() {
	}

	public static void onEvent(Context context, String eventId) {
		events.add(new Event(eventId, null));
	}

	public static void onEvent(Context context, String eventId, Map attributes) {
		events.add(new Event(eventId, attributes));
	}

	public static void onPageStart(String page) {
		currentPage = page;
	}

	public static void onPageEnd(String page) {
		if (page != null && page.equals(currentPage)) {
			currentPage = null;
		}
	}

	public static void onResume(Context context) {
		resumed = true;
	}

	public static void onPause(Context context) {
		resumed = false;
	}

	public static void openActivityDurationTrack(boolean track) {
		activityDurationTrack = track;
	}

	/** There is no online-config server behind this stand-in; it only notes that it was asked. */
	public static void updateOnlineConfig(Context context) {
		onlineConfigRequested = true;
	}
}
