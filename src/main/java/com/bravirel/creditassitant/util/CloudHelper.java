/*
 * Talks to the server for one logged-in user, and finishes every open activity. startSync first
 * sends the ids queued for deletion, then a full customer backup if CustomerManager.dirty is set.
 * syncPartner fetches partner orders, and handleSyncResult hands them to OrderImportTask, which
 * stores new ones and adds them to the cache. restoreCustomers inserts restored customers directly
 * into the database and only sets needReload. Every request goes through post.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bravirel.creditassitant.domain.OrderState;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.model.CustomerDao;
import com.bravirel.creditassitant.model.result.RestoreModel;
import com.bravirel.creditassitant.model.result.SyncOrder;
import com.bravirel.creditassitant.model.result.SyncResult;
import com.bravirel.creditassitant.net.PostDataTask;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.net.WaitingTask;

import java.util.ArrayList;

/**
 * The cloud helper: backup of the customers, the queue of deleted ids, restore,
 * and the import of the partner account's orders; also closes every open activity.
 */
public final class CloudHelper {
    private static final String TAG = "CloudHelper";
    /**
     * Set by init. restoreCustomers uses it, so init must run first.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static boolean isLoggedIn() {
        // All three must hold; the profile's mobile is sent as the account key.
        return AppGlobals.loggedIn && AppGlobals.userProfile != null && AppGlobals.userProfile.getMobile() != null;
    }

    private static void post(Context context, RequestParams params, TaskCallback callback) {
        // The token is put last, after the caller has filled in every other param.
        params.putParam("token", RequestSigner.signParams(params));
        PostDataTask task = new PostDataTask(context, params);
        task.setCallback(callback);
        task.execute();
    }

    /**
     * Sends the pending deletions, then the customers when they changed since the last backup.
     */
    public static void startSync(Activity activity) {
        if (!isLoggedIn()) {
            return;
        }
        // Deletions go out before the backup, whether or not anything is dirty.
        deletePending(activity);
        if (CustomerManager.getInstance().dirty) {
            backup(activity);
        }
    }

    /**
     * Uploads every customer (/appapi/backup); BackupCallback stores the backup time.
     */
    public static void backup(Activity activity) {
        if (!isLoggedIn()) {
            return;
        }
        CustomerManager manager = CustomerManager.getInstance();
        RequestParams params = new RequestParams(RequestSigner.buildUrl("/appapi/backup"));
        params.putParam("mobile", AppGlobals.userProfile.getMobile());
        params.putParam("password", AppGlobals.userProfile.getPassword());
        // Serializes a copy of the live customer list, so later changes to the cache do not affect
        // this request.
        params.putParam("customers", JsonHelper.toJsonArray(new ArrayList<Customer>(manager.getCustomers())).toString());
        // Cleared when the request is sent, not when the reply arrives. Edits made afterwards set
        // dirty again and go out in the next sync.
        manager.dirty = false;
        post(activity, params, new BackupCallback(activity));
    }

    /**
     * Sends the ids queued in pre_key_delete_ids (/appapi/delete); DeleteCallback clears the queue.
     */
    public static void deletePending(Context context) {
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        String ids = prefs.getString("pre_key_delete_ids");
        // Nothing is sent when the queue is empty or no user is logged in. The queue then stays
        // for a later call.
        if (ids == null || ids.length() == 0 || !isLoggedIn()) {
            return;
        }
        RequestParams params = new RequestParams(RequestSigner.buildUrl("/appapi/delete"));
        params.putParam("mobile", AppGlobals.userProfile.getMobile());
        params.putParam("password", AppGlobals.userProfile.getPassword());
        // Spaces are stripped: "a1, b2" is sent as "a1,b2".
        params.putParam("ids", ids.replace(" ", ""));
        post(context, params, new DeleteCallback(prefs));
    }

    /**
     * Fetches the orders of the partner account (pre_key_bd_tel/pwd, /appapi/import); the reply goes
     * to ImportCallback and from there to handleSyncResult.
     */
    public static void syncPartner(Context context, SyncListener listener) {
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        RequestParams params = new RequestParams(RequestSigner.buildUrl("/appapi/import"));
        params.putParam("mobile", prefs.getString("pre_key_bd_tel"));
        params.putParam("password", prefs.getString("pre_key_bd_pwd"));
        // The first ImportCallback argument is true when the caller is not an Activity, for
        // example a service or the application context.
        post(context, params, new ImportCallback(!(context instanceof Activity), context, listener));
    }

