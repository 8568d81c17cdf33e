/*
 * Small entry points for the reminder screens, both ending in TimingService.startAlarm without
 * reset, which keeps a timer that is still ahead.
 */
package com.bravirel.creditassitant.util;

import android.content.Context;
import android.os.Vibrator;

import com.bravirel.creditassitant.service.TimingService;

/**
 * Reminder helpers for the alarm screens.
 */
public final class AlarmUtil {

    /**
     * Arms the timing service for the next reminder still to come.
     */
    public static void reschedule(Context context) {
        TimingService.startAlarm(context);
    }

    /**
     * Stops the alarm vibration, then arms the next reminder.
     */
    public static void silence(Context context) {
        // The vibrator service can be absent, and then only rescheduling happens.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
        reschedule(context);
    }
}
