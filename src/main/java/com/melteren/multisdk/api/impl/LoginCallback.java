/*
 * Handles the login screen's result: a null result reports a cancel, and otherwise the auth code
 * is extracted and sent with the app id, device id and ad key to the verify endpoint.
 * VerifyHandler handles that reply through this callback's sdk field.
 */
package com.melteren.multisdk.api.impl;

import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.melteren.multisdk.api.SdkUtils;
import com.qihoopay.sdk.protocols.IDispatcherCallback;

class LoginCallback implements IDispatcherCallback{
	final MelteRenSdk sdk;

	LoginCallback(MelteRenSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onFinished(String obj) {
		if (obj == null) {
			if (sdk.listener != null) {
				sdk.listener.onFailture(-1, "Cancel login");
			}
		} else {
			String authCode=sdk.parseAuthCode(obj);
			// An empty code means parseAuthCode rejected or could not parse the result.
			if(authCode!=null && !"".equals(authCode)){
				RequestParams params = new RequestParams();
				params.put("app_id", SdkUtils.getAppId(sdk.context));
				params.put("device_id", SdkUtils.getDeviceId(sdk.context));
				params.put("ad_key", SdkUtils.getAdKey(sdk.context));
				params.put("code", authCode);
				HttpClient.request("https://app.5gwan.com:9000/sdk/user/verify.php",
						params, new VerifyHandler(this));
			}else{
				sdk.listener.onFailture(203, "登录失败，请稍后再试");
			}
		}
	}
}