    /**
     * Stores the synced orders as customers (order id = customer id = order number) while showing
     * "正在导入(i/n)", then reports through SyncNotifyCallback.
     */
    public static void handleSyncResult(boolean notifyUser, SyncResult result, Context context, SyncListener listener) {
        OrderImportTask task = new OrderImportTask(context, result.mData);
        task.setCallback(new SyncNotifyCallback(context, result, notifyUser, listener));
        task.execute();
    }

    private static Customer toCustomer(SyncOrder order) {
        Customer customer = new Customer();
        customer.setCustomerId(order.mOrder_id);
        customer.setOrderNo(order.mOrder_id);
        customer.setName(order.mName);
        customer.setTel(order.mMobile);
        // The status may come as its code ("120") or as the partner's title ("待跟进").
        String progress = OrderState.getStateFromTag(order.mStatus).getRyjTitle();
        if (progress.length() == 0) {
            progress = OrderState.getStateFromBdTitle(order.mStatus).getRyjTitle();
        }
        customer.setProgress(progress.length() == 0 ? "潜在客户" : progress);
        customer.setSource("合作伙伴");
        customer.setIsImported(true);
        // Both the creation and update times are set to the import moment, so imported customers
        // sort as newest.
        customer.setTime(System.currentTimeMillis());
        customer.setUpdateTime(System.currentTimeMillis());
        return customer;
    }

    /**
     * Inserts the restored customers that are not local yet; returns how many were added. Runs on
     * a worker thread, so the cache is only told to reload.
     */
    public static int restoreCustomers(RestoreModel model) {
        int count = 0;
        // A null model or missing data adds nothing.
        if (model == null || model.mData == null) {
            return 0;
        }
        CustomerDao dao = CustomerManager.getCustomerDao(appContext);
        for (Customer customer : model.mData) {
            // Skips null entries, null ids and ids already stored, so restoring twice adds nothing
            // new.
            if (customer == null || customer.getCustomerId() == null || dao.contains(customer.getCustomerId())) {
                continue;
            }
            if (dao.insert(customer)) {
                count++;
            }
        }
        if (count > 0) {
            // The cache is not touched here. The next getCustomers or getCallRecords reloads from
            // the database.
            CustomerManager.getInstance().needReload = true;
        }
        return count;
    }

    /**
     * Asks the server for the backed-up customers (/appapi/recover?).
     */
    public static void startRestore(String mobile, String password) {
        new RecoverThread(mobile, password).start();
    }

    public static void finishAll() {
        // Iterates a copy so that entries removed while activities finish do not disturb the loop.
        // The list is emptied afterwards.
        ArrayList activities = new ArrayList(AppGlobals.openActivities);
        for (int i = 0; i < activities.size(); i++) {
            ((Activity) activities.get(i)).finish();
        }
        AppGlobals.openActivities.clear();
    }

    /**
     * An activity that changed customers has finished: send the changes.
     */
    public static void onActivityFinished(Activity activity) {
        AppGlobals.openActivities.remove(activity);
        // Every finishing activity triggers a sync, which does nothing when no user is logged in.
        startSync(activity);
    }

    /**
     * Imports the partner orders off the main thread and adds the new customers to the cache once
     * done.
     */
    static final class OrderImportTask extends WaitingTask {
        private final SyncOrder[] orders;
        private final ArrayList<Customer> added = new ArrayList<Customer>();

        OrderImportTask(Context context, SyncOrder[] orders) {
            super(context);
            this.orders = orders;
        }

        @Override
        protected Object doInBackground() {
            // A null order array imports nothing but still completes normally.
            int total = orders == null ? 0 : orders.length;
            CustomerDao dao = CustomerManager.getCustomerDao(context);
            for (int i = 0; i < total; i++) {
                // Progress counts every order, skipped ones included: the third of ten reports {3,
                // 10}.
                publishProgress(new int[] { i + 1, total });
                // Orders already stored under their id are skipped, so repeated imports do not
                // duplicate customers.
                if (orders[i] == null || orders[i].mOrder_id == null || dao.contains(orders[i].mOrder_id)) {
                    continue;
                }
                Customer customer = toCustomer(orders[i]);
                if (dao.insert(customer)) {
                    added.add(customer);
                    // Each imported customer is recorded as action type 0 under its id.
                    ActionRecorder.record(new Action(customer.getCustomerId(), 0));
                } else {
                    // A failed insert is only logged; the customer is not added to the cache.
                    Log.e(TAG, "insert order error " + orders[i].mOrder_id);
                }
            }
            return 0;
        }

        @Override
        public String getResponse() {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Customers reach the cache only here, after the loop. addCustomer sets dirty, so the
            // next startSync backs them up.
            for (Customer customer : added) {
                CustomerManager.getInstance().addCustomer(customer);
            }
            super.onPostExecute(result);
        }
    }
}
