package org.prirarel.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.prirarel.util.PropertiesLoader;

/**
 * Stand-in for the wallet server (the game's server is not rebuilt): an HTTP server on 127.0.0.1 at
 * the port and path of the gateway in assets/config.properties. It keeps accounts (password and
 * balance) and sessions, answers each page WalletLib posts to with {"code":...,"data":{...}}, and
 * serves a plain web wallet page at the webWallet path. Accounts start with no coins; only
 * credit() adds some. Refusals: 10001 missing or mismatched field, 10002 account taken, 10003
 * unknown account, 10004 wrong password, 10005 bad session, 10006 balance too low, 10000 unknown
 * page.
 */
public final class WalletServer {
	private static final class Account {
		String passwd;
		double balance;
	}

	private static HttpServer server;
	private static String apiPath;
	private static Map<String, Account> accounts;
	private static Map<String, String> sessions; // session -> account
	private static int devices;
	private static int receipts;

	public static synchronized void start(Context context) throws IOException {
		Properties props = new Properties();
		PropertiesLoader.loadProperties(context.getAssets().open("config.properties"), props);
		URL gateway = new URL(props.getProperty("gateway"));
		apiPath = gateway.getPath();
		accounts = new HashMap<>();
		sessions = new HashMap<>();
		devices = 0;
		receipts = 0;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", gateway.getPort()), 0);
		server.createContext(apiPath, WalletServer::api);
		server.createContext(new URL(props.getProperty("webWallet")).getPath(), WalletServer::page);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** Adds coins to an account, as a payment into the wallet would. */
	public static synchronized void credit(String account, double amount) {
		accounts.get(account).balance += amount;
	}

	private static void api(HttpExchange ex) throws IOException {
		JSONObject request = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
		JSONObject data = new JSONObject();
		JSONObject reply = new JSONObject();
		reply.put("code", answer(ex.getRequestURI().getPath().substring(apiPath.length()), request, data));
		reply.put("data", data);
		send(ex, "application/json", reply.toJSONString());
	}

	private static void page(HttpExchange ex) throws IOException {
		send(ex, "text/html", "<html><body><h1>Wallet</h1></body></html>");
	}

	private static void send(HttpExchange ex, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Fills data and returns the code. */
	private static synchronized int answer(String page, JSONObject request, JSONObject data) {
		String account = request.getString("account");
		String passwd = request.getString("passwd");
		if ("start".equals(page)) {
			data.put("did", "device" + (++devices));
			return 0;
		}
		if ("stat".equals(page))
			return 0;
		if ("register".equals(page)) {
			if (account == null || account.isEmpty() || passwd == null || passwd.isEmpty()
					|| !passwd.equals(request.getString("confirm_passwd")))
				return 10001;
			if (accounts.containsKey(account))
				return 10002;
			Account a = new Account();
			a.passwd = passwd;
			accounts.put(account, a);
			return openSession(account, data);
		}
		if ("login".equals(page)) {
			Account a = account == null ? null : accounts.get(account);
			if (a == null)
				return 10003;
			if (!a.passwd.equals(passwd))
				return 10004;
			return openSession(account, data);
		}

		// The other pages act for the account of the session.
		String session = request.getString("session");
		Account a = session == null ? null : accounts.get(sessions.get(session));
		if (a == null)
			return 10005;
		if ("sub_coin".equals(page)) {
			double amount = request.getDoubleValue("amount");
			if (!(amount > 0))
				return 10001;
			if (amount > a.balance)
				return 10006;
			a.balance -= amount;
			data.put("order_id", request.getString("order_id"));
			data.put("receipt", "receipt" + (++receipts));
		} else if ("claim_game_coin".equals(page)) {
			if (request.getString("game_uid") == null)
				return 10001;
			data.put("game_uid", request.getString("game_uid"));
		} else if (!"balance".equals(page)) {
			return 10000;
		}
		data.put("balance", a.balance);
		return 0;
	}

	private static int openSession(String account, JSONObject data) {
		String session = UUID.randomUUID().toString();
		sessions.put(session, account);
		data.put("session", session);
		return 0;
	}
}
