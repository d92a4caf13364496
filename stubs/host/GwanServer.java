package host;

import com.google.gson.Gson;
import com.melteren.multisdk.api.SdkUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the 5gwan server (sign-in and billing) on 127.0.0.1:9000, the port the code names, over TLS
 * with the key in javax.net.ssl.keyStore (stubs/gwan.p12, which the app trusts as javax.net.ssl.trustStore).
 * verify.php trades an auth code for a user and new tokens; create.php takes orders signed with a token it issued.
 */
public class GwanServer {
	private final String appId, appKey;
	private final int payType;
	private HttpsServer http;
	private final Map<String, String> users = new HashMap<>(); // code -> userid
	private final Map<String, String[]> tokens = new HashMap<>(); // token -> userid, username
	public final Map<String, String> orders = new HashMap<>(); // change_id -> the game's order

	public static GwanServer start(String appId, String appKey, int payType) throws Exception {
		GwanServer server = new GwanServer(appId, appKey, payType);
		server.http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 9000), 0);
		server.http.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.http.createContext("/sdk/user/verify.php", x -> server.reply(x, server.verify(form(x))));
		server.http.createContext("/sdk/order/create.php", x -> server.reply(x, server.create(form(x))));
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	private GwanServer(String appId, String appKey, int payType) {
		this.appId = appId;
		this.appKey = appKey;
		this.payType = payType;
	}

	private synchronized Object verify(Map<String, String> f) {
		String code = f.getOrDefault("code", "");
		if (!appId.equals(f.get("app_id")) || code.isEmpty()) {
			return Map.of("state", 0, "message", "sign-in refused");
		}
		String userid = users.computeIfAbsent(code, c -> String.valueOf(10001 + users.size()));
		String token = UUID.randomUUID().toString();
		tokens.put(token, new String[] {userid, "u_" + code});
		return Map.of("state", 1, "data", Map.of("token", token, "refresh_token", UUID.randomUUID().toString(),
				"userid", userid, "username", "u_" + code, "pass_code", UUID.randomUUID().toString()));
	}

	private synchronized Object create(Map<String, String> f) {
		String token = f.get("token");
		if (!appId.equals(f.get("app_id")) || !tokens.containsKey(token)
				|| !SdkUtils.digest(SdkUtils.digest(appKey + "_" + token)).equals(f.get("sign"))) {
			return Map.of("state", 0, "message", "order refused");
		}
		String changeId = "C" + (orders.size() + 1);
		orders.put(changeId, f.get("object"));
		Map<String, Object> data = new HashMap<>(Map.of("type", payType, "money", Integer.valueOf(f.get("money")),
				"productName", f.get("productName"), "change_id", changeId, "userid", tokens.get(token)[0],
				"userName", tokens.get(token)[1], "refresh_token", UUID.randomUUID().toString(), "access_token", token));
		data.putAll(Map.of("rate", "10", "productId", "1", "notifyUrl", "https://app.5gwan.com:9000/sdk/order/notify.php", "gameName", "H1"));
		return Map.of("state", 1, "data", data);
	}

	private static Map<String, String> form(HttpExchange x) throws IOException {
		Map<String, String> f = new HashMap<>();
		for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			f.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return f;
	}

	private void reply(HttpExchange x, Object body) throws IOException {
		byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
		x.sendResponseHeaders(200, bytes.length);
		x.getResponseBody().write(bytes);
		x.close();
	}
}
