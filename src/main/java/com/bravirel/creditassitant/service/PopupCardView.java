/*
 * Builds a vertical LinearLayout that wraps its content and holds the inflated popup_card layout,
 * the card that PopupHelper fills with a name or number and shows in its overlay window.
 */
package com.bravirel.creditassitant.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bravirel.creditassitant.R;

public final class PopupCardView extends LinearLayout {

	public PopupCardView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(p);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		addView(layoutInflater.inflate(R.layout.popup_card, null), p);
	}

}
