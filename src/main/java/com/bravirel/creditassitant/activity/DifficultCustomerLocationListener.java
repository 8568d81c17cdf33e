/*
 * Handles one location fix for DifficultCustomerListActivity. A usable fix starts CityFetchThread
 * to look up the city; an unusable one ends the loading state and shows a failure toast. Either
 * way the location client is stopped, so only the first fix is used.
 */
package com.bravirel.creditassitant.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bravirel.creditassitant.util.ToastUtil;

public final class DifficultCustomerLocationListener implements BDLocationListener
{
    final DifficultCustomerListActivity activity;

    public DifficultCustomerLocationListener(DifficultCustomerListActivity paramDifficultCustomerListActivity)
    {
        activity = paramDifficultCustomerListActivity;
    }

    @Override
    public final void onReceiveLocation(BDLocation paramBDLocation)
    {
        // A null fix is ignored and the client keeps running.
        if (paramBDLocation != null)
        {
            double d1 = paramBDLocation.getLongitude();
            double d2 = paramBDLocation.getLatitude();
            // Both values must exceed 0.1, so (0.0, 0.0) or any non-positive coordinate counts as
            // failed.
            if ((d1 > 0.10000000000000001D) && (d2 > 0.10000000000000001D))
            {
                // Latitude is passed before longitude.
                new CityFetchThread(activity, String.valueOf(d2), String.valueOf(d1)).start();
            }
            else
            {
                activity.dismissLoading();
                ToastUtil.show("定位失败");
            }
            activity.locationClient.stop();
        }
    }

    @Override
    public final void onReceivePoi(BDLocation paramBDLocation)
    {
    }
}
