/*
 * Marks the shared CustomerManager dirty by setting its public flag directly; nothing is cleared
 * or sent here.
 */
package com.bravirel.creditassitant.model;

import com.bravirel.creditassitant.util.CustomerManager;

/**
 * Tells the customer cache that its customers changed, so the next backup sends them.
 */
public final class CustomerNotifier {

    public static void notifyChanged() {
        CustomerManager.getInstance().dirty = true;
    }
}
