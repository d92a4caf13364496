/*
 * Forwards both results unchanged to the listener it wraps; the OrderHandler is kept alongside in
 * a package-visible field for code in the same package.
 */
package com.melteren.multisdk.api.impl;

import android.os.Bundle;

import com.melteren.multisdk.api.ResultListener;

/**
 * 5gwan支付结果，交给游戏的listener
 */
class PayResultListener implements ResultListener {
	final OrderHandler orderHandler;
	private final ResultListener listener;

	PayResultListener(OrderHandler orderHandler, ResultListener listener) {
		this.orderHandler = orderHandler;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Bundle bundle) {
		listener.onSuccess(bundle);
	}

	@Override
	public void onFailture(int code, String message) {
		listener.onFailture(code, message);
	}
}
