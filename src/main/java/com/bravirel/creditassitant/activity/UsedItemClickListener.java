/*
 * Toggles a CustomedItem on click: it flips the item's mIsActive flag, swaps the row icon to match
 * and records an analytics event with the item name and the new state as "true" or "false".
 */
package com.bravirel.creditassitant.activity;

import android.view.View;
import android.widget.ImageView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.CustomedItem;
import com.bravirel.creditassitant.util.AnalyticsUtil;

import java.util.HashMap;

final class UsedItemClickListener
    implements View.OnClickListener
{
    final GeneralUsedItemAdapter adapter;
    private final CustomedItem item;
    private final ImageView icon;

    UsedItemClickListener(GeneralUsedItemAdapter paramGeneralUsedItemAdapter, CustomedItem paramCustomedItem, ImageView paramImageView)
    {
        this.adapter = paramGeneralUsedItemAdapter;
        this.item = paramCustomedItem;
        this.icon = paramImageView;
    }

    @Override
    public final void onClick(View paramView)
    {
        HashMap localHashMap = new HashMap();
        localHashMap.put("name", this.item.mName);
        // The event carries the state after the click; e.g. an active item logs active="false".
        if (this.item.mIsActive)
        {
            localHashMap.put("active", Boolean.FALSE.toString());
            // Changes the item object held in the adapter's list, so later binds of this row show
            // the new state.
            this.item.mIsActive = false;
            this.icon.setImageResource(R.drawable.ic_disabled);
        }
        else
        {
            localHashMap.put("active", Boolean.TRUE.toString());
            this.item.mIsActive = true;
            this.icon.setImageResource(R.drawable.ic_active);
        }
        AnalyticsUtil.onEvent("gl_swithc", localHashMap);
    }
}
