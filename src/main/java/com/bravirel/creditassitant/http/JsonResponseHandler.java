/*
 * The default handler does nothing with a reply. A subclass that overrides onSuccess without
 * calling super never reaches onResponse.
 */
package com.bravirel.creditassitant.http;

import org.json.JSONObject;

/**
 * Receives the JSON reply of an HttpRequester call. onSuccess passes the reply on to onResponse;
 * subclasses override either one.
 */
public class JsonResponseHandler {

	public JsonResponseHandler() {
	}

	public void onSuccess(JSONObject response) {
		onResponse(response);
	}

	public void onResponse(JSONObject response) {
	}
}
