package com.bravirel.creditassitant.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send-code button only while the phone field holds at least 11 characters after
 * trimming.
 */
final class PhoneTextWatcher implements TextWatcher {
	
	final UploadCardActivity activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	PhoneTextWatcher(UploadCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than the s argument, and trims it. Ten digits plus
		// surrounding spaces stay below 11, so the button remains disabled.
		String phoneString = this.activity.phoneEdit.getText().toString().trim();
		if (phoneString.length() >= 11)
			this.activity.sendCodeButton.setEnabled(true);
		else
			this.activity.sendCodeButton.setEnabled(false);
		
	}
}
