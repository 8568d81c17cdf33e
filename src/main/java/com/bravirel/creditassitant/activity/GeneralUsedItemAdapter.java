/*
 * Adapter that shows each CustomedItem of the given list as a row with its name, an active or
 * disabled icon and a divider. Rows are reused through convertView. Each bind sets the item as the
 * row's tag and attaches a fresh UsedItemClickListener, which flips the item's flag and icon in
 * place. The list is held as given, not copied.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.CustomedItem;

import java.util.ArrayList;

final class GeneralUsedItemAdapter extends BaseAdapter
{
    final GeneralUsedItemActivity activity;
    private Context context;
    private ArrayList items;

    public GeneralUsedItemAdapter(GeneralUsedItemActivity paramGeneralUsedItemActivity, Context paramContext, ArrayList paramArrayList)
    {
        this.activity = paramGeneralUsedItemActivity;
        this.context = paramContext;
        this.items = paramArrayList;
    }

    private CustomedItem getItemAt(int paramInt)
    {
        // Casts the raw list element, so a non-CustomedItem element throws ClassCastException
        // here.
        return (CustomedItem)this.items.get(paramInt);
    }

    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
        return getItemAt(paramInt);
    }

    @Override
    public final long getItemId(int paramInt)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        // Inflated only when no view is offered for reuse; a reused view keeps its old contents
        // until the lines below overwrite them.
        if (paramView == null)
            paramView = LayoutInflater.from(this.context).inflate(R.layout.list_item_customed, null);
        TextView localTextView = (TextView)paramView.findViewById(R.id.tvName);
        ImageView localImageView = (ImageView)paramView.findViewById(R.id.ivState);
        // Looked up on every bind so visibility is always reset; e.g. with 3 items only position 2
        // hides it, and a reused view that once showed the last row gets its divider back.
        View localView = paramView.findViewById(R.id.divider_hor);
        CustomedItem localCustomedItem = getItemAt(paramInt);
        localTextView.setText(localCustomedItem.mName);
        // Both branches set the icon, so a reused row never keeps another item's state.
        if (localCustomedItem.mIsActive)
            localImageView.setImageResource(R.drawable.ic_active);
        else
            localImageView.setImageResource(R.drawable.ic_disabled);
        // the divider is hidden below the last row
        if (paramInt == -1 + getCount())
            localView.setVisibility(View.GONE);
        else
            localView.setVisibility(View.VISIBLE);
        paramView.setTag(localCustomedItem);
        // A new listener per bind ties the click to this position's item and icon, replacing the
        // one from the view's earlier use.
        paramView.setOnClickListener(new UsedItemClickListener(this, localCustomedItem, localImageView));
        return paramView;
    }
}
