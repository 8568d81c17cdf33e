/*
 * Holds a city row's initial-letter header and name views so recycled rows skip view lookups.
 */
package com.bravirel.creditassitant.adapter;

import android.widget.TextView;

final class CityListViewHolder {

	TextView letterText;

	TextView cityNameText;

}
