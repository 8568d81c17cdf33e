/*
 * Caches the root layout, two text views and icon of one feedback row, so they are looked up once
 * per row view.
 */
package com.bravirel.creditassitant.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FeedBackViewHolder
{
    LinearLayout rootLayout;
    TextView subtitleView;
    TextView titleView;
    ImageView iconView;
}
