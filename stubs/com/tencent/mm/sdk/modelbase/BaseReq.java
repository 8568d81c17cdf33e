package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;

/**
 * Part of the stand-in for the WeChat SDK (named in the README): a request sent to WeChat. It
 * writes its fields into the extras of the intent that opens WeChat.
 */
public abstract class BaseReq {
	public String transaction;

	/**
	 * Lacks the SDK BaseReq's checkArgs and fromBundle.
	 */
	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(ConstantsAPI.EXTRA_COMMAND_TYPE, getType());
		bundle.putString(ConstantsAPI.EXTRA_REQ_TRANSACTION, transaction);
	}
}
