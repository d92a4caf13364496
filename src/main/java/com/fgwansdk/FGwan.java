/*
 * Builds one MelteRenSdk for the given activity and passes each game call straight to it through
 * the SDKInterface. The constructor must run first: it stores the app id and key in the
 * preferences that SdkUtils reads back, and picks landscape from the activity's orientation at
 * that moment. Every later call reuses the activity held from construction, except logout, which
 * takes its own Context.
 */
package com.fgwansdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.melteren.multisdk.api.InitBean;
import com.melteren.multisdk.api.LoginOptions;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SDKInterface;
import com.melteren.multisdk.api.SdkUtils;
import com.melteren.multisdk.api.impl.MelteRenSdk;

/**
 * The SDK's façade: hands each call to the channel's SDKInterface
 */
public class FGwan {
	private final Activity activity;
	private final SDKInterface sdk;

	public FGwan(Activity activity, String appId, String appKey) {
		this.activity = activity;
		// Saved through SdkUtils so that its getAppId and getAppKey return these values to any
		// later caller.
		SdkUtils.save(activity, "app_id", appId);
		SdkUtils.save(activity, "app_key", appKey);
		boolean landScape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// InitBean's first value is 1 only in landscape, so portrait, square and undefined all
		// give 0; the second value is always 1.
		sdk = new MelteRenSdk(activity, new InitBean(landScape ? 1 : 0, 1));
	}

	public void setSwitchAccountListener(ResultListener listener) {
		sdk.setSwitchAccountListener(listener);
	}

	public void login(ResultListener listener) {
		sdk.login(activity, listener, new LoginOptions());
	}

	public void pay(String productName, int price, String extraData, String serverId, ResultListener listener) {
		// The SDK takes serverId before the amount, so the arguments are reordered here; price
		// goes through unchanged as money.
		sdk.pay(activity, productName, serverId, price, extraData, listener);
	}

	public void submitRoleInfo(String serverId, String serverName, String playerId, String playerName, String playerLevel) {
		sdk.submitRoleInfo(serverId, serverName, playerId, playerName, playerLevel);
	}

	public void logout(Context context, ResultListener listener) {
		sdk.logout(context, listener);
	}

	public void onResume() {
		sdk.onResume();
	}

	public void onStop() {
		sdk.onStop();
	}
}
