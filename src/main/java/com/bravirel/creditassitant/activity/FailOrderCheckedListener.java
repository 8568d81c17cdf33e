/*
 * Keeps the activity's selectedIds in step with the checkboxes: checking adds the button's tag as
 * a string, and unchecking removes it.
 */
package com.bravirel.creditassitant.activity;

import android.widget.CompoundButton;

final class FailOrderCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final FailOrderActivity activity;

    FailOrderCheckedListener(FailOrderActivity paramFailOrderActivity)
    {
        activity = paramFailOrderActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
    {
        // Each checkbox using this listener needs a non-null tag, since toString is called on it.
        if (paramBoolean)
            activity.selectedIds.add(paramCompoundButton.getTag().toString());
        else
            activity.selectedIds.remove(paramCompoundButton.getTag().toString());
    }
}
