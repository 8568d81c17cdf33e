/*
 * First step of password recovery, where the user enters a phone number; the Next button's
 * ForgetPwdClickListener gets this activity and can call validatePhone, which also stores the
 * trimmed input in phone.
 */
package com.bravirel.creditassitant.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.CustomToast;

public class ForgetPwdActivity extends BaseActionBar {

    EditText phoneEdit;
    String phone;
    private Button nextButton;// 下一步

    // 校验输入的手机号是否为 11 位
    static boolean validatePhone(ForgetPwdActivity activity) {
        boolean valid = false;
        activity.phone = activity.phoneEdit.getText().toString().trim();
        if (activity.phone.length() != 11) {
            CustomToast.createToast(activity, "请输入正确的手机号码", 0).show();
            activity.phoneEdit.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.act_forgetpwd_layout;
    }

    @Override
    protected final void initViews() {
        phoneEdit = (EditText) findViewById(R.id.edit);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new ForgetPwdClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCenterTitleBar().setTitle("忘记密码");
    }
}
