package com.bravirel.creditassitant.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bravirel.creditassitant.model.CallRecord;
import com.bravirel.creditassitant.service.CallStateTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PhoneCallUtil {

	// Number prefixes
	private static List SERVICE_NUMBERS = Arrays.asList("400", "800", "86");

	/**
	 * Helper to start Activity safely.
	 */
	@SuppressWarnings("unused")
    public static void startActivitySafely(Context act, Intent i) {
		// A missing call handler or CALL_PHONE permission is only logged, and the caller carries on.
		try {
			act.startActivity(i);
		} catch (ActivityNotFoundException | SecurityException e) {
			Log.e("IntentUtil", "", e);
		}
	}

    /**
     * Calls the number and moves the matching record to the front of the
     * list; without a match the customer data is marked for reloading.
     */
    public static void dialNumber(Context act, String url) {
        startActivitySafely(act, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url)));
		CallStateTracker.isIncomingCall = false;
		ArrayList<CallRecord> data = CustomerManager.getInstance().getCallRecords();
		int j = -1;
		// j tracks the index of the current record. Running off the end resets it to -1, meaning
		// no match.
		for (Iterator iterator = data.iterator();;) {
			if (!iterator.hasNext()) {
				j = -1;
				break;
			}
			CallRecord record = (CallRecord) iterator.next();
			j++;
			if (!CallLogUtil.matchLastEightDigits(url, record.getUrl()))
				continue;
			// Only the first record whose last eight digits match is refreshed and moved.
			record.setCreateTime(System.currentTimeMillis());
			break;
		}
		if (j != -1) {
			// Moves the match to the front. A match at index 3 goes to 0, and indices 0 to 2 shift
			// down by one.
			data.add(0, data.remove(j));
		} else {
			// No record matched, so the customer data is flagged for reloading.
			CustomerManager.getInstance().needReload = true;
		}
	}

}
