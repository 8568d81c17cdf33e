/*
 * Holds one day's bucket of actions: the day as a millisecond timestamp in date, and the actions
 * in a list that starts empty.
 */
package com.bravirel.creditassitant.activity;

import java.util.ArrayList;

final class ActionGroup {

    public long date;
    public ArrayList actions;
    final CustomerDetailActivity activity;

    public ActionGroup(CustomerDetailActivity customerdetailactivity) {
        activity = customerdetailactivity;
        actions = new ArrayList();
    }
}
