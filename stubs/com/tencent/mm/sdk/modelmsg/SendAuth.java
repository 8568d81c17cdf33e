package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Part of the stand-in for the WeChat SDK (named in the README): sign-in with WeChat. The request
 * asks for a scope; the reply carries an auth code and the request's state unchanged.
 */
public final class SendAuth {
	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDAUTH;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString(ConstantsAPI.EXTRA_SENDAUTH_REQ_SCOPE, scope);
			bundle.putString(ConstantsAPI.EXTRA_SENDAUTH_REQ_STATE, state);
		}
	}

	/**
	 * Carries only code and state; the SDK's SendAuth.Resp also holds url, lang and country.
	 */
	public static class Resp extends BaseResp {
		public String code;
		public String state;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDAUTH;
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			code = bundle.getString(ConstantsAPI.EXTRA_SENDAUTH_RESP_CODE);
			state = bundle.getString(ConstantsAPI.EXTRA_SENDAUTH_RESP_STATE);
		}
	}
}
