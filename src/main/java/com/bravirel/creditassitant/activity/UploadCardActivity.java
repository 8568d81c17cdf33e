/*
 * Lets the user photograph a card with the device camera, shows it, and posts it with account
 * details to the server for review. openCamera has the camera app write to the external file
 * card/card.png, and onActivityResult decodes that file into cardBitmap and sets hasCardImage.
 * updateViewState then swaps the capture layout for the result form. A user who is not logged in
 * must fill in mobile, password and a verification code; requestAuthCode asks for the code and
 * runs a SendCodeTimer countdown. checkInput gates uploadCard, which compresses cardBitmap, signs
 * every parameter and sends them through PostDataTask. The static helpers take the activity as an
 * argument and change its package-private fields directly.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.TransferDataTask;
import com.bravirel.creditassitant.net.PostDataTask;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.AesUtil;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.NetUtil;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.StorageFiles;
import com.bravirel.creditassitant.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * 捕捉名片
 */
public class UploadCardActivity extends BaseActionBar {

    protected static final String TAG = UploadCardActivity.class.getSimpleName();
    /**
     * Becomes true only when a photo has decoded to a non-null bitmap; updateViewState uses it to
     * choose between the capture screen and the result form.
     */
    boolean hasCardImage = false; // 是否有名片图片
    private ImageView cardImage;
    /**
     * Holds the current photo; it is recycled before being replaced and in onDestroy, and
     * uploadCard compresses it for sending.
     */
    private Bitmap cardBitmap;
    private Button uploadButton;
    private Button submitButton;
    Button sendCodeButton;
    String mobile;
    String password;
    String authCode;
    String inviteMobile;
    String confirmCode;
    EditText phoneEdit;
    EditText passwordEdit;
    EditText codeEdit;
    EditText inviteEdit;
    private LinearLayout captureLayout;
    private ScrollView resultScroll;
    private TextView helpText;
    /**
     * Created on the first requestAuthCode, reused on later calls, cancelled by resetSubmitState
     * and dropped by clearCountDownTimer.
     */
    SendCodeTimer countDownTimer;
    private LinearLayout accountLayout;
    private LinearLayout inviteLayout;
    private TextView hintText;

    /**
     * Dropping the reference makes the next requestAuthCode build a new SendCodeTimer instead of
     * restarting this one.
     */
    static void clearCountDownTimer(UploadCardActivity activity) {
        activity.countDownTimer = null;
    }

    // 请求验证码，并开始倒计时
    static void requestAuthCode(UploadCardActivity activity) {
        activity.mobile = activity.phoneEdit.getText().toString().trim();
        // Only the character count is checked, so a 10-digit entry such as 1380013800 is rejected
        // with a toast and no request is made.
        if (activity.mobile.length() != 11) {
            CustomToast.createToast(activity, "请输入正确的手机号码", 0).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("mobile", activity.mobile);
            params.put("action", "uploadcard");
            TransferDataTask codeTask = new TransferDataTask(activity,
                    RequestSigner.buildSignedUrl("/appapi/getauthcode?", params));
            codeTask.setShowLoading(true);
            codeTask.setCallback(new AuthCodeCallback(activity));
            // The button is disabled before the request starts, so repeated taps cannot queue more
            // requests; resetSubmitState enables it again.
            activity.sendCodeButton.setEnabled(false);
            // An existing timer is cancelled before start so the countdown always begins from its
            // full length.
            if (activity.countDownTimer == null) {
                activity.countDownTimer = new SendCodeTimer(activity);
            } else {
                activity.countDownTimer.cancel();
            }
            activity.countDownTimer.start();
            // The request runs after the countdown has started, so the countdown continues while
            // the loading indicator is shown.
            codeTask.execute(new Void[0]);
        }
    }

