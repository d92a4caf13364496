/*
 * Base64 without line breaks, using the platform's default charset for the string's bytes in both
 * directions.
 */
package com.melteren.multisdk.util;

import android.util.Base64;

/**
 * The stored tokens' encoding: Base64
 */
public class StringCodec {

	public static String encode(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

	public static String decode(String s) {
		return new String(Base64.decode(s, Base64.NO_WRAP));
	}
}
