/*
 * Sends a request for a path, reads the reply's common fields into ServerResult, and reports
 * exactly one outcome to a ResultCallback. The outcome is an empty reply, no common fields, a
 * non-zero error, success with the "data" value (or the literal "success" when it is absent), or a
 * ParseException or IOException. request signs the parameters into the URL. requestSafely and
 * requestSimple only prefix the host and pass params to HttpClient separately. Only requestSafely
 * accepts a null callback, and every callback runs on the calling thread before the method
 * returns.
 */
package com.bravirel.creditassitant.callback;

import com.bravirel.creditassitant.domain.ServerResult;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.net.HttpClient;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.JsonTools;

import java.io.IOException;
import java.util.Map;

import org.apache.http.ParseException;

public final class ApiRequest {
	/**
	 * 网络请求调用，参数签名后拼入URL
	 */
	public static void request(String url, RequestParams params,
							   ResultCallback callback) {
		// Adds app_platform and app_ver to params as a side effect, so the caller's list is
		// changed.
		String signurl = RequestSigner.buildSignedUrl(url, params);
		try {
			String result = HttpClient.execute(signurl);
			DebugLog.warn("----访问网络返回-----"+result);
			if (result != null && !result.equals("")) {
				// 通用的字段
				ServerResult serverResult = (ServerResult) JsonTools
						.toSingleBean(result, ServerResult.class,
								"result");
				if (serverResult != null) {
					// Only the error string "0" counts as success; a null error goes to onError
					// with a null code.
					if ("0".equals(serverResult.getError())) {
						Map map = JsonTools.toMap(result);
						if (map.containsKey("data")) {
							// The data value is handed to onSuccess as a string, as-is.
							String dataStr = (String) map.get("data");
							callback.onSuccess(dataStr);
						} else {
							callback.onSuccess("success");
						}

					} else {
						callback.onError(serverResult.getError(),
								serverResult.getMsg());
					}

				} else {
					callback.onNoResult();
				}
			} else {
				callback.onEmpty();
			}
		} catch (ParseException e) {
			callback.onFailure(e);
		} catch (IOException e) {
			callback.onFailure(e);
		}
	}

	/**
	 * 参数不拼入URL的网络请求，回调可为空
	 */
	public static void requestSafely(String url, RequestParams params,
			ResultCallback callback) {
		// Unlike request, nothing is signed here, and params go to HttpClient as a separate
		// argument.
		String signurl = RequestSigner.buildUrl(url);
		try {
			String result = HttpClient.execute(signurl, params);
			DebugLog.warn("----访问网络返回-----"+result);
			if (result != null && !result.equals("")) {
				// 通用的字段
				ServerResult serverResult = (ServerResult) JsonTools
						.toSingleBean(result, ServerResult.class,
								"result");
				if (serverResult != null) {
					if ("0".equals(serverResult.getError())) {
						Map map = JsonTools.toMap(result);
						if (map.containsKey("data")) {
							String dataStr = (String) map.get("data");
							// Each callback call is guarded, so with a null callback the outcome
							// is dropped.
							if (callback != null)
								callback.onSuccess(dataStr);
						} else {
							if (callback != null)
								callback.onSuccess("success");
						}
					} else {
						if (callback != null)
							callback.onError(serverResult.getError(),
									serverResult.getMsg());
					}

				} else {
					if (callback != null)
						callback.onNoResult();
				}
			} else {
				if (callback != null)
					callback.onEmpty();
			}
		} catch (ParseException e) {
			if (callback != null)
				callback.onFailure(e);
		} catch (IOException e) {
			if (callback != null)
				callback.onFailure(e);
		}

	}
	
	
	public static void requestSimple(String url, RequestParams params,
									   ResultCallback callback) {
		String signurl = RequestSigner.buildUrl(url);
		try {
			DebugLog.warn("----访问网络接口-----"+url);
			String result = HttpClient.execute(signurl, params);
			DebugLog.warn("----访问网络返回-----"+result);
			if (result != null && !result.equals("")) {
				// 通用的字段
				ServerResult serverResult = (ServerResult) JsonTools
						.toSingleBean(result, ServerResult.class);
				if (serverResult != null) {
					if ("0".equals(serverResult.getError())) {
						Map map = JsonTools.toMap(result);
						if (map.containsKey("data")) {
							String dataStr = (String) map.get("data");
							callback.onSuccess(dataStr);
						} else {
							callback.onSuccess("success");
						}
						
					} else {
						callback.onError(serverResult.getError(),
								serverResult.getMsg());
					}
					
				} else {
					callback.onNoResult();
				}
			} else {
				callback.onEmpty();
			}
		} catch (ParseException e) {
			callback.onFailure(e);
		} catch (IOException e) {
			callback.onFailure(e);
		}
	}

}
