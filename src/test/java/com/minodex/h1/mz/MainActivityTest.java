package com.minodex.h1.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melteren.multisdk.api.SdkUtils;
import com.melteren.multisdk.util.StringCodec;
import com.qihoopay.insdk.matrix.Matrix;
import com.unity3d.player.UnityPlayer;

import host.Game;
import host.GwanServer;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A game order as the scripts send it; the pay test expects the amount 600 in the Qihoo
	 * intent, a hundred times productPrice 6.
	 */
	private static final String ORDER = "{\"zoneID\":\"3\",\"order\":\"A-1\",\"productID\":\"p6\",\"productName\":\"60 gems\",\"productPrice\":\"6\"}";
	private MainActivity activity;
	private GwanServer server;

	@Before
	public void launch() throws Exception {
		// The message list is static, so it is cleared before each test to keep one test's
		// messages out of the next.
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Game.settle(activity);
		// Started only after the activity has stored its app id and key, which the server checks
		// requests against.
		server = startServer(0);
	}

	@After
	public void stopServer() {
		server.stop();
		// paid is static and would otherwise carry over into later tests.
		Matrix.paid = false;
	}

	private GwanServer startServer(int payType) throws Exception {
		return GwanServer.start(SdkUtils.getAppId(activity), SdkUtils.getAppKey(activity), payType);
	}

	private String call(Runnable gameCall) throws Exception {
		gameCall.run();
		Game.settle(activity);
		// Returns only the newest message, removing it, or the empty string when the call sent
		// none; older messages stay in the list.
		return UnityPlayer.messages.isEmpty() ? "" : UnityPlayer.messages.remove(UnityPlayer.messages.size() - 1);
	}

	private String login(String code) throws Exception {
		Matrix.code = code;
		return call(activity::login);
	}

	private String refreshToken() {
		// The refresh token lives Base64-encoded in the activity's own prefs file, not SdkUtils's
		// sdk file; an absent token decodes from the empty string to the empty string.
		return StringCodec.decode(activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("token", ""));
	}

	@Test
	public void startIsTheLauncherAndTakesRoleInfo() throws Exception {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setZone sends nothing back, so call returns the empty string.
		assertEquals("", call(() -> activity.setZone("{\"playerID\":\"7\",\"playerName\":\"Ann\",\"playerLevel\":\"3\",\"zoneID\":\"2\",\"zoneName\":\"North\"}")));
	}

	@Test
	public void signInSendsTheServersUserAndSavesTheTokens() throws Exception {
		String message = login("alice");
		assertTrue(message, message.startsWith("UI Root: loginSuccess "));
		JSONObject user = new JSONObject(message.substring("UI Root: loginSuccess ".length()));
		assertEquals("10001", user.getString("uid"));
		// The token the game receives must be the one saved through SdkUtils.
		assertEquals(SdkUtils.getToken(activity), user.getString("token"));
		assertTrue(!refreshToken().isEmpty());
	}

	@Test
	public void cancelledEmptyRefusedAndUnreachableSignInsFail() throws Exception {
		// A cancelled sign-in, an empty code, an app_id the server doesn't know and a stopped
		// server each end in loginFailed with empty text.
		assertEquals("UI Root: loginFailed ", login(null));
		assertEquals("UI Root: loginFailed ", login(""));
		// The server compares app_id with the id it started with, so changing the stored one makes
		// verify refuse.
		SdkUtils.save(activity, "app_id", "another");
		assertEquals("UI Root: loginFailed ", login("alice"));
		server.stop();
		assertEquals("UI Root: loginFailed ", login("alice"));
	}

	@Test
	public void signOutClearsTheRefreshTokenAndRestarts() throws Exception {
		login("alice");
		// Logout restarts by exiting the JVM; this manager turns that exit into an exception
		// carrying the status so the test can go on. checkPermission allows everything else,
		// including setting the manager back to null in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			call(activity::logout);
			fail("restart() did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// call threw before it could remove anything, and login's message was already removed, so
		// logoutSuccess is the first message left.
		assertEquals("UI Root: logoutSuccess ", UnityPlayer.messages.get(0));
		assertEquals("", refreshToken());
		// The restart also starts MainActivity again.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void qihooPayOfTheServersOrderSendsOrderSuccess() throws Exception {
		login("alice");
		Matrix.paid = true;
		assertEquals("UI Root: orderSuccess A-1", call(() -> activity.generateOrder(ORDER)));
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals("600", pay.getStringExtra("amount"));
		// The app_order_id sent to Qihoo is the server's change_id, which the server maps back to
		// the game's order A-1.
		assertEquals("A-1", server.orders.get(pay.getStringExtra("app_order_id")));
	}

	@Test
	public void unpaidAndRefusedOrdersFail() throws Exception {
		// With no sign-in there is no token the server issued, so the order fails; then, against a
		// server with pay type 1, the order ends in orderFailed even after a sign-in.
		assertEquals("UI Root: orderFailed ", call(() -> activity.generateOrder(ORDER)));
		server.stop();
		server = startServer(1);
		login("alice");
		assertEquals("UI Root: orderFailed ", call(() -> activity.generateOrder(ORDER)));
	}

	@Test
	public void pushPostsOneNotificationAtAFutureDate() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A past time, unparseable text and a time a minute ahead: only the last schedules a
		// notification, and settle moves the clock on to post it.
		call(() -> activity.push(format.format(new Date(System.currentTimeMillis() - 60000))));
		call(() -> activity.push("yesterday"));
		call(() -> activity.push(format.format(new Date(System.currentTimeMillis() + 60000))));
		List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		// The title is the app's label, H1 in this build.
		assertEquals("H1", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}
}
