/*
 * Shows ExchangeInfo items as mobile/content rows. When there are 10 or more items, the list
 * reports an effectively endless length and wraps positions onto the real items, so it can keep
 * scrolling in a loop.
 */
package com.bravirel.creditassitant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.domain.ExchangeInfo;

import java.util.List;

public class ExchangeAdapter extends SuperAdapter {

    public ExchangeAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public int getCount() {
        // With fewer than 10 items the real size is used; an empty list gives 0, so no modulo by
        // zero occurs through normal getView calls.
        return items.size() < 10 ? items.size() : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Positions wrap by modulo: with 12 items, position 25 maps to item 1.
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        // Repeated rows share an id because the id is the wrapped index.
        return position % items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_exchange, null);
            holder = new ExchangeViewHolder();
            holder.mobileText = (TextView) convertView.findViewById(R.id.mobile_text);
            holder.contentText = (TextView) convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);
        } else {
            holder = (ExchangeViewHolder) convertView.getTag();
        }
        ExchangeInfo info = (ExchangeInfo) items.get(position % items.size());
        if (info != null) {
            holder.mobileText.setText(info.getMobile());
            holder.contentText.setText(info.getContent());
        }
        return convertView;
    }

}
