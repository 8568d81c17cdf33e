/*
 * Clears a customer's reminder by zeroing the alarm time on the cached Customer, then rebuilds
 * alarms through AlarmUtil.
 */
package com.bravirel.creditassitant.model;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.util.AlarmUtil;
import com.bravirel.creditassitant.util.CustomerManager;

/**
 * 提醒: a customer's reminder lives in its alarm time.
 */
public final class Reminders {

    /**
     * Clears the reminder of the customer (if it is still cached) and re-arms the timing
     * service, so no alarm fires for it.
     */
    public static void deleteForCustomer(String customerId) {
        Customer customer = CustomerManager.getInstance().getCustomer(customerId);
        if (customer != null) {
            customer.setAlarmTime(0);
        }
        // Runs even when the customer is not cached, so then only the rescheduling happens.
        AlarmUtil.reschedule(RongApplication.instance);
    }
}
