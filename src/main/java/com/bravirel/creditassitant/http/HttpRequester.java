/*
 * Runs a form POST through HttpClient.execute on a new thread for each call. It parses the body as
 * a JSONObject and hands it to the handler through deliver, which picks the thread the callback
 * runs on. Nothing is returned to the caller, and failures are swallowed.
 */
package com.bravirel.creditassitant.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import com.bravirel.creditassitant.net.HttpClient;

/**
 * Asynchronous form POST that expects a JSON object reply. The request runs on its own thread;
 * with callbackOnMainThread the handler is called on the main thread, else on that thread.
 */
public class HttpRequester {
	private final boolean callbackOnMainThread;

	public HttpRequester(boolean callbackOnMainThread) {
		this.callbackOnMainThread = callbackOnMainThread;
	}

	public void request(final String url, final FormParams params, final JsonResponseHandler handler) {
		new Thread() {
			@Override
			public void run() {
				try {
					String body = HttpClient.execute(url, params.getParams());
					// A body that is not a JSON object throws JSONException here; the catch below
					// takes it, and onSuccess is never called.
					final JSONObject json = new JSONObject(body);
					deliver(new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(json);
						}
					});
				} catch (Exception e) {
					// a failed request or a reply that is not a JSON object reaches no handler
				}
			}
		}.start();
	}

	/**
	 * Identical to request.
	 */
	public void post(String url, FormParams params, JsonResponseHandler handler) {
		request(url, params, handler);
	}

	private void deliver(Runnable runnable) {
		if (callbackOnMainThread) {
			// A new main-looper Handler is made for each reply; json is final, so the posted
			// runnable can read it on the main thread.
			new Handler(Looper.getMainLooper()).post(runnable);
		} else {
			runnable.run();
		}
	}
}
