/*
 * Callback pair for results: a Bundle on success, or an integer code and a message on failure.
 */
package com.melteren.multisdk.api;

import android.os.Bundle;

public interface ResultListener {

	void onSuccess(Bundle bundle);

	void onFailture(int code, String message);
}
