/*
 * Serves every path on the loopback port of the dcn_server address, keeping accounts in memory: a
 * name's first login creates it with the next numeric id, reset stores newPassword, and other
 * paths only check the password.
 */
package com.dorrevik.server;

import android.net.Uri;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.UUID;

/** Stand-in for the platform's server: a name's first login makes its account; pay answers unpaid. */
public class PlatformServer implements HttpHandler {

	private static HttpServer server;

	private final HashMap<String, String[]> accounts = new HashMap<String, String[]>();

	public static synchronized void start(String address) throws IOException {
		if (server == null) {
			int port = Uri.parse(address).getPort();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", new PlatformServer());
			server.start();
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		Uri request = Uri.parse(exchange.getRequestURI().toString());
		String path = request.getLastPathSegment(), userName = request.getQueryParameter("userName");
		String password = request.getQueryParameter("password");
		String[] account = accounts.get(userName);
		if (path.equals("login") && account == null) {
			account = new String[] { String.valueOf(accounts.size() + 1), password };
			accounts.put(userName, account);
		}
		String reply = "{}";
		if (path.equals("pay")) {
			reply = "{\"errorCode\":2,\"errorMessage\":\"unpaid\"}";
		} else if (account == null || !account[1].equals(password)) {
			reply = "{\"errorCode\":1,\"errorMessage\":\"wrong account or password\"}";
		} else if (path.equals("login")) {
			reply = "{\"mid\":\"" + account[0] + "\",\"token\":\"" + UUID.randomUUID() + "\"}";
		} else if (path.equals("reset")) {
			account[1] = request.getQueryParameter("newPassword");
		}
		byte[] body = reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
