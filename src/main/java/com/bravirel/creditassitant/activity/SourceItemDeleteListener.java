package com.bravirel.creditassitant.activity;

import android.view.View;

import com.bravirel.creditassitant.util.DialogUtil;

/**
 * Shows a delete dialog for one source entry, passing its text, position and the activity's
 * deleteListener. The deletion itself happens only through that listener.
 */
final class SourceItemDeleteListener implements View.OnClickListener {
	
	final SourceAdapter adapter;
	
	private final String text;
	
	private final int position;
	
	/**
	 * 构造函数
	 * @param text 名称
	 * @param position 位置
	 */
	SourceItemDeleteListener(SourceAdapter adapter, String text, int position) {
		this.adapter = adapter;
		this.text = text;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		DialogUtil.showDeleteDialog(adapter.context, this.text, this.position, adapter.activity.deleteListener);
	}
}
