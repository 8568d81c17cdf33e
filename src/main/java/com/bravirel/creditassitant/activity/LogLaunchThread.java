/*
 * Reports an app launch on a background thread. It posts the stored user's mobile and password,
 * plus a token signed over them, to the launch-log endpoint. No callback is passed, so nothing
 * here reacts to the reply. AppGlobals.userProfile must be set before run is called.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;

final class LogLaunchThread extends Thread {
    final LoadingActivity activity;

  LogLaunchThread(LoadingActivity paramLoadingActivity)
  {
    this.activity = paramLoadingActivity;
  }

  public final void run()
  {
    RequestParams localRequestParams = new RequestParams();
    localRequestParams.putParam("mobile", AppGlobals.userProfile.getMobile());
    localRequestParams.putParam("password", AppGlobals.userProfile.getPassword());
    localRequestParams.putParam("token", RequestSigner.signParams(localRequestParams));
    ApiRequest.requestSafely("/appapi/loglaunch", localRequestParams, null);
  }
}
