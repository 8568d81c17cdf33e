/*
 * Ordered list of request parameters that also records which names went through putParam. putParam
 * and add replace any earlier pair with the same name. toQueryString and toString join the pairs
 * in insertion order, and toString places them behind the stored url.
 */
package com.bravirel.creditassitant.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;

/***************************************************************************
 * URL参数列表
 * 
 **/
public final class RequestParams extends ArrayList {
	/**
	 * 请求URL地址
	 */
	protected String url;

	/**
	 * 参数计数器
	 */
	protected int counter;

	protected Map flags;

	/**
	 * 构造方法
	 */
	public RequestParams() {
		url = "";
		counter = 0;
		flags = new HashMap();
	}

	/**
	 * 构造方法
	 * 
	 * @param url
	 *            请求URL
	 */
	public RequestParams(String url) {
		this.url = url;
		counter = 0;
		flags = new HashMap();
	}

	private boolean addPair(NameValuePair nvp) {
		// Because ParamPair compares by name, put("a",1), put("b",2), put("a",3) leaves b=2 then
		// a=3: the old pair is removed and the new one appended.
		remove(nvp);
		return super.add(nvp);
	}

	public final String getUrl() {
		return url;
	}

	/**
	 * 添加URL参数
	 */
	public final void putParam(String key, Object value) {
		// A null value adds no pair and leaves any existing pair in place, but the name is still
		// registered in flags.
		if (value != null) {
			addPair(new ParamPair(key, value.toString()));
		}
		flags.put(key, Boolean.valueOf(false));
	}

	public final void put(String key, Object value) {
		putParam(key, value);
	}

	public final boolean add(Object obj) {
		return addPair((NameValuePair) obj);
	}

	public final String toQueryString() {
		StringBuilder builder = new StringBuilder();

		for (Iterator i = iterator(); i.hasNext();) {
			NameValuePair p = (NameValuePair) i.next();
			builder.append(p.getName());
			builder.append("=");
			builder.append(p.getValue());
			builder.append("&");
		}

		if (builder.length() > 0) {
			builder.deleteCharAt(builder.length() - 1);
		}

		return builder.toString();
	}

	public final String toString() {
		String url = this.url;
		StringBuffer builder = new StringBuffer();

		for (Iterator i = iterator(); i.hasNext();) {
			NameValuePair p = (NameValuePair) i.next();
			// 每个参数都须经putParam登记标记
			((Boolean) flags.get(p.getName())).booleanValue();
			builder.append(p.getName() + "=" + p.getValue() + "&");
		}
		String query = builder.toString();
		if (query.length() > 0) {
			query = query.substring(0, query.length() - 1);
		}

		// For url "/x" and pairs a=1, b=2 this gives "/x?a=1&b=2"; a url that already contains '?'
		// gets "&" instead.
		url = (url.indexOf('?') >= 0) ? (url + "&" + query) : (url + "?" + query);
		return url;
	}
}
