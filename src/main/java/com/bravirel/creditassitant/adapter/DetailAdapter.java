/*
 * Shows each key/value pair of a HashMap as a "key: value" row. A row position is mapped to a key
 * by walking the map's key iterator, so row order follows the map's iteration order. That order
 * stays stable only while the map is not changed.
 */
package com.bravirel.creditassitant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravirel.creditassitant.R;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 详情适配器
 */
public class DetailAdapter extends BaseAdapter {

    private Context context;

    private HashMap data;

    public DetailAdapter(Context c, HashMap data) {
        this.context = c;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the key string, not the value.
        return getKeyAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_detail, null);
            holder = new DetailViewHolder();
            holder.keyText = (TextView) convertView.findViewById(R.id.key_text);
            holder.valueText = (TextView) convertView.findViewById(R.id.value_text);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }
        String key = getKeyAt(position);
        holder.keyText.setText(key + ": ");
        // Values must be CharSequence instances or this cast fails.
        holder.valueText.setText((CharSequence) data.get(key));
        return convertView;
    }

    /**
     * Walks the key set up to position, costing O(n) per call; position 2 returns the third key
     * the iterator yields.
     */
    private String getKeyAt(int position) {
        Iterator it = data.keySet().iterator();
        int index = 0;
        while (it.hasNext()) {
            String key = (String) it.next();
            if (index == position) {
                return key;
            }
            index++;
        }
        // Positions at or past the map size yield this fixed text instead of throwing.
        return "out if range";
    }

}
