/*
 * Date picker callback that copies the chosen year, month and day into PassOrderActivity and asks
 * it to redraw the date text.
 */
package com.bravirel.creditassitant.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class PassDateListener
    implements android.app.DatePickerDialog.OnDateSetListener
{
    PassDateListener(PassOrderActivity passorderactivity)
    {
        activity = passorderactivity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        activity.year = i;
        // The month comes straight from DatePicker, which counts from 0 (January is 0), and is
        // stored unchanged.
        activity.month = j;
        activity.day = k;
        activity.updateDateText();
    }

    final PassOrderActivity activity;
}
