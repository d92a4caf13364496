/*
 * Builds an application/x-www-form-urlencoded body one pair at a time; toString returns it for
 * HttpClient to write.
 */
package com.melteren.multisdk.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * POST params, form-encoded in UTF-8; a null value is left out
 */
public class RequestParams {
	private final StringBuilder form = new StringBuilder();

	public void put(String key, String value) {
		if (value == null) {
			return;
		}
		try {
			// The & goes before every pair but the first, so put("a","1") then put("b","2") gives
			// a=1&b=2; a repeated key is appended again, not replaced.
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
					.append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return form.toString();
	}
}
