package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melteren.multisdk.api.SdkUtils;
import com.minodex.h1.mz.MainActivity;
import com.qihoopay.insdk.matrix.Matrix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part, no more: Android (Robolectric) launches MainActivity, the 5gwan server stand-in starts
 * (pay type from -Dpay.type), then each line of standard input calls MainActivity's public method of that name
 * as the game's Unity scripts do, the rest of the line its one argument; `login ACCOUNT` sets the Qihoo stand-in's auth code.
 */
@RunWith(RobolectricTestRunner.class)
public class Game {
	private static int notificationsShown;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Game.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(activity);
		GwanServer.start(SdkUtils.getAppId(activity), SdkUtils.getAppKey(activity), Integer.getInteger("pay.type", 0));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			String[] call = line.trim().split(" ", 2);
			String arg = call.length > 1 ? call[1] : null;
			if (call[0].equals("login")) {
				Matrix.code = arg;
			}
			for (Method method : MainActivity.class.getMethods()) {
				if (method.getName().equals(call[0])) {
					method.invoke(activity, method.getParameterCount() == 0 ? new Object[0] : new Object[] {arg});
				}
			}
			settle(activity);
		}
	}

	/** Runs the main looper until the app is quiet: network replies, delayed work (the clock moved on to it), started services; prints new notifications. */
	@SuppressWarnings("unchecked")
	public static void settle(Context context) throws Exception {
		boolean busy;
		do {
			busy = requesting();
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
			for (Intent i; (i = shadowOf((Application) context.getApplicationContext()).getNextStartedService()) != null; busy = true) {
				Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1);
			}
			Thread.sleep(10);
		} while (busy || requesting() || !shadowOf(Looper.getMainLooper()).isIdle());
		List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		for (; notificationsShown < posted.size(); notificationsShown++) {
			Notification n = posted.get(notificationsShown);
			System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " for " + new Date(n.when));
		}
	}

	private static boolean requesting() {
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("HttpClient"));
	}
}
