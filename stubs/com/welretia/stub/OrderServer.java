// Stand-in for the framework's order server (a game's payment server that can't be had here):
// a loopback HTTP server that answers a new-order request with a fresh order id, and refuses
// one without a product id or with a price that isn't a positive number.
package com.welretia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OrderServer {
	private final HttpServer server;

	/** Starts on a free loopback port. */
	public OrderServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/order", this::answer);
		server.start();
	}

	/** The URL of new orders. */
	public String getUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/order";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> order = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String answer;
		if (order.getOrDefault("productID", "").isEmpty()) {
			answer = "{\"state\":0,\"msg\":\"no product id\"}";
		} else if (!positive(order.get("price"))) {
			answer = "{\"state\":0,\"msg\":\"bad price\"}";
		} else {
			answer = "{\"state\":1,\"orderID\":\"" + UUID.randomUUID() + "\"}";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static boolean positive(String price) {
		try {
			return Double.parseDouble(price) > 0;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
