/*
 * Fetches a URL with GET: get opens the connection and disconnects it in every case, and read
 * checks the status and buffers the whole body before decoding it. Any exception, from a malformed
 * URL to a read error, ends as null.
 */
package com.tools.news.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET with HttpURLConnection (the JVM/system proxy settings apply).
 */
public class HttpGetUtil {

	/** The body as UTF-8 text; null on a failure or an answer other than 200. */
	public static String get(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			return read(conn);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Reads the answer of conn as UTF-8 text, null when it is not 200. Shared with HttpPostUtil. */
	static String read(HttpURLConnection conn) throws IOException {
		// getResponseCode sends the request; any other status, 204 or 404 alike, yields null
		// without the body being read.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		// Decoding once after buffering keeps a multi-byte UTF-8 character whole even when it
		// straddles two 4096-byte reads.
		return new String(out.toByteArray(), "UTF-8");
	}
}
