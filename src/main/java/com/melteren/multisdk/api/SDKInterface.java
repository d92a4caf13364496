/*
 * The contract FGwan drives: calls that take a Context act on that screen and answer through the
 * ResultListener passed in, while setSwitchAccountListener hands over a listener with no Context.
 * In pay, serverId comes before the int money.
 */
package com.melteren.multisdk.api;

import android.content.Context;

public interface SDKInterface {

	void login(Context context, ResultListener listener, LoginOptions options);

	void changeAccount(Context context, ResultListener listener);

	void setSwitchAccountListener(ResultListener listener);

	void logout(Context context, ResultListener listener);

	void pay(Context context, String productName, String serverId, int money, String extraData, ResultListener listener);

	void onStop();

	void onResume();

	void submitRoleInfo(String server_id, String server_name, String player_id, String player_name, String player_level);
}
