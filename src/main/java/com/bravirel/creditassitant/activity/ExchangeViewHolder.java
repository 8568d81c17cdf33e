/*
 * Holds a row's child views so recycled rows skip repeated findViewById lookups.
 */
package com.bravirel.creditassitant.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ExchangeViewHolder {
	Button button;
	TextView description;
	ImageView icon;
	TextView title;
}
