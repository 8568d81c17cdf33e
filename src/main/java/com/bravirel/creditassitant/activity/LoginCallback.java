/*
 * Handles the login reply by parsing the body into TResult and branching on its error code. On 0
 * it records the card status, marks the user as logged in both in preferences and in AppGlobals,
 * and tries to bind a stored WeChat open id. It then saves VIP data and closes the login screen
 * with a result. Codes 1, 2, 4 and 110 show a toast, and any other code does nothing. An
 * ApiException is logged and signalled as message 4 through the application's message handler.
 */
package com.bravirel.creditassitant.activity;

import android.text.TextUtils;
import android.util.Log;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.http.FormParams;
import com.bravirel.creditassitant.http.HttpRequester;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.UserAccount;
import com.bravirel.creditassitant.model.result.TResult;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.util.ConfigPrefs;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.JsonTools;
import com.bravirel.creditassitant.util.PrefsHelper;

import java.util.Map;

final class LoginCallback
  implements TaskCallback
{
  final LoginActivity activity;

  LoginCallback(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public final void notifyFinished()
  {
    // Only writes a log line; no state changes and nothing is shown to the user.
    Log.e("LoginActivity", "failed");
  }

  @Override
  public final void notifyTaskFinished(HttpResponse paramHttpResponse)
  {
    try
    {
      Log.i("LoginActivity", "res:" + paramHttpResponse.getContent());
      System.out.println("登录返回信息:"+paramHttpResponse.getContent());
      // An ApiException anywhere in this block skips the remaining steps and goes to the catch
      // below.
      TResult localTResult = (TResult)JsonHelper.fromJson(TResult.class, paramHttpResponse.getContent());
      if (localTResult.mResult.getError() == 0)
      {
        Map localMap = JsonTools.toMap(paramHttpResponse.getContent());
        if (localMap != null)
        {
          boolean bool = localMap.containsKey("data");
          
          if (bool) {
            // data is a string holding JSON, so it is parsed a second time to reach card_status.
            // Only "1" is saved; any other value stays in AppGlobals.cityCode alone.
            String s=(String)localMap.get("data");
        	Map local1 = JsonTools.toMap(s);
        	if (local1!=null) {
        		AppGlobals.cityCode = (String)local1.get("card_status");
        		if ("1".equals(AppGlobals.cityCode)) {
        			PrefsHelper.getInstance(this.activity).putString("card_status", AppGlobals.cityCode);
        		}
	        }
          }
        }
        // The logged-in state is recorded both in stored preferences and in the in-memory
        // AppGlobals profile.
        PrefsHelper localPrefsHelper = PrefsHelper.getInstance(this.activity);
        localPrefsHelper.putString("pre_key_is_safed", Boolean.TRUE.toString());
        localPrefsHelper.putString("pre_key_is_logined", Boolean.TRUE.toString());
        localPrefsHelper.putString("extra_tel", this.activity.mobile);
        localPrefsHelper.putString("extra_pass", this.activity.password);
        localPrefsHelper.putString("extra_recommand", "");
        AppGlobals.loggedIn = true;
        AppGlobals.userProfile = new UserAccount();
        AppGlobals.userProfile.setMobile(this.activity.mobile);
        AppGlobals.userProfile.setPassword(this.activity.password);
        AppGlobals.userProfile.setLoggedIn(true);

        // Must run after AppGlobals.userProfile is filled, because bindWeixin sends that profile's
        // mobile and password.
        bindWeixin();

        // VIP data is saved only for a positive level. For example, mVip 2 stores "2" in the
        // profile and in pre_key_vip and sets pre_key_share to "5". A level of 0 leaves earlier
        // stored values as they are.
        if ((localTResult.mData != null) && (localTResult.mData.mVip > 0))
        {
          AppGlobals.userProfile.setVip(String.valueOf(localTResult.mData.mVip));
          localPrefsHelper.putString("pre_key_vip", String.valueOf(localTResult.mData.mVip));
          localPrefsHelper.putString("pre_key_share", "5");
        }

        // -1 is Activity.RESULT_OK, so the screen that started login for a result sees success.
        this.activity.setResult(-1);
        this.activity.finish();
      }
      else if (localTResult.mResult.getError() == 2)
      {
        CustomToast.makeText(this.activity, "用户被封禁").show();
      }
      else if ((localTResult.mResult.getError() == 1) || (localTResult.mResult.getError() == 110))
      {
        CustomToast.makeText(this.activity, "用户不存在或密码错误").show();
      }
      else if (localTResult.mResult.getError() == 4)
      {
        CustomToast.makeText(this.activity, "用户已存在").show();
      }
    }
    catch (ApiException localApiException)
    {
      Log.e("LoginActivity", localApiException.toString());
      RongApplication.messageHandler.sendEmptyMessage(4);
    }
  }
  
  // Binds a stored WeChat open id to the freshly logged-in account
  private void bindWeixin() {
		ConfigPrefs prefs = new ConfigPrefs(activity.getApplicationContext(), "ryj_config");
		// With no stored openId (null or empty) no request is made. Otherwise LoginWxBindCallback
		// writes the outcome to bindWxSuccess in the same ryj_config store.
		if(TextUtils.isEmpty(prefs.getString("openId", "")))
			return;

		FormParams params = new FormParams();
		params.add("action", "bind_weixin");
		params.add("open_id", prefs.getString("openId", ""));
		params.add("mobile", AppGlobals.userProfile.getMobile());
		params.add("password", AppGlobals.userProfile.getPassword());
		new HttpRequester(true).request("http://bd.creditapp.example/appapi/weixin", params,
				new LoginWxBindCallback(activity, prefs));
	}
}
