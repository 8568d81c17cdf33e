/*
 * Public mutable fields; the share listeners read them and overwrite scene, summary and targetUrl.
 */
package com.bravirel.creditassitant.util;

/**
 * 分享内容. scene: 0 微信好友, 1 朋友圈.
 */
public class ShareInfo {
	public String title;
	public String description;
	public String url;
	public String customerId;
	public String summary;
	public String targetUrl;
	public int scene;
	public int shareType;
}
