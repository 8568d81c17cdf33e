/*
 * Feeds tag labels to a list widget, with each cell a third of the screen width minus 10 wide. A
 * non-empty label array is padded with a blank entry at both ends, while an empty array gives no
 * items at all.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.ScreenUtil;

final class TagAdapter extends BaseAdapter {

    final CustomerDetailActivity activity;
    private String labels[];
    private Context context;

    public TagAdapter(CustomerDetailActivity customerdetailactivity, Context context1, String as[]) {
        super();
        activity = customerdetailactivity;
        context = context1;
        if (as.length > 0) {
            // pad the labels with an empty entry at each end
            labels = new String[as.length + 2];
            labels[0] = "";
            labels[as.length + 1] = "";
            // With input A, B the array becomes blank, A, B, blank, and getCount returns 4,
            // because each input label moves up by one index.
            for (int i = 0; i < as.length; i++) {
                labels[i + 1] = as[i];
            }

        } else {
            // There is no padding here, so an empty tag list shows no blank cells either.
            labels = new String[0];
        }
    }

    @Override
    public final int getCount() {
        return labels.length;
    }

    @Override
    public final Object getItem(int i) {
        return labels[i];
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tags, null);
        }
        TextView textview = (TextView) view.findViewById(R.id.tv_cus_tag);
        String s = labels[i];
        // The width is set through the existing layout params on every bind. On a 1000-pixel-wide
        // screen, integer division gives 1000 / 3 - 10 = 323 pixels.
        textview.getLayoutParams().width = ScreenUtil.getScreenWidth(context) / 3 - 10;
        textview.setText(s);
        return view;
    }
}
