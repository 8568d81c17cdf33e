/*
 * bind gives each row its own FocusEditTextClickListener, which receives this binder and the
 * EditText, so one binder can serve every row of an activity.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/**
 * Makes a whole form row focus its EditText: a tap anywhere on the row puts the cursor at the end
 * of the text and opens the soft keyboard.
 */
class EditTextBinder {

	final Activity activity;

	EditTextBinder(Activity activity) {
		this.activity = activity;
	}

	final void bind(View row, EditText editText) {
		row.setOnClickListener(new FocusEditTextClickListener(this, editText));
	}
}
