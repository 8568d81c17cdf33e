/*
 * Holds the flag image and the name, points and detail text views of one customer row.
 */
package com.bravirel.creditassitant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DifficultCustomerViewHolder {

    ImageView flagView;

    TextView nameText;

    TextView pointsText;

    TextView detailText;

}
