/*
 * Sends blocking requests with HttpURLConnection. Both send overloads go through execute, which
 * opens a connection with fixed timeouts and, for POST, writes a form body built by encodeForm.
 * execute then reads the reply through NetUtil and always disconnects. Every url is first made
 * ASCII by toAscii.
 */
package com.bravirel.creditassitant.net;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.NameValuePair;

import com.bravirel.creditassitant.util.NetUtil;

/**
 * Blocking HTTP access for worker threads: GET of a full url, or POST of form parameters.
 * Bodies are read as UTF-8.
 */
public final class HttpClient {
	private static final String CHARSET = "UTF-8";
	/**
	 * 20000 ms for connecting and again for each read, so a slow reply can take longer than 20 s
	 * in total.
	 */
	private static final int TIMEOUT = 20000;
	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}

	/**
	 * GET
	 */
	public static String send(String url) throws IOException {
		return execute(url);
	}

	/**
	 * POST of the parameters to params.getUrl()
	 */
	public static String send(RequestParams params) throws IOException {
		return execute(params.getUrl(), params);
	}

	public static String execute(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("GET");
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	public static String execute(String url, RequestParams params) throws IOException {
		// The body is encoded before any connection opens, so an encoding error leaves nothing to
		// disconnect.
		byte[] body = encodeForm(params).getBytes(CHARSET);
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// A fixed length sends Content-Length and streams the body without buffering it in the
			// connection.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(toAscii(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// getInputStream throws an IOException for an HTTP error status, so such replies surface
		// as exceptions, not as text.
		InputStream in = conn.getInputStream();
		return NetUtil.readString(in, CHARSET);
	}

	private static String encodeForm(RequestParams params) throws IOException {
		StringBuilder builder = new StringBuilder();
		if (params != null) {
			for (Iterator i = params.iterator(); i.hasNext();) {
				NameValuePair p = (NameValuePair) i.next();
				if (builder.length() > 0) {
					builder.append('&');
				}
				builder.append(URLEncoder.encode(p.getName(), CHARSET));
				builder.append('=');
				// A null value is sent empty, for example name=null gives "name=". Null params
				// give an empty body.
				builder.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), CHARSET));
			}
		}
		return builder.toString();
	}

	/**
	 * Signed urls carry their values unencoded; non-ASCII text and spaces are sent percent-encoded
	 * as UTF-8.
	 */
	private static String toAscii(String url) throws IOException {
		StringBuilder builder = new StringBuilder();
		// Steps by code point, so a surrogate pair is encoded as one four-byte UTF-8 sequence.
		for (int i = 0; i < url.length(); i += Character.charCount(url.codePointAt(i))) {
			int c = url.codePointAt(i);
			if (c > 0x7f || c == ' ') {
				// URLEncoder writes a space as '+', which a url does not read as a space, hence
				// %20. For example, "a b" becomes "a%20b" and "é" becomes "%C3%A9". ASCII such as
				// '%' or '&' passes unchanged.
				builder.append(URLEncoder.encode(new String(Character.toChars(c)), CHARSET).replace("+", "%20"));
			} else {
				builder.append((char) c);
			}
		}
		return builder.toString();
	}
}
