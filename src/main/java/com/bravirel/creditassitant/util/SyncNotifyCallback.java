/*
 * Runs after a follow-up request finishes and turns an already-parsed SyncResult into user
 * feedback, without reading the response. It always stamps "pre_key_last_sync". If notifyUser is
 * true and mRes_total is above 0, it posts a system notification; if notifyUser is false, it shows
 * a toast with the count. Any positive total also sets "pre_key_synced", and the optional
 * SyncListener gets onSuccess at the end.
 */
package com.bravirel.creditassitant.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.activity.MainTabHost;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.model.result.SyncResult;

final class SyncNotifyCallback implements TaskCallback {

    private final Context context;
    private final SyncResult result;
    private final boolean notifyUser;
    private final SyncListener listener;

    SyncNotifyCallback(Context context, SyncResult result, boolean notifyUser, SyncListener listener) {
        this.context = context;
        this.result = result;
        this.notifyUser = notifyUser;
        this.listener = listener;
    }

    @Override
    public final void notifyFinished() {
    }

    @Override
    public final void notifyTaskFinished(HttpResponse res) {
        PrefsHelper prefs = PrefsHelper.getInstance(this.context);
        Log.i("CloudHelper", "total count: " + result.mRes_total);
        prefs.putString("pre_key_last_sync", System.currentTimeMillis() + "");
        if (notifyUser) {
            // With notifyUser true and a total of 0, nothing is shown to the user.
            if (result.mRes_total > 0) {
                int total = result.mRes_total;
                Intent intent = new Intent(context, MainTabHost.class);
                intent.putExtra("extra_index_tag", "tag_custom");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Tapping the notification opens MainTabHost with extra_index_tag set to
                // "tag_custom". NEW_TASK plus CLEAR_TASK starts it in a fresh task that replaces
                // any existing one. FLAG_IMMUTABLE satisfies the mutability flag that newer
                // Android releases require.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                NotificationManager manager = (NotificationManager) context.getSystemService("notification");
                Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.icon_72)
                        .setTicker("新增用户").setWhen(System.currentTimeMillis()).setContentTitle("融易记")
                        .setContentText("新增用户" + total + "个用户").setContentIntent(contentIntent);
                // Android 8.0 (API 26) and later need a channel for a notification to show.
                // Creating the "sync" channel again with the same id is allowed, so this runs on
                // every call.
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(new NotificationChannel("sync", "同步", NotificationManager.IMPORTANCE_DEFAULT));
                    builder.setChannelId("sync");
                }
                Notification notification = builder.build();
                // The fixed id 100023 makes each new notification replace the previous one instead
                // of stacking.
                manager.notify(100023, notification);
            }
        } else {
            // Example: a total of 5 shows "已同步5个订单", and a total of 0 still shows a toast with 0.
            CustomToast.makeText(this.context, "已同步" + result.mRes_total + "个订单").show();
        }

        if (result.mRes_total > 0){
            prefs.putString("pre_key_synced", "synced");
        }

        if (listener != null){
            listener.onSuccess();
        }
    }
}
