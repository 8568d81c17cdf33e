/*
 * Helpers for call-log data: sorting customers by time and matching phone numbers by their
 * trailing digits.
 */
package com.bravirel.creditassitant.util;

import java.util.ArrayList;
import java.util.Collections;

public final class CallLogUtil {

    /**
     * Sorts in place, earliest time first, through CustomerTimeComparator; every element must be a
     * Customer or the cast inside the comparator fails.
     */
    public static void sortCustomers(ArrayList customers) {
        Collections.sort(customers, new CustomerTimeComparator());
    }

    // True when both numbers have at least eight bytes and their last eight bytes match
    public static boolean matchLastEightDigits(String left, final String right) {
        if (left == null || right == null) {
            return false;
        }
        // Bytes come from the platform default charset, so the check compares bytes rather than
        // characters; for ASCII digits these are the same.
        final byte[] lefts = left.getBytes();
        final byte[] rights = right.getBytes();
        // Numbers shorter than eight bytes never match, even when they are identical.
        if (lefts.length < 8 || rights.length < 8) {
            return false;
        }
        // Both positions walk backwards from the last byte, so "13800138000" and "+8613800138000"
        // both end in "00138000" and match.
        int leftPos = lefts.length - 1;
        int rightPos = rights.length - 1;
        for (int i = 0; i < 8; i++) {
            if (lefts[leftPos] != rights[rightPos]) {
                return false;
            }
            leftPos--;
            rightPos--;
        }
        return true;
    }
}
