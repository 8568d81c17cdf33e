/*
 * Plain holder of an int type and a text string, tied to the DifficultCustomerListActivity passed
 * to its constructor.
 */
package com.bravirel.creditassitant.activity;

public final class DifficultCustomerHolder
{
    public int type;
    public String text;
    final DifficultCustomerListActivity activity;

    public DifficultCustomerHolder(DifficultCustomerListActivity paramDifficultCustomerListActivity)
    {
        activity = paramDifficultCustomerListActivity;
    }
}
