/*
 * Binds each GoldExchangeInfo in the list to a list_item_award row and attaches an
 * ExchangeClickListener to the row's button. The listener receives this adapter and the row's
 * info, and uses the adapter's activity to start the exchange screen. Inflated rows cache their
 * child views in an ExchangeViewHolder stored as the view tag, so recycled rows reuse those
 * lookups. The item's type code, 1 to 6, picks the icon.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.adapter.SuperAdapter;
import com.bravirel.creditassitant.domain.GoldExchangeInfo;

import java.util.List;

/**
 * Lists GoldExchangeInfo items. Each row's button opens the exchange flow through
 * ExchangeClickListener.
 */
final class AwardExchangeAdapter extends SuperAdapter {

	/**
	 * ExchangeClickListener uses this activity to build and start its intent.
	 */
	final AwardExchangeActivity activity;

	public AwardExchangeAdapter(AwardExchangeActivity activity, Context context, List list) {
		super(context, list);
		this.activity = activity;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ExchangeViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are cached. A recycled row takes its holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					 R.layout.list_item_award,null);
			holder = new ExchangeViewHolder();
			holder.icon = ((ImageView)convertView.findViewById(R.id.iv_icon));
			holder.title = ((TextView)convertView.findViewById(R.id.title));
			holder.description = ((TextView)convertView.findViewById(R.id.description));
			holder.button = ((Button)convertView.findViewById(R.id.button));
			convertView.setTag(holder);
		} else {
			holder = (ExchangeViewHolder)convertView.getTag();
		}
		// The cast assumes the list from SuperAdapter holds only GoldExchangeInfo items.
		GoldExchangeInfo info = (GoldExchangeInfo)items.get(position);
		if (info != null)
		{
			holder.title.setText(info.getTitle());
			holder.description.setText(info.getDes());
			// Odd types get the ic_ali icons and even types get the ic_cel icons, in sizes 10, 50
			// and 100. Any other type sets no background.
			switch (info.getType())
			{
			case 1:
				holder.icon.setBackgroundResource(R.drawable.ic_ali_10);
				break;
			case 2:
				holder.icon.setBackgroundResource(R.drawable.ic_cel_10);
				break;
			case 3:
				holder.icon.setBackgroundResource(R.drawable.ic_ali_50);
				break;
			case 4:
				holder.icon.setBackgroundResource(R.drawable.ic_cel_50);
				break;
			case 5:
				holder.icon.setBackgroundResource(R.drawable.ic_ali_100);
				break;
			case 6:
				holder.icon.setBackgroundResource(R.drawable.ic_cel_100);
				break;
			}
			// Visibility is set in both branches because a recycled row may still carry the state
			// of an earlier item.
			if(info.getDes() == null || info.getDes().equals(""))
			{
				holder.description.setVisibility(View.GONE);
			}
			else
			{
				holder.description.setVisibility(View.VISIBLE);
			}
			
			// A new listener is bound on every call, so it replaces the one from whatever item the
			// recycled row showed before.
			holder.button.setOnClickListener(new ExchangeClickListener(this, info)); 
		}
		return convertView;
	}
}
