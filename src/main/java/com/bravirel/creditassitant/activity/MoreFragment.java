/*
 * Builds a screen of account rows and buttons: it finds its views, routes each tap to a target
 * screen along with an analytics event, and redraws from stored state on every resume. onResume
 * reads preferences and AppGlobals to set the safe and lock icons, the login or member header, the
 * verification row and the partner row. When the user is logged in it starts CardStatusThread and
 * MoreBalanceThread. Their callbacks write AppGlobals and post to statusHandler, whose
 * MoreFragmentHandler then updates authStatusText, authLayout and balanceText after onResume has
 * already drawn the cached values.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.ConfigPrefs;
import com.bravirel.creditassitant.util.PhoneCallUtil;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Package-private so that MoreFragmentHandler can update these three views when background
     * results arrive.
     */
    RelativeLayout authLayout;
    TextView authStatusText;
    TextView balanceText;
    private ImageView arrowIcon;
    private Button lockButton;
    private RelativeLayout aboutLayout;
    private Button registerButton;
    private RelativeLayout loginLayout;
    private RelativeLayout qrLayout;
    private ImageView memberIcon;
    private RelativeLayout creditLayout;
    private Button safeButton;
    private RelativeLayout feedbackLayout;
    private RelativeLayout partnerLayout;
    private TextView userNameText;
    /**
     * Built together with the fragment, so it uses the looper of the thread that constructs the
     * fragment; background callbacks post the status (0) and the balance (109) here.
     */
    Handler statusHandler = new MoreFragmentHandler(this);

    @Override
    protected final int getLayoutResId() {
        return 2130903123;
    }

    @Override
    protected final void initViews() {
        this.safeButton = (Button) findView(2131165429);
        this.lockButton = (Button) findView(2131165513);
        this.safeButton.setOnClickListener(this);
        this.lockButton.setOnClickListener(this);
        this.feedbackLayout = (RelativeLayout) findView(2131165528);
        this.aboutLayout = (RelativeLayout) findView(2131165529);
        this.authLayout = (RelativeLayout) findView(2131165517);
        this.creditLayout = (RelativeLayout) findView(2131165520);
        this.qrLayout = (RelativeLayout) findView(2131165525);
        this.loginLayout = (RelativeLayout) findView(2131165514);
        this.partnerLayout = (RelativeLayout) findView(2131165518);
        this.authStatusText = (TextView) findView(2131165395);
        this.balanceText = (TextView) findView(2131165398);
        this.memberIcon = (ImageView) findView(2131165273);
        this.arrowIcon = (ImageView) findView(2131165516);
        this.userNameText = (TextView) findView(2131165515);
        this.registerButton = (Button) findView(2131165511);
        this.registerButton.setOnClickListener(this);
        // A single listener, this fragment, serves every tappable view wired here.
        this.loginLayout.setOnClickListener(this);
        this.partnerLayout.setOnClickListener(this);
        this.feedbackLayout.setOnClickListener(this);
        this.aboutLayout.setOnClickListener(this);
        this.creditLayout.setOnClickListener(this);
        this.authLayout.setOnClickListener(this);
        this.qrLayout.setOnClickListener(this);
        // These two views are not kept as fields, so onClick recognises them by id.
        findView(2131165522).setOnClickListener(this);
        findView(2131165527).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The id cases come first; every other view falls through to default, where it is compared
        // by reference against the stored fields.
        switch (view.getId()) {
            case 2131165522:
                MobclickAgent.onEvent(RongApplication.instance, "More_receive");
                intent = new Intent(this.hostActivity, DifficultCustomerListActivity.class);
                PhoneCallUtil.startActivitySafely(this.hostActivity, intent);
                return;
            case 2131165527:
                MobclickAgent.onEvent(RongApplication.instance, "More_set");
                intent = new Intent(this.hostActivity, SettingsActivity.class);
                PhoneCallUtil.startActivitySafely(this.hostActivity, intent);
                return;
            default:
                if (view == this.safeButton) {
                    MobclickAgent.onEvent(RongApplication.instance, "set_safe");
                    intent = new Intent(this.hostActivity, CustomerSafeActivity.class);
                    PhoneCallUtil.startActivitySafely(this.hostActivity, intent);
                    return;
                } else if (view == this.lockButton) {
                    MobclickAgent.onEvent(RongApplication.instance, "set_lock");
                    intent = new Intent(this.hostActivity, CustomerLockActivity.class);
                    PhoneCallUtil.startActivitySafely(this.hostActivity, intent);
                    return;
                } else if (view == this.feedbackLayout) {
                    MobclickAgent.onEvent(RongApplication.instance, "set_feedback");
                    // Feedback opens through FeedbackAgent rather than through an Intent built
                    // here.
                    new FeedbackAgent(this.hostActivity).startFeedbackActivity();
                    return;
                } else if (view == this.aboutLayout) {
                    MobclickAgent.onEvent(RongApplication.instance, "set_about");
                    startActivity(new Intent(this.hostActivity, AboutUsActivity.class));
                    return;
                } else if (view == this.authLayout) {
                    // The same event name is logged in onResume when the isFromGoAuth flag opens
                    // this screen, so both entry points count together.
                    MobclickAgent.onEvent(RongApplication.instance, "get_upload_image");
                    startActivity(new Intent(this.hostActivity, UploadCardActivity.class));
                    return;
                } else if (view == this.creditLayout) {
                    MobclickAgent.onEvent(RongApplication.instance, "clk_more_credit");
                    startActivity(new Intent(this.hostActivity, MineActivity.class));
                    return;
                } else if (view == this.qrLayout) {
                    MobclickAgent.onEvent(RongApplication.instance, "More_code");
                    startActivity(new Intent(this.hostActivity, ErWeiActivity.class));
                    return;
                } else if (view == this.registerButton) {
                    MobclickAgent.onEvent(RongApplication.instance, "set_register");
                    intent = new Intent(this.hostActivity, RegisterActivity.class);
                    intent.putExtra("regist", true);
                    startActivity(intent);
                    return;
                } else if (view == this.loginLayout) {
                    // AppGlobals.useRong360Login picks the login route: ImportPartnerActivity with
                    // extra_mode 1, or LoginActivity otherwise, and each route logs its own event.
                    if (AppGlobals.useRong360Login) {
                        MobclickAgent.onEvent(RongApplication.instance, "More_r360login");
                        Intent importIntent = new Intent(getActivity(), ImportPartnerActivity.class);
                        importIntent.putExtra("extra_mode", 1);
                        PhoneCallUtil.startActivitySafely(getActivity(), importIntent);
                        return;
                    }
                    MobclickAgent.onEvent(RongApplication.instance, "More_login");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    PhoneCallUtil.startActivitySafely(getActivity(), intent);
                    return;
                } else if (view == this.partnerLayout) {
                    MobclickAgent.onEvent(RongApplication.instance, "set_import_partner");
                    intent = new Intent(this.hostActivity, AuthorisePartnerActivity.class);
                    PhoneCallUtil.startActivitySafely(this.hostActivity, intent);
                    return;
                } else {
                    // Views without a branch are ignored.
                    return;
                }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Logs one "setting" event each time the fragment is created, not each time it is shown
        // again.
        MobclickAgent.onEvent(RongApplication.instance, "setting");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Adds nothing beyond the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // checked on every resume: once created, the tab is only re-attached when shown again
        ConfigPrefs configStore = new ConfigPrefs(this.hostActivity, "ryj_config");
        // One-shot flag: it opens UploadCardActivity once and is cleared right away, so later
        // resumes do not reopen that screen.
        if (configStore.getBoolean("isFromGoAuth")) {
            MobclickAgent.onEvent(RongApplication.instance, "get_upload_image");
            startActivity(new Intent(this.hostActivity, UploadCardActivity.class));
            configStore.putBoolean("isFromGoAuth", false);
        }
        // Boolean.valueOf returns true only for "true", ignoring case, so a missing key shows the
        // unsafe icon.
        if (Boolean.valueOf(PrefsHelper.getInstance(this.hostActivity).getString("pre_key_is_safed")).booleanValue()) {
            this.safeButton.setBackgroundResource(2130837712);
        } else {
            this.safeButton.setBackgroundResource(2130837713);
        }
        // The lock icon depends only on whether pre_key_pass exists, not on its value.
        if (PrefsHelper.getInstance(this.hostActivity).getString("pre_key_pass") != null) {
            this.lockButton.setBackgroundResource(2130837685);
        } else {
            this.lockButton.setBackgroundResource(2130837686);
        }
        // The header's login state comes from the stored extra_tel, not from AppGlobals.loggedIn.
        String tel = PrefsHelper.getInstance(this.hostActivity).getString("extra_tel");
        // A null or empty number counts as logged out; every header branch uses the same text
        // color resource, and only the text, icon and visibility differ.
        if (tel == null || tel.length() <= 0) {
            this.memberIcon.setImageResource(2130837751);
            this.userNameText.setText("\u672a\u767b\u5f55\uff0c\u70b9\u51fb\u767b\u5f55");
            this.userNameText.setTextColor(this.hostActivity.getResources().getColor(2131099651));
            // 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE: when logged out, the register
            // button and the arrow are shown and the row stays tappable to log in.
            this.registerButton.setVisibility(0);
            this.arrowIcon.setVisibility(0);
            this.loginLayout.setEnabled(true);
        } else {
            String share = PrefsHelper.getInstance(this.hostActivity).getString("pre_key_share");
            // The tier comes from pre_key_share: a missing or empty value, or a number below 5,
            // uses the same icon and label as the other non-VIP branch, while 5 or more uses the
            // VIP text. For example, "5" shows VIP and "4" does not.
            if (share == null || share.length() <= 0) {
                this.memberIcon.setImageResource(2130837691);
                this.userNameText.setText(tel + ",\u666e\u901a\u4f1a\u5458");
                this.userNameText.setTextColor(this.hostActivity.getResources().getColor(2131099651));
                // When logged in, the register button is hidden but keeps its space, the arrow is
                // removed and the row is disabled, so tapping the header no longer opens login.
                this.registerButton.setVisibility(4);
                this.arrowIcon.setVisibility(8);
                this.loginLayout.setEnabled(false);
            } else if (Integer.valueOf(share) >= 5) {
                Log.i("settingfragment", share);
                this.memberIcon.setImageResource(2130837752);
                this.userNameText.setText(tel + ",VIP\u4f1a\u5458");
                this.userNameText.setTextColor(this.hostActivity.getResources().getColor(2131099651));
                this.registerButton.setVisibility(4);
                this.arrowIcon.setVisibility(8);
                this.loginLayout.setEnabled(false);
            } else {
                Log.i("settingfragment", share);
                this.memberIcon.setImageResource(2130837691);
                this.userNameText.setText(tel + ",\u666e\u901a\u4f1a\u5458");
                this.userNameText.setTextColor(this.hostActivity.getResources().getColor(2131099651));
                this.registerButton.setVisibility(4);
                this.arrowIcon.setVisibility(8);
                this.loginLayout.setEnabled(false);
            }
        }
        // Renders the verification row from the cached AppGlobals.cityCode before the fresh status
        // arrives. "0" and "1" disable the row, "2" sets its label and enables it, and any other
        // value, including null, enables it and leaves the label as it was.
        if ("0".equals(AppGlobals.cityCode)) {
            this.authStatusText.setText("实名认证(等待审核)");
            this.authLayout.setEnabled(false);
        } else if ("1".equals(AppGlobals.cityCode)) {
            this.authStatusText.setText("实名认证(审核通过)");
            this.authLayout.setEnabled(false);
        } else {
            if ("2".equals(AppGlobals.cityCode)) {
                this.authStatusText.setText("实名认证(审核失败)");
            }
            this.authLayout.setEnabled(true);
        }
        // The partner row appears only when AppGlobals.bdBound is set; GONE removes it from the
        // layout.
        if (AppGlobals.bdBound) {
            this.partnerLayout.setVisibility(0);
        } else {
            this.partnerLayout.setVisibility(8);
        }
        // Both requests run on their own threads on every resume while logged in; their results
        // come back through statusHandler as messages 0 and 109, after this method has returned.
        if (AppGlobals.loggedIn) {
            new CardStatusThread(this).start();
            new MoreBalanceThread(this).start();
        }
    }
}
