/*
 * Keeps NoAgreeOrderActivity's two selection lists in step with a checkbox: checking adds the
 * button's trimmed text and its tag, and unchecking removes the same pair.
 */
package com.bravirel.creditassitant.activity;

import android.widget.CompoundButton;

final class CheckChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{
    CheckChangeListener(NoAgreeOrderActivity noagreeorderactivity) {
        activity = noagreeorderactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if(flag)
        {
            // Text and tag are read fresh on each change, so the remove branch only matches if
            // neither changed since the box was checked; a button without a tag would throw on
            // toString.
            activity.selectedReasonIds.add(compoundbutton.getText().toString().trim());
            activity.selectedReasonTexts.add(compoundbutton.getTag().toString());
        } else
        {
            activity.selectedReasonIds.remove(compoundbutton.getText().toString().trim());
            activity.selectedReasonTexts.remove(compoundbutton.getTag().toString());
        }
    }

    final NoAgreeOrderActivity activity;
}
