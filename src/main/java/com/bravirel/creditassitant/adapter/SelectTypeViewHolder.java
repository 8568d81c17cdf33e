package com.bravirel.creditassitant.adapter;

import android.widget.TextView;

/**
 * Holds the title view as the row's tag, so recycled rows skip findViewById.
 */
final class SelectTypeViewHolder {

    TextView titleText;

}
