/*
 * Applies results from the background requests to MoreFragment's views: what code 0 re-renders the
 * verification row from AppGlobals.cityCode, and what code 109 writes AppGlobals.cityLevel into
 * the balance text.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.PrefsHelper;

final class MoreFragmentHandler extends Handler {
    final MoreFragment fragment;

    MoreFragmentHandler(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Same mapping as in MoreFragment.onResume: "0" and "1" disable the row, "2" and
                // unknown values enable it, and unknown values keep the current label.
                if ("0".equals(AppGlobals.cityCode)) {
                    this.fragment.authStatusText.setText("实名认证(等待审核)");
                    this.fragment.authLayout.setEnabled(false);
                    return;
                } else if ("1".equals(AppGlobals.cityCode)) {
                    this.fragment.authStatusText.setText("实名认证(审核通过)");
                    this.fragment.authLayout.setEnabled(false);
                    // Also persists "1" under "card_status", the same key that
                    // MoreCardStatusCallback writes.
                    PrefsHelper.getInstance(this.fragment.getActivity()).putString("card_status", AppGlobals.cityCode);
                    return;
                } else if ("2".equals(AppGlobals.cityCode)) {
                    this.fragment.authStatusText.setText("实名认证(审核失败)");
                    this.fragment.authLayout.setEnabled(true);
                    return;
                } else {
                    this.fragment.authLayout.setEnabled(true);
                    return;
                }
            case 109:
                // An empty or null balance leaves the previous text on screen.
                if (!TextUtils.isEmpty(AppGlobals.cityLevel)) {
                    this.fragment.balanceText.setText(AppGlobals.cityLevel);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
