package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;

/**
 * Part of the stand-in for the WeChat SDK (named in the README): WeChat's reply to a request, read
 * from the extras of the intent WeChat sends back.
 */
public abstract class BaseResp {
	/**
	 * Only ERR_OK; the SDK also names failure codes such as user cancel and auth denied.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;

	public abstract int getType();

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(ConstantsAPI.EXTRA_RESP_ERRCODE, ErrCode.ERR_OK);
		errStr = bundle.getString(ConstantsAPI.EXTRA_RESP_ERRSTR);
		transaction = bundle.getString(ConstantsAPI.EXTRA_RESP_TRANSACTION);
		openId = bundle.getString(ConstantsAPI.EXTRA_RESP_OPENID);
	}
}
