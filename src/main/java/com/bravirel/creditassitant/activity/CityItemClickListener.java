/*
 * Applies a tapped city from the SelectCityActivity list: it stores the city as
 * AppGlobals.locatedCity, returns RESULT_OK and closes the screen.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.bravirel.creditassitant.domain.City;
import com.bravirel.creditassitant.model.AppGlobals;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCityActivity activity;

    CityItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = (City) ((Adapter) parent.getAdapter()).getItem(position);
        if (city != null) {
            // Sets showTips only when a previous city exists and its id differs; a first
            // selection, or picking the same id again, leaves the flag unchanged.
            if (!(AppGlobals.locatedCity == null || city.getId().equals(AppGlobals.locatedCity.getId()))) {
                AppGlobals.showTips = true;
            }
            AppGlobals.locatedCity = city;
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
    }
}
