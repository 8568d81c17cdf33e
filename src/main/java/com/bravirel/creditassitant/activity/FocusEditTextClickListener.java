/*
 * Click handler that moves focus to its edit text and places the caret after any existing text. It
 * then forces the soft keyboard open through the owning binder's activity.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class FocusEditTextClickListener implements View.OnClickListener {

	private final EditText editText;
	
	FocusEditTextClickListener(EditTextBinder owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}
	
	@Override
	public void onClick(View v) {
		editText.requestFocus();
		String string = editText.getText().toString();
		// setSelection is skipped for empty text.
		if (string != null && string.length() > 0) {
			editText.setSelection(string.length());
		}
		((InputMethodManager)owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
			.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	final EditTextBinder owner;
	
}
