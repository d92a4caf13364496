/*
 * Handles the reply to the order request: what 1 carries the response body, -1 a network error,
 * and anything else a failure. A state 1 body is parsed with Gson into a PayBean. Type 0 stores
 * its refresh token and opens the container pay screen with payCallback, and any other type passes
 * the money, extra data and server id to an alternate pay class that reports to PayResultListener.
 * State 0 forwards the server's message, and every failure uses code 203.
 */
package com.melteren.multisdk.api.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fgwansdk.fg._5Gwan;
import com.melteren.multisdk.api.PayBean;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SdkUtils;
import com.google.gson.Gson;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONObject;

class OrderHandler extends Handler {
	final MelteRenSdk sdk;
	private final Context context;
	private final ResultListener listener;
	private final String extraData;
	private final String serverId;

	OrderHandler(MelteRenSdk sdk,ResultListener listener, Context context, String extraData,String serverId){
		this.sdk=sdk;
		this.listener=listener;
		this.context = context;
		this.extraData = extraData;
		this.serverId = serverId;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {

			case 1:
				try {
					JSONObject jo = new JSONObject(msg.obj.toString());

					int state = jo.getInt("state");
					// A state other than 1 or 0 ends with no callback at all.
					if (state == 1) {

						String data = jo.getString("data");
						Gson gson = new Gson();
						PayBean payBean =gson.fromJson(data, PayBean.class);
						if(payBean.getType() == 0){
							sdk.saveToken(context, payBean.getRefresh_token());

							// Orientation and transparency come from InitBean flags equal to 1;
							// function code 2 is added here because createPayIntent does not set
							// it.
							Intent intent = sdk.createPayIntent(payBean, sdk.initBean.getLandScape() == 1, sdk.initBean.getIsFixed() == 1);
							intent.putExtra("function_code", 2);
							intent.putExtra("login_bg_transparent",true);
							Matrix.invokeActivity(context, intent,sdk.payCallback);
						} else {
							_5Gwan gwan = new _5Gwan(context,SdkUtils.getAppId(context),SdkUtils.getAppKey(context));
							gwan.pay(payBean.getMoney(), extraData, serverId, new PayResultListener(this,listener));
						}
					} else if(state == 0) {
						listener.onFailture(203, jo.getString("message"));
					}
				} catch (Exception e) {
					listener.onFailture(203,"支付失败，请稍后重试");
				}
				break;
			case -1:
				listener.onFailture(203, "网络错误，请稍后重试");
				break;
			default:
				listener.onFailture(203, "支付失败，请稍后重试");
				break;
		}
	}
}
