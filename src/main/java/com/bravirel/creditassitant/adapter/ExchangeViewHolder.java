/*
 * Holds the mobile and content text views of one exchange row.
 */
package com.bravirel.creditassitant.adapter;

import android.widget.TextView;

final class ExchangeViewHolder {

	TextView mobileText;

	TextView contentText;

}
