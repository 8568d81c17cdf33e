/*
 * One element of SyncResult.mData; all four fields, status included, are kept as strings.
 */
package com.bravirel.creditassitant.model.result;

import com.bravirel.creditassitant.json.JSONBean;

/**
 * One order taken over from the partner account: {"order_id","name","mobile","status"}.
 */
public class SyncOrder implements JSONBean {
	private static final long serialVersionUID = 1L;

	public String mOrder_id;
	public String mName;
	public String mMobile;
	public String mStatus;
}
