/*
 * Holds the key and value text views of one detail row.
 */
package com.bravirel.creditassitant.adapter;

import android.widget.TextView;

final class DetailViewHolder {

	TextView keyText;

	TextView valueText;

}
