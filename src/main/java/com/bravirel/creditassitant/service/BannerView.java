/*
 * Builds a vertical LinearLayout that fills its parent's width and wraps its height, with the
 * inflated banner_view layout as its only child.
 */
package com.bravirel.creditassitant.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravirel.creditassitant.R;

public final class BannerView extends LinearLayout {

    /**
     * FILL_PARENT is the deprecated name of MATCH_PARENT, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public BannerView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams  params = new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        LayoutInflater layoutInflater = LayoutInflater
                .from(context);
        // Inflating with a null root drops the layout's own root parameters, so the params given
        // here decide its size.
        addView(layoutInflater.inflate(R.layout.banner_view, null), params);
    }

}
