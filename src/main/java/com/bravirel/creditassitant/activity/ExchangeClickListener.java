/*
 * Handles the exchange button of a row. A user who is not logged in gets only a toast. Otherwise
 * the balance is parsed from AppGlobals.cityLevel and a BonusActivity intent is built with the
 * item's title. Even types also carry the mobileRecharge flag. The item type sets exchange_amount,
 * and a balance below that amount cancels the intent with a toast.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.view.View;

import com.bravirel.creditassitant.domain.GoldExchangeInfo;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.ToastUtil;

final class ExchangeClickListener implements View.OnClickListener
{	
	final AwardExchangeAdapter adapter;
	private final GoldExchangeInfo info;


	ExchangeClickListener(AwardExchangeAdapter adapter, GoldExchangeInfo paramGoldExchangeInfo)
	{
		this.adapter = adapter;
		this.info =paramGoldExchangeInfo;
	}
	
	@Override
	public final void onClick(View v) {
		if(!AppGlobals.loggedIn)
		{
			ToastUtil.show("请先登录");
		}
		else 
		{
			
			// The balance stays 0 when cityLevel is null or not an integer. In that case every
			// type from 1 to 6 fails the balance check.
			int currentBalance = 0;
			Intent localIntent;
			try {
				currentBalance = Integer.parseInt(AppGlobals.cityLevel);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Types 2, 4 and 6 are flagged mobileRecharge. Types 1, 3 and 5 carry only the title.
			if(info.getType()%2 == 0)
			{
				localIntent = new Intent(adapter.activity, BonusActivity.class);
				localIntent.putExtra("title", this.info.getTitle());
				localIntent.putExtra("mobileRecharge", true);
			}
			else 
			{
				localIntent = new Intent(adapter.activity, BonusActivity.class);
				localIntent.putExtra("title", this.info.getTitle());
			}
			
			// Types 1 and 2 cost 10, types 3 and 4 cost 50, and types 5 and 6 cost 100. For
			// example, a balance of 30 with type 3 gives 30 < 50, so the intent is dropped. A type
			// outside 1 to 6 gets no amount and starts without any check.
			switch (this.info.getType())
			{
			case 1:
				localIntent.putExtra("exchange_amount", "10");
				if(currentBalance < 10)
				{
					localIntent = null;
					ToastUtil.show("余额不足");
				}
				break;
			case 2:
				localIntent.putExtra("exchange_amount", "10");
				if(currentBalance < 10)
				{
					localIntent = null;
					ToastUtil.show("余额不足");
				}
				break;
			case 3:
				localIntent.putExtra("exchange_amount", "50");
				if(currentBalance < 50)
				{
					localIntent = null;
					ToastUtil.show("余额不足");
				}
				break;
			case 4:
				localIntent.putExtra("exchange_amount", "50");
				if(currentBalance < 50)
				{
					localIntent = null;
					ToastUtil.show("余额不足");
				}
				break;
			case 5:
				localIntent.putExtra("exchange_amount", "100");
				if(currentBalance < 100)
				{
					localIntent = null;
					ToastUtil.show("余额不足");
				}
				break;
			case 6:
				localIntent.putExtra("exchange_amount", "100");
				if(currentBalance < 100)
				{
					localIntent = null;
					ToastUtil.show("余额不足");
				}
				break;
			}
			// A null intent means the balance check cancelled it.
			if(localIntent != null)
			{
				adapter.activity.startActivity(localIntent);
			}
		}
	}
}
