package com.melvinex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN, not project code: the game's scores web site, on loopback, keeping its entries in
 * memory. It answers OnlineScoreHandler's two calls under /carwash/:
 * GET post_scores.php?name=&email=&level=&score= stores an entry and answers one line;
 * GET scores_N.txt answers level N's entries, highest first, on one line as
 * name-------score_______ (the form ScoresParser reads).
 * Run on its own: java -cp target/test-classes com.melvinex.stubs.ScoresServer [port]
 */
public class ScoresServer {
	private final HttpServer server;
	private final Map<Integer, List<Object[]>> levels = new HashMap<Integer, List<Object[]>>();

	public ScoresServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/carwash/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String answer;
		int status = 200;
		if (path.endsWith("/post_scores.php")) {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			try {
				int level = Integer.parseInt(query.get("level"));
				Object[] entry = { query.get("name"), Integer.parseInt(query.get("score")) };
				List<Object[]> entries = levels.computeIfAbsent(level, l -> new ArrayList<Object[]>());
				int at = 0;
				while (at < entries.size() && (Integer) entries.get(at)[1] >= (Integer) entry[1])
					at++;
				entries.add(at, entry);
				answer = "OK";
			} catch (RuntimeException e) {
				status = 400;
				answer = "Bad entry";
			}
		} else if (path.matches(".*/scores_\\d+\\.txt")) {
			int level = Integer.parseInt(path.replaceAll(".*/scores_(\\d+)\\.txt", "$1"));
			StringBuilder line = new StringBuilder();
			for (Object[] entry : levels.getOrDefault(level, new ArrayList<Object[]>()))
				line.append(entry[0]).append("-------").append(entry[1]).append("_______");
			answer = line.toString();
		} else {
			status = 404;
			answer = "Not found";
		}
		byte[] body = (answer + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return values;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		new ScoresServer(port);
		System.out.println("Scores stand-in on http://127.0.0.1:" + port + "/carwash/");
	}
}
