/*
 * Shows one row with a CustomedItem name for each entry of the list passed in. Each bound row gets
 * a click listener that hands that item back to ChooseCustomedItemActivity as its result.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.CustomedItem;

import java.util.ArrayList;

final class CustomedItemAdapter extends BaseAdapter {
	final ChooseCustomedItemActivity activity;
    private Context context;
    /**
     * The list is held by reference, not copied. Each entry must be a CustomedItem, or getItemAt
     * throws ClassCastException.
     */
    private ArrayList items;

    public CustomedItemAdapter(ChooseCustomedItemActivity activity, Context context, ArrayList list) {
        this.activity = activity;
        this.context = context;
        this.items = list;
    }

    private CustomedItem getItemAt(int i) {
        return (CustomedItem)items.get(i);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        View dividerv;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.choose_customer_item, null);
        }
        TextView nametv = (TextView)view.findViewById(R.id.itemName);
        dividerv = view.findViewById(R.id.dividerView);
        CustomedItem object = getItemAt(position);
        // Only the last row hides its divider. The else branch is needed because a recycled view
        // may come from a former last row. With 3 items, rows 0 and 1 show the divider and row 2
        // hides it.
        if (position == getCount()-1) {
            dividerv.setVisibility(View.GONE);
        } else {
            dividerv.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, so a recycled view returns the item now at this
        // position.
        CustomedItemClickListener clickListener = new CustomedItemClickListener(this, object);
        view.setOnClickListener(clickListener);
        nametv.setText(object.mName);
        return view;
    }
}
