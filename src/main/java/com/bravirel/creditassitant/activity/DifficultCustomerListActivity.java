/*
 * Shows a pullable, paged list of customers filtered by city and by house, car and qualification
 * type, with each page fetched on a background thread that is given the shared handler. onCreate
 * builds the three filter option lists from their enums and then either shows the tips dialog on
 * first launch or calls initData. initData takes the city from AppGlobals or starts a location
 * request, and then fetches tips. Every filter change, city change or refresh resets page to 1 and
 * goes through loadCustomers, which turns the current filters into request params. The
 * isRefreshing and isLoadingMore flags keep refresh and load-more from overlapping until the
 * static finish methods clear them.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.adapter.DifficultCustomerAdapter;
import com.bravirel.creditassitant.adapter.SelectTypeAdapter;
import com.bravirel.creditassitant.enums.CarTypeEnum;
import com.bravirel.creditassitant.enums.FreeTypeEnum;
import com.bravirel.creditassitant.enums.HouseTypeEnum;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.util.NetUtil;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.StringUtil;
import com.bravirel.creditassitant.util.ToastUtil;
import com.bravirel.creditassitant.widget.ConfirmDialog;
import com.bravirel.creditassitant.widget.PullDownActionListener;
import com.bravirel.creditassitant.widget.PullDownViewHasHead;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 疑难客户列表activity
 */
