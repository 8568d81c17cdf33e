/*
 * Receives the city list reply for CityListThread, and every outcome ends in onSuccess. A fresh
 * reply is cached under "citylist" and used, while empty, failed, error and no-result replies
 * reuse the cached copy. onSuccess parses the JSON into AppGlobals.cityList, refreshes
 * CityListHelper and sends what code 2 to the activity's handler.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.store.PostcardStore;
import com.bravirel.creditassitant.domain.City;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.CityListHelper;
import com.bravirel.creditassitant.util.JsonTools;

final class CityListCallback extends ResultCallback {
    final CityListThread thread;

    CityListCallback(CityListThread thread) {
        this.thread = thread;
    }

    // Falls back to the cached city list.
    @Override
    public final void onEmpty() {
        onSuccess(PostcardStore.get("citylist"));
    }

    @Override
    public final void onFailure(Exception e) {
        onSuccess(PostcardStore.get("citylist"));
    }

    @Override
    public final void onSuccess(String json) {
        PostcardStore.put("citylist", json);
        AppGlobals.cityList = JsonTools.toListBeanNoKey(json, City.class);
        CityListHelper.update(AppGlobals.cityList);
        // Posts to SelectCityActivity's handler, which is where the loading state is changed,
        // instead of touching the activity here.
        Message message = this.thread.activity.handler.obtainMessage();
        message.what = 2;
        this.thread.activity.handler.sendMessage(message);
    }

    @Override
    public final void onError(String code, String msg) {
        onSuccess(PostcardStore.get("citylist"));
    }

    @Override
    public final void onNoResult() {
        onSuccess(PostcardStore.get("citylist"));
    }
}
