/*
 * Calls the app's request classes directly against the test server in the order an account needs
 * them: fetch an auth code, register with it, log in, then read the balance. Some calls go through
 * RequestSigner.buildSignedUrl and HttpClient.execute and are parsed with JsonHelper; others add a
 * signed token and go through ApiRequest.requestSafely with a callback. The checks show a new
 * account is not yet certified and starts at 50 points.
 */
package com.bravirel.creditassitant;

import static org.junit.Assert.assertEquals;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.result.AuthCode;
import com.bravirel.creditassitant.model.result.TResult;
import com.bravirel.creditassitant.net.*;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 3: the app's own request classes against the replacement server, through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	@Rule
	public final AppTestSupport.AppRule rule = new AppTestSupport.AppRule();

	@Test
	public void registersLogsInAndReadsTheBalance() throws Exception {
		RequestParams params = new RequestParams();
		params.putParam("mobile", "13912345678");
		params.putParam("action", "register");
		// The path ends in '?' for buildSignedUrl to append the signed parameters; the auth code
		// read here is required by the registration below.
		AuthCode code = (AuthCode) JsonHelper.fromJson(AuthCode.class,
				HttpClient.execute(RequestSigner.buildSignedUrl("/appapi/getauthcode?", params)));
		assertEquals(0, code.getResult().getError());

		// A one-element array lets the anonymous callback hand its result out. Errors are stored
		// as plain text, so a failure makes the following JSONObject parse throw. Reading the
		// array right after requestSafely relies on the callback having run before the call
		// returns.
		final String[] reply = new String[1];
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				reply[0] = result;
			}

			@Override
			public void onError(String error, String msg) {
				reply[0] = "error " + error;
			}
		};
		params = new RequestParams();
		params.putParam("mobile", "13912345678");
		params.putParam("password", "654321");
		params.putParam("auth_code", code.getAuth_Code());
		// The token is computed before it is added, so it signs only mobile, password and
		// auth_code.
		params.putParam("token", RequestSigner.signParams(params));
		ApiRequest.requestSafely("/appapi/register", params, callback);
		assertEquals("-1", new JSONObject(reply[0]).getString("card_status"));

		params = new RequestParams();
		params.putParam("mobile", "13912345678");
		params.putParam("password", "654321");
		// Login uses the signed URL path and is checked only for error code 0.
		TResult login = (TResult) JsonHelper.fromJson(TResult.class,
				HttpClient.execute(RequestSigner.buildSignedUrl("/appapi/login?", params)));
		assertEquals(0, login.mResult.getError());

		params = new RequestParams();
		params.putParam("mobile", "13912345678");
		params.putParam("password", "654321");
		params.putParam("token", RequestSigner.signParams(params));
		ApiRequest.requestSafely("/appapi/getbalance", params, callback);
		assertEquals("50", new JSONObject(reply[0]).getString("balance"));
	}
}
