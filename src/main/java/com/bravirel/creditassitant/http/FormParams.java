/*
 * Thin wrapper over RequestParams for HttpRequester. add does not keep a second value for a key;
 * it calls putParam exactly as put does.
 */
package com.bravirel.creditassitant.http;

import com.bravirel.creditassitant.net.RequestParams;

/**
 * Form parameters of an HttpRequester POST. put and add both set a parameter.
 */
public class FormParams {
	private final RequestParams params = new RequestParams();

	public void put(String key, String value) {
		params.putParam(key, value);
	}

	public void add(String key, String value) {
		params.putParam(key, value);
	}

	public RequestParams getParams() {
		return params;
	}
}
