package com.tencent.mm.sdk.constants;

/**
 * Part of the stand-in for the WeChat SDK (named in the README): the one place that names the
 * WeChat package and the intent extras the stand-in writes into a request and reads from a reply.
 * A reply is an intent whose extras carry EXTRA_COMMAND_TYPE (COMMAND_SENDAUTH or
 * COMMAND_SENDMESSAGE_TO_WX), the EXTRA_RESP_* fields and, for sign-in, EXTRA_SENDAUTH_RESP_*.
 */
public final class ConstantsAPI {
	public static final String WXAPP_PACKAGE_NAME = "com.tencent.mm";
	public static final String WXAPP_ENTRY_CLASS = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
	/** Int meta-data of the WeChat package giving the SDK level it supports. */
	public static final String WXAPP_SDK_INT_META = "_build_info_sdk_int_";

	/**
	 * Only sign-in and send-message are defined; the WeChat SDK's ConstantsAPI also names other
	 * command types, such as getting and showing messages from WeChat.
	 */
	public static final int COMMAND_SENDAUTH = 1;
	public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

	public static final String EXTRA_APP_ID = "_wxapi_app_id";
	public static final String EXTRA_APP_PACKAGE = "_wxapi_app_package";
	public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	public static final String EXTRA_REQ_TRANSACTION = "_wxapi_basereq_transaction";
	public static final String EXTRA_RESP_ERRCODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_RESP_ERRSTR = "_wxapi_baseresp_errstr";
	public static final String EXTRA_RESP_TRANSACTION = "_wxapi_baseresp_transaction";
	public static final String EXTRA_RESP_OPENID = "_wxapi_baseresp_openId";
	public static final String EXTRA_SENDAUTH_REQ_SCOPE = "_wxapi_sendauth_req_scope";
	public static final String EXTRA_SENDAUTH_REQ_STATE = "_wxapi_sendauth_req_state";
	public static final String EXTRA_SENDAUTH_RESP_CODE = "_wxapi_sendauth_resp_code";
	public static final String EXTRA_SENDAUTH_RESP_STATE = "_wxapi_sendauth_resp_state";
	public static final String EXTRA_SENDMESSAGE_REQ_SCENE = "_wxapi_sendmessagetowx_req_scene";
	public static final String EXTRA_MESSAGE_TITLE = "_wxobject_title";
	public static final String EXTRA_MESSAGE_DESCRIPTION = "_wxobject_description";
	public static final String EXTRA_MESSAGE_THUMBDATA = "_wxobject_thumbdata";
	public static final String EXTRA_WEBPAGE_URL = "_wxwebpageobject_webpageUrl";

	private ConstantsAPI() {
	}
}
