package com.qihoopay.sdk.protocols;

/** Stand-in for the Qihoo 360 SDK's callback: gets the screen's answer as JSON text, null when cancelled. */
public interface IDispatcherCallback {
	void onFinished(String data);
}
