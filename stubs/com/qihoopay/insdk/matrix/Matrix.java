package com.qihoopay.insdk.matrix;

import android.content.Context;
import android.content.Intent;

import com.qihoopay.sdk.protocols.IDispatcherCallback;

/**
 * Stand-in for the Qihoo 360 SDK (sign-in and billing): starts its screen and answers at once.
 * Sign-in (function_code 1) answers with {@link #code} as the auth code, or null (cancelled) when none is set.
 * Pay (function_code 2) prints the payment and answers unpaid; only tests set {@link #paid}.
 */
public class Matrix {
	public static String code;
	public static boolean paid;

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		context.startActivity(intent);
		if (intent.getIntExtra("function_code", 0) == 1) {
			callback.onFinished(code == null ? null : "{\"error_code\":0,\"data\":{\"code\":\"" + code + "\"}}");
		} else {
			System.out.println("Qihoo pay: " + intent.getStringExtra("amount") + " fen for " + intent.getStringExtra("product_name")
					+ ", order " + intent.getStringExtra("app_order_id") + (paid ? ": paid" : ": unpaid"));
			callback.onFinished(paid ? "{\"error_code\":0}" : "{\"error_code\":1,\"error_msg\":\"unpaid\"}");
		}
	}
}
