/*
 * Sends one form POST per call on a new thread named HttpClient and reports back through the
 * caller's Handler, so the reply is handled on that Handler's thread, not the network one.
 */
package com.melteren.multisdk.net;

import android.os.Handler;
import android.os.Message;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpClient {

	/**
	 * POSTs params on a thread of its own; the handler gets what=1 with the reply's body, or what=-1 when the network fails
	 */
	public static void request(final String url, final RequestParams params, final Handler handler) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The message starts as the failure case, so any exception before what is set to 1
				// still sends what=-1 with obj null.
				Message msg = handler.obtainMessage(-1);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Requesting output makes HttpURLConnection send a POST instead of the default
					// GET.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(params.toString().getBytes("UTF-8"));
					out.close();
					// An error status such as 404 makes getInputStream throw, so it also arrives
					// as what=-1. The \A delimiter makes next() return the whole body as one
					// token; an empty body has no token, hence the empty-string fallback.
					Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
					msg.obj = in.hasNext() ? in.next() : "";
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}, "HttpClient").start();
	}
}
