/*
 * Builds a form-encoded body from a map, writes it, and hands the connection to HttpGetUtil.read
 * for the status check and the body; the connection is disconnected in every case.
 */
package com.tools.news.tools;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form-encoded POST with HttpURLConnection (the JVM/system proxy settings apply).
 */
public class HttpPostUtil {

	/**
	 * Posts properties form-encoded in charset (UTF-8 when null) and returns the body, null on a
	 * failure or an answer other than 200.
	 */
	public static String post(String url, Map<String, String> properties, String charset) {
		if (charset == null) {
			charset = "UTF-8";
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Example: {a="1 2", b="x&y"} in UTF-8 gives "a=1+2&b=x%26y", with pairs in the map's
			// iteration order. A null key or value, or an unknown charset name, throws and the
			// call returns null.
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
						.append(URLEncoder.encode(entry.getValue(), charset));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// Must be set before getOutputStream, which opens the connection.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(charset));
			out.close();
			return HttpGetUtil.read(conn);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
