/*
 * Handles messages on the handler's thread. Any message dismisses the loading indicator. Message
 * 57, posted by ApplyExchangeCallback on success, also lowers AppGlobals.cityLevel by the
 * exchanged amount, shows a toast and closes the screen.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;

import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.ToastUtil;

final class BonusHandler extends Handler {
    final BonusActivity activity;

    BonusHandler(BonusActivity bonusActivity1) {
        this.activity = bonusActivity1;
    }

    @Override
    public final void handleMessage(Message message) {
        BonusActivity.dismissLoading();
        switch (message.what) {
        	case 57:
        		// Both values are decimal strings: cityLevel "500" less exchangeAmount "100"
        		// stores "400". If either fails to parse, cityLevel is left as it was, yet the
        		// toast and finish still run.
        		try {
        			int cityLevel = Integer.parseInt(AppGlobals.cityLevel);
        			int exchange_amount = Integer.parseInt(activity.exchangeAmount);
        			AppGlobals.cityLevel = String.valueOf(cityLevel - exchange_amount);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
        		ToastUtil.show("申请成功，需要1-3个工作日审核");
        		activity.finish();
        		break;
        	default:
        		break;
        }
    }
}