    // 校验输入，已登录时只读取邀请人手机号
    static boolean checkInput(UploadCardActivity activity) {
        // The invite mobile is optional and not validated; it is read whether or not the user is
        // logged in.
        activity.inviteMobile = activity.inviteEdit.getText().toString().trim();
        // For a logged-in user the account fields are skipped, because updateViewState has already
        // copied mobile and password from the profile.
        if (!AppGlobals.loggedIn) {
            activity.mobile = activity.phoneEdit.getText().toString().trim();
            activity.password = activity.passwordEdit.getText().toString().trim();
            activity.confirmCode = activity.codeEdit.getText().toString().trim();
            if (activity.mobile.length() != 11) {
                CustomToast.createToast(activity, "请输入正确的手机号码", 0).show();
                return false;
            }
            // Only the length is checked, so any six characters left after trimming pass, digits
            // or not.
            if (activity.password.length() != 6) {
                CustomToast.createToast(activity, "请输入六位数字密码", 0).show();
                return false;
            }
            // The typed code must equal authCode exactly, and an empty or null authCode always
            // fails. Because the input is trimmed, authCode 1234 and typed "1234 " match.
            if (activity.authCode == null || activity.authCode.equals("")
                    || !activity.authCode.equals(activity.confirmCode)) {
                CustomToast.createToast(activity, "请输入正确验证码", 0).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the capture layout until an image exists and then the result form. For a logged-in
     * user it fills mobile and password from the profile and hides the inputs that are not needed.
     */
    private void updateViewState() {
        if (!hasCardImage) { // 初始界面
            captureLayout.setVisibility(LinearLayout.VISIBLE);
            resultScroll.setVisibility(LinearLayout.GONE);
        } else {
            captureLayout.setVisibility(LinearLayout.GONE);
            resultScroll.setVisibility(LinearLayout.VISIBLE);
            // The hint shows the profile mobile through the text_certification_phone format
            // string. The invite row is hidden when the profile already has a non-empty invite
            // mobile.
            if (AppGlobals.loggedIn){
                if (AppGlobals.userProfile != null) {
                    mobile = AppGlobals.userProfile.getMobile();
                    password = AppGlobals.userProfile.getPassword();
                    accountLayout.setVisibility(View.GONE);
                }
                inviteMobile = AppGlobals.userProfile.getInviteMobile();
                if (inviteMobile != null && !inviteMobile.equals("")) {
                    inviteLayout.setVisibility(View.GONE);
                }
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(String.format(getResources().getString(R.string.text_certification_phone), mobile));
            }
            // onActivityResult sets its own label and then calls this method, so whenever an image
            // is present the button ends up with this text.
            submitButton.setText("上传审核");
        }
    }

    /**
     * After recycling, the field is set to null so later checks, including the one in onDestroy,
     * skip it.
     */
    private void recycleBitmap() {
        if (cardBitmap != null && !cardBitmap.isRecycled()) {
            cardBitmap.recycle();
            cardBitmap = null;
        }
    }

    /**
     * Restores the send-code button with its "send again" label and stops any countdown; onDestroy
     * calls it so no timer keeps running after the screen closes.
     */
    final void resetSubmitState() {
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(R.string.submit_send_codes_again);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.save_card_main;
    }

    /**
     * Checks the network and the stored upload marker first, then builds, signs and posts the
     * parameters; the response goes to UploadCallback.
     */
    public final void uploadCard(final Context context) {

        // 如果无网络则提示
        if (!NetUtil.isNetworkConnected(context)) {
            ToastUtil.show(R.string.no_network_msg);
            return;
        }

        // 已有上传标记时不再提交
        final PrefsHelper prefs = PrefsHelper.getInstance(context);
        // Any non-empty stored value ends the method silently, with no toast. The same PrefsHelper
        // is passed to UploadCallback.
        String transfered = prefs.getString("pre_key_card_transfered");
        if (transfered != null && transfered.length() > 0) {
            return;
        }

        String url = RequestSigner.buildUrl("/appapi/uploadCard");

        RequestParams params = new RequestParams(url);
        params.put("mobile", mobile);
        // A logged-in user's profile password is sent as it is; otherwise the typed password is
        // sent through AesUtil.encryptHex, with the mobile as the second argument.
        params.put("password", AppGlobals.loggedIn ? password : AesUtil.encryptHex(password, mobile));
        params.put("auth_code", authCode);
        params.put("mobile_imei", RongApplication.deviceInfo.getImei());
        params.put("invite_mobile", inviteMobile);

        // 加入图片处理
        Bitmap bmp = this.cardBitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The already downsampled bitmap is re-encoded as JPEG at quality 100. Base64 flag 0 is
        // DEFAULT, which breaks the output into lines of 76 characters.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        params.put("card_content", Base64.encodeToString(baos.toByteArray(), 0));
        // The token is computed from the parameters as they stand, so it must come after
        // card_content; a parameter added after this line is not part of its input.
        String signString = RequestSigner.signParams(params);
        params.put("token", signString);

        PostDataTask postTask = new PostDataTask(context, params);
        postTask.setShowLoading(true);
        postTask.setCallback(new UploadCallback(this, prefs));
        postTask.execute(new Void[0]);
    }

    /**
     * Binds the views and attaches the listeners. The final updateViewState shows the capture
     * screen, because hasCardImage is still false at that point.
     */
    @Override
    protected final void initViews() {
        captureLayout = (LinearLayout) findViewById(R.id.card_capture_layout);
        resultScroll = (ScrollView) findViewById(R.id.card_result_scroll);
        helpText = (TextView) findViewById(R.id.card_capture_text);
        cardImage = (ImageView) findViewById(R.id.card_content_image);
        submitButton = (Button) findViewById(R.id.card_submit_btn);
        uploadButton = (Button) findViewById(R.id.car_capture_upload);
        phoneEdit = (EditText) findViewById(R.id.loan_apply_mobile_detail);
        passwordEdit = (EditText) findViewById(R.id.loan_apply_password_detail);
        codeEdit = (EditText) findViewById(R.id.loan_apply_authcode_in);
        inviteEdit = (EditText) findViewById(R.id.loan_apply_inviting_detail);
        accountLayout = (LinearLayout) findViewById(R.id.account_info);
        inviteLayout = (LinearLayout) findViewById(R.id.inviting_info);
        sendCodeButton = (Button) findViewById(R.id.loan_apply_get_authcode);
        hintText = (TextView) findViewById(R.id.text_certification_hint);

        sendCodeButton.setOnClickListener(new GetCodeClickListener(this));
        uploadButton.setOnClickListener(new TakePhotoClickListener(this));
        submitButton.setOnClickListener(new UploadClickListener(this));
        // Tapping the help text under the capture area is wired to the retake-photo listener.
        helpText.setOnClickListener(new RetakePhotoClickListener(this));
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        updateViewState();
    }

    /**
     * Requires mounted external storage and at least one activity that can handle image capture.
     * It asks that activity to write the full image to card/card.png, using request code 1.
     */
    protected final void openCamera() {
        String sdStatus = Environment.getExternalStorageState();

        // 检测SD卡是否存在
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show("请安装sd卡");
            return;
        }

        // 检测设备摄像头
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // An empty list means no installed app can take the photo, so the user is told and no
        // intent is started.
        List<ResolveInfo> lst = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (lst.size() <= 0) { // 没有摄像头
            CustomToast.makeText(this, "该手机无法拍照，请更换可拍照的手机").show();
            return;
        }

        // 指定输出文件，打开相机
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(StorageFiles.getExternalFile("card", "card.png")));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // 处理拍照
        if (resultCode == Activity.RESULT_OK) {
            // The ImageView is cleared before the old bitmap is recycled, so it never draws a
            // recycled bitmap.
            if (requestCode == 1) {
                cardImage.setImageBitmap(null);
                recycleBitmap();

                // This is the same card/card.png path that openCamera passed as EXTRA_OUTPUT.
                File tmpFile = new File(StorageFiles.getExternalFile("card", "card.png").getAbsolutePath());

                // 检测文件存在
                if (tmpFile.isFile()) {
                    BitmapFactory.Options op = new BitmapFactory.Options();
                    // A sample size of 4 decodes a quarter of the width and height; for example, a
                    // 4000x3000 photo becomes 1000x750, a sixteenth of the pixels.
                    op.inSampleSize = 4;
                    op.inJustDecodeBounds = false;
                    cardBitmap = BitmapFactory.decodeFile(tmpFile.getPath(), op);
                    // If decoding fails, hasCardImage stays false and updateViewState keeps
                    // showing the capture screen.
                    hasCardImage = cardBitmap != null;
                    cardImage.setImageBitmap(cardBitmap);
                    submitButton.setText("立即审核");
                    updateViewState();
                } else {
                    ToastUtil.show("文件不存在");
                }

            }
            // 处理获取图片
            if (data != null && requestCode == 3) {
                Bundle b = data.getExtras();
                if (b != null) {
                    cardBitmap = (Bitmap) b.getParcelable("data");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    if (cardBitmap != null) {
                        cardBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                        hasCardImage = true;
                        cardImage.setImageBitmap(cardBitmap);
                        submitButton.setText("确定，开始体验");
                        updateViewState();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the photo and stops the code countdown when the screen is destroyed.
        super.onDestroy();
        recycleBitmap();
        resetSubmitState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCenterTitleBar().setTitle("实名认证");
    }

}
