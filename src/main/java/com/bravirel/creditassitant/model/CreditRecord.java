/*
 * Serializable value holder for one credit record: title, content, url, note, remark and extra
 * strings, an int status, and create, update and sync times as longs. The final accessors do no
 * checks, so nulls and any numbers are stored and returned exactly as given.
 */
package com.bravirel.creditassitant.model;

import java.io.Serializable;

/**
 * Instances go through Java serialization; no serialVersionUID is declared, so one is computed
 * from the class shape and changes whenever fields change.
 */
public final class CreditRecord
  implements Serializable
{
  private String content;
  /**
   * The numeric fields hold 0 until their setters run, so a record that was never stamped reads 0
   * for its times and status.
   */
  private long createTime;
  private String extra;
  private String note;
  private String remark;
  private int status;
  private long syncTime;
  private String title;
  private long updateTime;
  private String url;

	public final String getTitle() {
		return title;
	}
	
	public final void setStatus(int status) {
		this.status = status;
	}
	
	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final String getContent() {
		return content;
	}
	
	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public final void setContent(String content) {
		this.content = content;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final void setSyncTime(long syncTime) {
		this.syncTime = syncTime;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}

	public final long getCreateTime() {
		return createTime;
	}
	
	public final void setExtra(String extra) {
		this.extra = extra;
	}
	
	public final int getStatus() {
		return status;
	}
	
	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final long getSyncTime() {
		return syncTime;
	}

	public final void setNote(String note) {
		this.note = note;
	}
	
	public final String getExtra() {
		return extra;
	}

	public final String getRemark() {
		return remark;
	}

	public final String getNote() {
		return note;
	}
}
