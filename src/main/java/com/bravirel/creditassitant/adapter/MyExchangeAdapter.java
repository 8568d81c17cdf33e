/*
 * Lists a user's ExchangeInfo items with their content and date, reusing the exchange row layout.
 * Count and item lookup come from SuperAdapter.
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

public class MyExchangeAdapter extends SuperAdapter {

    public MyExchangeAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyExchangeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_exchange, null);
            holder = new MyExchangeViewHolder();
            // The layout's mobile_text view shows the content and its content_text view shows the
            // date.
            holder.contentText = (TextView) convertView.findViewById(R.id.mobile_text);
            holder.dateText = (TextView) convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);
        } else {
            holder = (MyExchangeViewHolder) convertView.getTag();
        }
        ExchangeInfo info = (ExchangeInfo) items.get(position);
        if (info != null) {
            holder.contentText.setText(info.getContent());
            holder.dateText.setText(info.getDate());
        }
        return convertView;
    }

}
