/*
 * Implements the SDK interface by opening the login and pay screens of a container activity and
 * talking to a backend over HTTP. login stores the context and listener, which LoginCallback and
 * VerifyHandler later read to report the result. pay posts an order whose reply OrderHandler turns
 * into the container pay screen or an alternate pay path. A refresh token is kept encoded in
 * private shared preferences: VerifyHandler and OrderHandler write it, pay sends it, and logout
 * overwrites it.
 */
package com.melteren.multisdk.api.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.melteren.multisdk.api.InitBean;
import com.melteren.multisdk.api.LoginOptions;
import com.melteren.multisdk.api.PayBean;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SDKInterface;
import com.melteren.multisdk.api.SdkUtils;
import com.melteren.multisdk.util.StringCodec;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.qihoopay.sdk.protocols.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class MelteRenSdk implements SDKInterface {

	Context context;
	InitBean initBean;
	ResultListener listener;
	
	public MelteRenSdk(Context context,InitBean initBean) {
		this.context = context;
		this.initBean = initBean;
	}

	@Override
	public void login(Context context, ResultListener listener,
			LoginOptions options) {
		this.context = context;
		this.listener = listener;
		// The login screen is landscape only when the InitBean landscape flag is 1, its background
		// is always transparent, and its result goes to loginCallback.
		Matrix.invokeActivity(context, createLoginIntent(initBean.getLandScape()==1,true), loginCallback);
	}

	@Override
	public void changeAccount(Context context, ResultListener listener) {
		
	}
	
	@Override
	public void setSwitchAccountListener(ResultListener listener) {
		
	}
	
	
	@Override
	public void logout(Context context, ResultListener listener) {
		// Logout only overwrites the stored refresh token with an encoded empty string and reports
		// success with an empty bundle; no request is made.
		saveToken(context, "");
		listener.onSuccess(new Bundle());
	}

	@Override
	public void pay(Context context, String productName, String serverId,
			int money, String extraData, ResultListener listener) {
		this.listener = listener;
		RequestParams params = new RequestParams();
		params.put("app_id", SdkUtils.getAppId(context));
		params.put("token", SdkUtils.getToken(context));
		params.put("object", extraData);
		// The sign is the app key and token joined by an underscore and digested twice,
		// digest(digest(key + "_" + token)).
		String signText = SdkUtils.getAppKey(context) + "_"
				+ SdkUtils.getToken(context);
		String sign = SdkUtils.digest(signText);
		sign = SdkUtils.digest(sign);
		params.put("sign", sign);
		params.put("money", String.valueOf(money));
		params.put("sid", serverId);
		params.put("productName",productName);
		params.put("refresh_token",loadToken(context));
		HttpClient.request("https://app.5gwan.com:9000/sdk/order/create.php", params,
				new OrderHandler(this, listener, context, extraData, serverId));
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onResume() {

	}

	/**
	 * 创建登录的Intent
	 */
	private Intent createLoginIntent(boolean isLandScape,
			boolean isTransparent) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("login_bg_transparent", isTransparent);
		// Asks the container for an authorization code; function code 1 here separates this launch
		// from the pay launch, which OrderHandler tags with 2.
		bundle.putString("response_type", "code");
		bundle.putInt("function_code", 1);
		Intent i = new Intent(context, ContainerActivity.class);
		i.putExtras(bundle);
		return i;
	}

	/**
	 * 登录回调处理
	 */
	private IDispatcherCallback loginCallback=new LoginCallback(this);

	/**
	 * 支付回调处理
	 */
	protected IDispatcherCallback payCallback=new PayCallback(this);


	private final String prefsName = "prefs";
	private final String tokenKey = "token";

	/**
	 * 保存token信息
	 */
	void saveToken(Context context,String token){
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE).edit();
		editor.putString(tokenKey, StringCodec.encode(token));
		editor.commit();
	}

	/**
	 * 加载token
	 */
	private String loadToken(Context context){
		SharedPreferences prefs = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
		return StringCodec.decode(prefs.getString(tokenKey,""));
	}

	protected Intent createPayIntent(PayBean bean,boolean isLandScape,boolean isTransparent) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("access_token", bean.getAccess_token());
		bundle.putString("qihoo_user_id", bean.getUserid());
		// The amount is the bean's money times 100, sent as a string.
		bundle.putString("amount", bean.getMoney()*100 + "");
		bundle.putString("rate", bean.getRate());
		bundle.putString("product_name", bean.getProductName());
		bundle.putString("product_id", bean.getProductId());
		bundle.putString("notify_uri", bean.getNotifyUrl());
		bundle.putString("app_name", bean.getGameName());
		bundle.putString("app_user_name", bean.getUserName());
		bundle.putString("app_user_id", bean.getUserid());
		bundle.putString("app_order_id", bean.getChange_id());
		Intent i = new Intent(context, ContainerActivity.class);
		i.putExtras(bundle);
		return i;
	}

	@Override
	public void submitRoleInfo(String server_id, String server_name,
                               String player_id, String player_name, String player_level) {

	}

	/**
	 * Returns the code only when the JSON has error_code 0 (optInt also gives 0 when the field is
	 * missing) and a data object. Empty input, a non-zero code or bad JSON give an empty string,
	 * which LoginCallback treats as failure; a missing data object throws JSONException and also
	 * leaves it empty.
	 */
	String parseAuthCode(String obj){
		String authCode="";
		if (!TextUtils.isEmpty(obj)) {
			try {
				JSONObject jo = new JSONObject(obj);

					int status = jo.optInt("error_code");
					if (status == 0) {
						JSONObject data = jo.getJSONObject("data");
						authCode = data.optString("code");
					}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return authCode;
	}
}
