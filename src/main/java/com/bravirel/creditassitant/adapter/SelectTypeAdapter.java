/*
 * Shows a list of DifficultCustomerHolder entries as single-title rows, displaying each entry's
 * text field. Items must be of that type, or the cast in getView fails.
 */
package com.bravirel.creditassitant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.activity.DifficultCustomerHolder;

import java.util.ArrayList;

public class SelectTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList items;

    public SelectTypeAdapter(Context c, ArrayList items) {
        inflater = LayoutInflater.from(c);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing; negative positions are not
        // checked.
        return items == null || items.size() <= position ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectTypeViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_selecttype, null);
            holder = new SelectTypeViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            convertView.setTag(holder);
        } else {
            holder = (SelectTypeViewHolder) convertView.getTag();
        }
        DifficultCustomerHolder vh = (DifficultCustomerHolder) items.get(position);
        // A null entry leaves the recycled row's old title in place.
        if (vh != null) {
            holder.titleText.setText(vh.text);
        }
        return convertView;
    }

}
