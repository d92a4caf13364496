package com.fgwansdk.fg;

import android.content.Context;

import com.melteren.multisdk.api.ResultListener;

/** Stand-in for 5gwan's own pay (billing): prints the payment it was asked for and answers unpaid. */
public class _5Gwan {

	public _5Gwan(Context context, String appId, String appKey) {
	}

	public void pay(int money, String extraData, String serverId, ResultListener listener) {
		System.out.println("5gwan pay: " + money + " for order " + extraData + " on " + serverId + ": unpaid");
		listener.onFailture(1, "unpaid");
	}
}
