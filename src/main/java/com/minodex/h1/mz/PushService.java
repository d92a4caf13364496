/*
 * When started, reads a timestamp from notify.txt in the app's data directory and, if it lies in
 * the future, schedules one notification for that moment on the main thread's Handler. The delay
 * lives only in memory and START_NOT_STICKY asks the system not to restart the service, so if the
 * process is killed first, nothing is posted.
 */
package com.minodex.h1.mz;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;

/**
 * 推送服务: posts a notification at the date on notify.txt's first line
 */
public class PushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			BufferedReader br = new BufferedReader(new FileReader(new File(getApplicationInfo().dataDir, "notify.txt")));
			String date = br.readLine();
			br.close();
			// SimpleDateFormat uses the device's default time zone, so "2030-01-01 08:00:00" means
			// 08:00 local time; an empty file (readLine gives null) or any other text throws and
			// is only logged below.
			final long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
			long delay = time - System.currentTimeMillis();
			// A time now or in the past schedules nothing.
			if (delay > 0) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						notifyUser(time);
					}
				}, delay);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return START_NOT_STICKY;
	}

	private void notifyUser(long time) {
		// The app's label serves as both the notification title and the channel name.
		CharSequence label = getApplicationInfo().loadLabel(getPackageManager());
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(label).setWhen(time).setAutoCancel(true);
		// From API 26 a notification must belong to a channel; creating one with an existing id
		// again only updates it.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel("push", label, NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("push");
		}
		// The fixed id 1 means a later notification replaces the earlier one.
		nm.notify(1, builder.build());
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}
}