public class DifficultCustomerListActivity extends Activity implements View.OnClickListener,
PullDownActionListener {

    PullDownViewHasHead pullDownView;
    ListView listView;
    DifficultCustomerAdapter customerAdapter;
    ArrayList customers = new ArrayList();
    /**
     * City id sent as city_id; while it is null or empty, onRefresh and onLoadMore return without
     * doing anything.
     */
    String cityId;
    Button cityButton;
    TextView houseTypeText, carTypeText, freeTypeText;
    // 选择房产、车产、资格类型
    ArrayList houseTypes, carTypes, freeTypes;
    // 已选择房产、车产、资格类型
    int houseType, carType, freeType;
    // 搜索结果为空时提示
    TextView emptyTip;
    /**
     * Every fetch thread is given this activity and this same handler, so customer and tips
     * requests share it.
     */
    Handler handler = new DifficultCustomerHandler(this);
    /**
     * The page sent with each request starts at 1. Refreshes and filter or city changes reset it
     * to 1, and onLoadMore advances it before requesting.
     */
    int page = 1;
    // 正在刷新列表
    boolean isRefreshing;
    // 正在加载下一页
    boolean isLoadingMore;
    /**
     * Only one loading dialog is kept; the isShowing guard in showLoading and dismissLoading is
     * checked against this field.
     */
    private Dialog loadingDialog;

    // 选择类型后更新条件并重新加载列表
    static void onTypeSelected(DifficultCustomerListActivity activity, int which, int position) {
        // Stays null unless the chosen value has an analytics event, so most selections are not
        // reported.
        String event = null;
        switch (which) {

            case 1: // 车产类型
                // An out-of-range position leaves the filter and its label unchanged, but the list
                // is still reloaded below.
                if (activity.carTypes != null && position < activity.carTypes.size()) {
                    DifficultCustomerHolder item = (DifficultCustomerHolder) activity.carTypes.get(position);
                    activity.carType = item.type;
                    activity.carTypeText.setText(item.text);
                    if (activity.carType == 1) {
                        event = "clk_list_ycar";
                    }
                }
                break;

            case 2: // 资格类型
                if (activity.freeTypes != null && position < activity.freeTypes.size()) {
                    DifficultCustomerHolder item = (DifficultCustomerHolder) activity.freeTypes.get(position);
                    activity.freeType = item.type;
                    activity.freeTypeText.setText(item.text);
                    if (activity.freeType == 1) {
                        event = "clk_list_fclient";
                    } else if (activity.freeType == 2) {
                        event = "clk_list_nclient";
                    }
                }
                break;

            case 0: // 房产类型
            // Any which other than 1 or 2 updates the house filter, but only which 0 logs the
            // house event, as the check inside shows.
            default:
                if (activity.houseTypes != null && position < activity.houseTypes.size()) {
                    DifficultCustomerHolder item = (DifficultCustomerHolder) activity.houseTypes.get(position);
                    activity.houseType = item.type;
                    activity.houseTypeText.setText(item.text);
                    if (which == 0 && activity.houseType == 1) {
                        event = "clk_list_yhouse";
                    }
                }
                break;
        }
        if (event != null)
            MobclickAgent.onEvent(RongApplication.instance, event);
        // Reloads from page 1 with the new filter. isRefreshing is set so that a pull or load-more
        // arriving meanwhile is ignored until finishRefresh clears it.
        activity.showLoading();
        activity.isRefreshing = true;
        activity.page = 1;
        activity.loadCustomers();
    }

    // 保存新的提示内容并标记为未读
    static void saveTips(DifficultCustomerListActivity activity, String tips) {
        PrefsHelper helper = PrefsHelper.getInstance(activity);
        // Writes only when the trimmed stored text differs from the new text, so re-fetching
        // unchanged tips leaves the unread flag as it is.
        if (!helper.getString("tips").trim().equals(tips)) {
            SharedPreferences.Editor editor = helper.getPreferences().edit();
            editor.putBoolean("tips_show_new_flag", true);
            editor.putString("tips", tips);
            editor.apply();
        }
    }

    /**
     * Clears the load-more guard; until this runs, onLoadMore ignores every further request.
     */
    static void finishLoadMore(DifficultCustomerListActivity activity) {
        activity.isLoadingMore = false;
    }

    /**
     * Clears the refresh guard; until this runs, onRefresh only completes the pull and onLoadMore
     * returns early.
     */
    static void finishRefresh(DifficultCustomerListActivity activity) {
        activity.isRefreshing = false;
    }

    /**
     * Opening the dialog counts as reading, so the icon is hidden and the unread flag cleared
     * first. If no tips are stored yet, the default text is shown and saved, which gives saveTips
     * a value to compare against.
     */
    private void showTipsDialog(boolean isFirstEnter) {
        tipsIcon.setVisibility(View.GONE);
        PrefsHelper helper = PrefsHelper.getInstance(this);
        SharedPreferences sp = helper.getPreferences();
        sp.edit().putBoolean("tips_show_new_flag", false).apply();
        Resources res = getResources();
        String title = res.getString(R.string.tips_title);
        String tips = helper.getString("tips");
        if (StringUtil.isEmpty(tips)) {
            tips = getString(R.string.difficult_customer_tx);
            helper.putString("tips", tips);
        }
        // isFirstEnter goes to the dialog's listener; on first launch onCreate shows this dialog
        // instead of calling initData.
        final ConfirmDialog dialog = new ConfirmDialog(this, title, tips, new BackPressListener(
                this, isFirstEnter));
        dialog.show();
    }

    private void showSelectDialog(int which) {
        String title;
        ArrayList types;
        // Uses the same codes as onTypeSelected: 0 is house, 1 is car and 2 is qualification. Any
        // other value falls back to the house list and logs no event.
        switch (which) {

            case 0: // 房产类型
                MobclickAgent.onEvent(RongApplication.instance, "clk_list_house");
                types = houseTypes;
                title = getString(R.string.house_type_title);
                break;

            case 1: // 车产类型
                MobclickAgent.onEvent(RongApplication.instance, "clk_list_car");
                types = carTypes;
                title = getString(R.string.car_type_title);
                break;

            case 2: // 资格类型
                MobclickAgent.onEvent(RongApplication.instance, "clk_list_type");
                types = freeTypes;
                title = getString(R.string.free_type_title);
                break;

            default:
                types = houseTypes;
                title = getString(R.string.house_type_title);
                break;
        }
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        View contentView = getLayoutInflater().inflate(R.layout.select_dialog, null);
        TextView titleText = (TextView) contentView.findViewById(R.id.selectTitle);
        ListView selectList = (ListView) contentView.findViewById(R.id.selectList);
        titleText.setText(title);
        SelectTypeAdapter adapter = new SelectTypeAdapter(this, types);
        selectList.setAdapter(adapter);
        // The listener gets the same which code that onTypeSelected switches on, together with
        // this dialog.
        selectList.setOnItemClickListener(new DialogItemClickListener(this, which, dialog));
        dialog.setContentView(contentView);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tips:
                MobclickAgent.onEvent(RongApplication.instance, "Rece_info");
                showTipsDialog(false);
                break;

            case R.id.location:
                MobclickAgent.onEvent(RongApplication.instance, "Rece_location");
                Intent intent = new Intent(this, SelectCityActivity.class);
                // Request code 5 is matched in onActivityResult, which reloads the list for the
                // newly chosen city.
                startActivityForResult(intent, 5);
                break;

            case R.id.houseType: // 房类型
                showSelectDialog(0);
                break;

            case R.id.carType: // 车类型
                showSelectDialog(1);
                break;

            case R.id.freeType: // 资格类型
                showSelectDialog(2);
                break;

            case R.id.backButton:
                finish();
                break;

            default:
                break;
        }
    }

    final RequestParams buildParams() {
        RequestParams params = new RequestParams();
        // Credentials are added only when logged in; otherwise the request carries just the
        // filters, city and page.
        if (AppGlobals.loggedIn) {
            PrefsHelper helper = PrefsHelper.getInstance(this);
            String phone = helper.getString("extra_tel");
            String password = helper.getString("extra_pass");
            params.put("mobile", phone);
            params.put("password", password);
        }
        params.put("house_type", Integer.valueOf(houseType));
        params.put("car_type", Integer.valueOf(carType));
        params.put("free_type", Integer.valueOf(freeType));
        // cityId is not checked here, so a filter change made before any city is known sends it
        // unset.
        params.put("city_id", cityId);
        params.put("page", Integer.valueOf(page));
        return params;
    }

    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new DifficultCustomerLocationListener(this);

    final void showLoading() {
        // Returns early while a dialog is showing, so repeated calls never stack dialogs;
        // otherwise a fresh dialog is built each time.
        boolean isShowing = loadingDialog != null && loadingDialog.isShowing();
        if (isShowing) {
            // 已在显示状态中
            return;
        }
        loadingDialog = new Dialog(this, R.style.AlertDialog2);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.progressbar_view, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingDialog.addContentView(contentView, params);
        ImageView indicator = (ImageView) contentView.findViewById(R.id.indicatorImage);
        TextView indicatorText = (TextView) contentView.findViewById(R.id.indicatorText);
        indicatorText.setText(R.string.request_loading);
        indicatorText.setTextSize(15);

        // Turns the indicator about its own centre, one turn every 800 ms, repeating forever at
        // constant speed.
        RotateAnimation ra = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(800);
        ra.setRepeatCount(Animation.INFINITE);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        ra.setInterpolator(linearInterpolator);
        ra.setFillAfter(true);
        indicator.setAnimation(ra);
        Window window = loadingDialog.getWindow();
        window.setWindowAnimations(R.style.AlertDialog3);
        loadingDialog.show();
    }

    public final void dismissLoading() {
        boolean isShowing = loadingDialog != null && loadingDialog.isShowing();
        if (isShowing) {
            loadingDialog.dismiss();
        }
    }

    final void initData() {
        PrefsHelper helper = PrefsHelper.getInstance(this);
        SharedPreferences preferences = helper.getPreferences();
        boolean showTipsDialog = preferences.getBoolean("tips_show_new_flag", true);
        // Without a network nothing else happens: no loading dialog, no location request and no
        // tips fetch.
        if (!NetUtil.isNetworkConnected(RongApplication.instance)) {
            ToastUtil.show(R.string.no_net);
            return;
        }
        showLoading();
        // A city already in AppGlobals is used directly. In the other branch no list request is
        // made here and only the location client is started.
        if (AppGlobals.locatedCity != null) {
            cityId = AppGlobals.locatedCity.getId();
            String cityName = AppGlobals.locatedCity.getName();
            cityButton.setText(cityName);
            loadCustomers();

            preferences.edit().putInt("settings_tab_show_new_version", 1).apply();

        } else {
            // 初始化定位
            locationClient = new LocationClient(getApplicationContext());
            // 注册监听函数
            locationClient.registerLocationListener(locationListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // A scan span of 0 asks the location client for a single fix instead of periodic
            // updates.
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(true);
            locationClient.setLocOption(option);
            locationClient.start();
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.requestLocation();
                DebugLog.info("------longitude--------");
                DebugLog.info("------latitude--------");
            }
        }

        // The tips request is sent in both branches, once per initData call.
        RequestParams reqParams = new RequestParams();
        reqParams.put("version", "1.3.0");
        reqParams.put("action", "get");
        if (NetUtil.isNetworkConnected(RongApplication.instance)) {
            TipsFetchThread thread = new TipsFetchThread(this, handler, reqParams);
            thread.start();
        }
    }

    private ImageView tipsIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.difficult_customer_list);

        tipsIcon = (ImageView) findViewById(R.id.tips_icon);

        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(R.string.difficult_customer_title);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.tips).setOnClickListener(this);

        cityButton = (Button) findViewById(R.id.location);
        cityButton.setText("城市");
        cityButton.setOnClickListener(this);

        houseTypeView = (ViewGroup) findViewById(R.id.houseType);
        carTypeView = (ViewGroup) findViewById(R.id.carType);
        freeTypeView = (ViewGroup) findViewById(R.id.freeType);
        houseTypeView.setOnClickListener(this);
        carTypeView.setOnClickListener(this);
        freeTypeView.setOnClickListener(this);

        houseTypeText = (TextView) findViewById(R.id.houseTypeText);
        carTypeText = (TextView) findViewById(R.id.carTypeText);
        freeTypeText = (TextView) findViewById(R.id.freeTypeText);

        pullDownView = (PullDownViewHasHead) findViewById(R.id.pullDownView);
        listView = pullDownView.getListView();
        listView.setCacheColorHint(0x00000000);
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(true);
        pullDownView.lockListScroll();
        pullDownView.hideFooter();
        pullDownView.notifyFinished();
        pullDownView.setListener(this);
        emptyTip = (TextView) findViewById(R.id.emptyTip);
        listView.setOnItemClickListener(new DifficultCustomerListItemClickListener(this));

        // Each option list follows enum declaration order, so a row position in the select dialog
        // is the same index onTypeSelected reads.
        houseTypes = new ArrayList();
        for (HouseTypeEnum type : HouseTypeEnum.values()) {
            DifficultCustomerHolder item = new DifficultCustomerHolder(this);
            item.type = type.value;
            item.text = type.description;
            houseTypes.add(item);
        }
        carTypes = new ArrayList();
        for (CarTypeEnum type : CarTypeEnum.values()) {
            DifficultCustomerHolder item = new DifficultCustomerHolder(this);
            item.type = type.value;
            item.text = type.description;
            carTypes.add(item);
        }
        freeTypes = new ArrayList();
        for (FreeTypeEnum type : FreeTypeEnum.values()) {
            DifficultCustomerHolder item = new DifficultCustomerHolder(this);
            item.type = type.value;
            item.text = type.description;
            freeTypes.add(item);
        }

        // All three filters start at their ALL value.
        houseType = HouseTypeEnum.ALL.value;
        carType = CarTypeEnum.ALL.value;
        freeType = FreeTypeEnum.ALL.value;

        PrefsHelper helper = PrefsHelper.getInstance(this);
        SharedPreferences preferences = helper.getPreferences();
        // The flag is written false before the dialog opens, so the first-launch dialog appears
        // only once, and initData is not called from here on that launch.
        boolean isFirstEnter = preferences.getBoolean("first_enter", true);
        if (isFirstEnter) {
            preferences.edit().putBoolean("first_enter", false).apply();
            showTipsDialog(isFirstEnter);
        } else
            initData();
    }

    final void loadCustomers() {
        // Hides the empty-result tip before each request. buildParams runs here, so the thread
        // gets the page and filters as they stand at this moment.
        emptyTip.setVisibility(View.GONE);
        RequestParams params = buildParams();
        CustomerFetchThread thread = new CustomerFetchThread(this, handler, params);
        thread.start();
    }

    @Override
    public final void onRefresh() {
        // Without a city there is nothing to reload, and the pull is left as it is.
        if (this.cityId == null || this.cityId.equals("")) {
            return;
        }
        // A pull made while a load-more is in flight is dropped.
        if (this.isLoadingMore) {
            return;
        }
        // A second pull during a refresh only calls onRefreshComplete and sends no request.
        if (this.isRefreshing) {
            pullDownView.onRefreshComplete();
        } else {
            if (!NetUtil.isNetworkConnected(RongApplication.instance)) {
                ToastUtil.show(R.string.no_net);
                pullDownView.onRefreshComplete();
                return;
            }
            isRefreshing = true;
            page = 1;
            loadCustomers();
        }
    }

    @Override
    public final void onLoadMore() {
        if (this.cityId == null || this.cityId.equals("")) {
            return;
        }
        // Load-more is ignored while a refresh or another load-more is running, and also without a
        // network, where page stays unchanged.
        if (this.isRefreshing) {
            return;
        }
        if (this.isLoadingMore) {
            return;
        }
        if (!NetUtil.isNetworkConnected(RongApplication.instance)) {
            ToastUtil.show(R.string.no_net);
            return;
        }
        isLoadingMore = true;
        // The page is advanced before the request, for example from 1 to 2 after the first page
        // has loaded.
        page++;
        loadCustomers();
    }

    /**
     * Static, so it is shared by every instance of this activity; it is decremented when a
     * returning screen sets get_free_customer_flag to true.
     */
    static int freeCustomerCount = 0;
    private ViewGroup houseTypeView, carTypeView, freeTypeView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results change nothing, including the city shown.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case 5: // 选择城市
                // Without a network the new city is not applied, so cityId and the button keep
                // their old values.
                if (!NetUtil.isNetworkConnected(RongApplication.instance)) {
                    return;
                }
                isRefreshing = true;
                page = 1;
                // The city is read from AppGlobals, not from the returned intent.
                cityId = AppGlobals.locatedCity.getId();
                showLoading();
                String cityName = AppGlobals.locatedCity.getName();
                cityButton.setText(cityName);
                loadCustomers();
                break;

            case 10000:
                // A missing extra reads as false and leaves the count unchanged.
                boolean isGetFreeCustomer = data
                        .getBooleanExtra("get_free_customer_flag", false);
                Log.d("DifficultCustomerListActivity", "get free customer flag is "
                        + isGetFreeCustomer);
                if (isGetFreeCustomer) {
                    DifficultCustomerListActivity.freeCustomerCount--;
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时停止定位服务
        if (locationClient != null && locationClient.isStarted())
            locationClient.stop();
    }
}
