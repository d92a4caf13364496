/*
 * Turns the Qihoo pay screen's answer into a call on the listener held by the MelteRenSdk it was
 * built with: null means cancelled with code -1, and text that isn't JSON fails with code 203.
 */
package com.melteren.multisdk.api.impl;

import android.os.Bundle;

import com.qihoopay.sdk.protocols.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PayCallback implements IDispatcherCallback {
	final MelteRenSdk sdk;

	PayCallback(MelteRenSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onFinished(String obj) {
		if (obj == null) {
			sdk.listener.onFailture(-1, "Cancel pay");
			return;
		}
		try {
			JSONObject jo = new JSONObject(obj);
			// optInt gives 0 when error_code is absent, so a reply without a code counts as
			// success.
			int status = jo.optInt("error_code");
			if (status == 0) {
				sdk.listener.onSuccess(new Bundle());
			} else {
				sdk.listener.onFailture(status, jo.optString("error_msg"));
			}
		} catch (JSONException e) {
			sdk.listener.onFailture(203, "支付失败，请稍后重试");
		}
	}
}
