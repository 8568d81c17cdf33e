/*
 * Shows a share-and-win screen whose three buttons depend on values kept in PrefsHelper. With no
 * stored "extra_tel" only the register button is visible; otherwise the share and draw buttons
 * appear, and the draw button reflects the stored lucky count. refreshButtons runs on every
 * onResume and after results for request codes 10001 and 10002, so the buttons follow whatever
 * registration or drawing changed in preferences. Tapping draw sends a signed login request with
 * action "take" through TransferDataTask, whose reply goes to ShowShareCallback; share opens a
 * WeChat share dialog and register starts RegisterActivity for a result.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.net.TransferDataTask;
import com.bravirel.creditassitant.util.AesUtil;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ShareDialogs;
import com.bravirel.creditassitant.util.ShareInfo;
import com.umeng.analytics.MobclickAgent;

public class ShowShareActivity extends BaseActionBar implements View.OnClickListener {
    private Button shareButton;
    private Button drawButton;
    private Button registerButton;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_cash_share;
    }

    @Override
    protected final void initViews() {
        shareButton = (Button) findViewById(R.id.cash_share_step_one_button);
        drawButton = (Button) findViewById(R.id.cash_share_step_two_button);
        registerButton = (Button) findViewById(R.id.contact_rule_button);
        // All three buttons share this activity as listener, and onClick tells them apart by
        // comparing view references, not ids.
        registerButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        drawButton.setOnClickListener(this);
    }

    /**
     * 刷新按钮的可用性
     */
    private void refreshButtons() {
        // A stored phone number is taken as the mark of a registered user; only its presence is
        // checked.
        if (PrefsHelper.getInstance(this).getString("extra_tel") != null) {
            registerButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            drawButton.setVisibility(View.VISIBLE);
            String lucky = PrefsHelper.getInstance(this).getString("pre_key_lucky_count");
            if (lucky != null) {
                // The lucky count is stored as text: "3" gives the label 立即抽奖(3次) and an enabled
                // button, while "0" gives (0次) and a disabled one.
                int luckyCount = Integer.valueOf(lucky);
                drawButton.setText("立即抽奖(" + luckyCount + "次)");
                if (luckyCount > 0) {
                    drawButton.setEnabled(true);
                } else {
                    drawButton.setEnabled(false);
                }
            } else {
                drawButton.setText("立即抽奖(0次)");
                drawButton.setEnabled(false);
            }
        } else {
            // 未注册时只显示注册按钮
            registerButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            drawButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10001 is handled only with RESULT_OK: an extra_viped of true closes the screen,
        // otherwise the buttons are redrawn.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            if (data.getBooleanExtra("extra_viped", false)) {
                finish();
            } else {
                refreshButtons();
            }
        } else if (requestCode == 10002) {
            // 注册返回后
            String shareCount = PrefsHelper.getInstance(this).getString("pre_key_share");
            // The 10002 branch, reached after RegisterActivity, ignores the result code and acts
            // only when both phone number and share count are stored; "5" or more shows a VIP
            // toast instead of refreshing, while "4" redraws the buttons.
            if (PrefsHelper.getInstance(this).getString("extra_tel") != null && shareCount != null) {
                int share = Integer.valueOf(shareCount);
                if (share >= 5) {
                    CustomToast.makeText(ShowShareActivity.this, "已成为VIP用户").show();
                } else {
                    refreshButtons();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == drawButton) {
            MobclickAgent.onEvent(RongApplication.instance, "share_reg");
            // 抽奖, 调用登陆的接口
            PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
            String toString = prefsHelper.getString("extra_tel");
            String toString2 = prefsHelper.getString("extra_pass");
            RequestParams requestParams = new RequestParams();
            String encstr = AesUtil.encryptHex(toString2, toString);
            if (encstr == null) {
                Log.w("ShowShareActivity", "encrypt failed");
            } else {
                toString2 = encstr;
            }
            requestParams.putParam("password", toString2);
            requestParams.putParam("action", "take");
            requestParams.putParam("mobile", toString);
            // The parameters are signed into a login URL, and a ShowShareCallback built on this
            // activity receives the task's response.
            String signedUrl = RequestSigner.buildSignedUrl("/appapi/login?", requestParams);
            TransferDataTask transferDataTask = new TransferDataTask(this, signedUrl);
            transferDataTask.setListener(new ShowShareCallback(this));
            transferDataTask.execute();
        } else if (v == shareButton) {
            ShareInfo info = new ShareInfo();
            info.description = "专业的信贷客户管理app";
            info.title = "融易记分享";
            info.url = "http://www.share-app.example/";
            ShareDialogs.showWeixinShareDialog(this, info);
        } else if (v == registerButton) {
            Intent intent = new Intent(this, RegisterActivity.class);
            // Request code 10002 routes the registration result to the second branch of
            // onActivityResult.
            startActivityForResult(intent, 10002);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLeftTitleBar().setTitle("分享APP, 赢大奖");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, not only at setup, picks up preference changes made while another
        // screen was in front.
        refreshButtons();
    }

}
