/*
 * Handles the verify reply for LoginCallback, reaching the SDK's context and listener through
 * loginCallback.sdk. On state 1 it stores the refresh token in the SDK's preferences and the
 * token, username and encoded pass code through SdkUtils. It then reports token, userid and
 * username to the listener; state 0 forwards the server's message.
 */
package com.melteren.multisdk.api.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melteren.multisdk.api.SdkUtils;
import com.melteren.multisdk.util.StringCodec;

import org.json.JSONObject;

class VerifyHandler extends Handler{

	final LoginCallback loginCallback;
	VerifyHandler(LoginCallback loginCallback){
		this.loginCallback=loginCallback;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
			case 1:
				try {
					JSONObject jo = new JSONObject(msg.obj.toString());
					int state = jo.getInt("state");
					if (state == 1) {
						// Fields are read and saved in order, so a missing later field throws into
						// the catch and reports failure even though earlier values were already
						// stored.
						JSONObject jsonObj = jo.getJSONObject("data");
						String refreshToken=jsonObj.getString("refresh_token");
						loginCallback.sdk.saveToken(loginCallback.sdk.context,refreshToken);
						String token = jsonObj.getString("token") ;
						SdkUtils.saveToken(loginCallback.sdk.context, token);
						String userId = jsonObj.getString("userid") ;
						String username = jsonObj.getString("username") ;
						SdkUtils.saveUserName(loginCallback.sdk.context, username);
						String pass_code = jsonObj.getString("pass_code");
						SdkUtils.savePassCode(loginCallback.sdk.context, StringCodec.encode(pass_code));
						Bundle bundle = new Bundle();
						bundle.putString("token", token);
						bundle.putString("userid", userId);
						bundle.putString("username", username);
						loginCallback.sdk.listener.onSuccess(bundle);

					}else if(state == 0) {
						loginCallback.sdk.listener.onFailture(203, jo.getString("message"));
					}
				} catch (Exception e) {
					loginCallback.sdk.listener.onFailture(203, "登录失败，请稍后重试");
				}
				break;
			case -1:
				loginCallback.sdk.listener.onFailture(203, "网络错误，请稍后重试");
				break;
			default:
				loginCallback.sdk.listener.onFailture(203, "登录失败，请稍后重试");
				break;
		}
	}
}
