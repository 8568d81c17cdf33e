/*
 * Holds the content and date text views of one exchange-history row.
 */
package com.bravirel.creditassitant.adapter;

import android.widget.TextView;

final class MyExchangeViewHolder {

    TextView contentText;

    TextView dateText;

}
