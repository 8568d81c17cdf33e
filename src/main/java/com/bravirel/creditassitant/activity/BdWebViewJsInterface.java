/*
 * Gives a web page's JavaScript one call, getUrlKey, which AES-decrypts the passed text with
 * CryptoUtil under a fixed key and returns null if that throws.
 */
package com.bravirel.creditassitant.activity;

import android.webkit.JavascriptInterface;

import com.bravirel.creditassitant.util.CryptoUtil;

/**
 * 与前端交互
 * 
 */
final class BdWebViewJsInterface {
	final BdWebViewActivity activity;
	BdWebViewJsInterface(BdWebViewActivity a) {
		activity = a;
	}

	@JavascriptInterface
	public final String getUrlKey(String data) {
		String result = null;
		try {
			result = CryptoUtil.aesDecrypt("<AES_KEY_PLACEHOLDER>", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
