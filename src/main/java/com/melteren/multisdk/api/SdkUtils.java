/*
 * Keeps the SDK's strings in the private shared preferences file named sdk, and adds device and
 * app lookups plus an MD5 helper. Every getter for a stored key returns the empty string when
 * nothing was saved, so an unset value looks the same as an empty one.
 */
package com.melteren.multisdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SdkUtils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("sdk", Context.MODE_PRIVATE);
	}

	public static void save(Context context, String key, String value) {
		// commit writes synchronously, so the value is stored before save returns, at the cost of
		// blocking the calling thread for the write.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getAppId(Context context) {
		return prefs(context).getString("app_id", "");
	}

	public static String getAppKey(Context context) {
		return prefs(context).getString("app_key", "");
	}

	public static String getToken(Context context) {
		return prefs(context).getString("token", "");
	}

	public static void saveToken(Context context, String token) {
		save(context, "token", token);
	}

	public static void saveUserName(Context context, String userName) {
		save(context, "user_name", userName);
	}

	public static void savePassCode(Context context, String passCode) {
		save(context, "pass_code", passCode);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAdKey(Context context) {
		try {
			// Reads the manifest meta-data entry ad_key; String.valueOf turns a missing entry into
			// the text "null" rather than a null reference.
			return String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get("ad_key"));
		} catch (PackageManager.NameNotFoundException e) {
			// Only reached when the app's own package name can't be found.
			return "";
		}
	}

	/**
	 * MD5, lowercase hex
	 */
	public static String digest(String s) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// %032x pads with leading zeros: a hash whose first byte is 0x0f makes a BigInteger
			// with 31 hex digits, so without padding the result would be one character short of
			// 32.
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			// A missing MD5 or UTF-8 support becomes an unchecked exception, so callers need no
			// try block.
			throw new RuntimeException(e);
		}
	}
}
