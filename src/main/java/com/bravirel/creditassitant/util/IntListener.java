/*
 * Callback interface that hands one int index to its implementer.
 */
package com.bravirel.creditassitant.util;

public interface IntListener {
    public void onIndex(int index);
}
