/*
 * Stand-in for the app's server, which can't be had here: it serves the .ashx handlers the tasks
 * call, from menu.json and settings.properties beside it, and the files in files/. It is a payment
 * stand-in too: an order is made up, nothing is paid.
 * Start it from the project's root: java stubs/server/SdtServer.java
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdtServer {
	static final File DIR = new File("stubs/server");
	static final AtomicLong orders = new AtomicLong();
	static final Properties settings = new Properties();

	public static void main(String[] args) throws IOException {
		System.out.println("server stand-in on port " + start().getAddress().getPort());
	}

	/** Listens on the port of the domain in strings.xml. */
	public static HttpServer start() throws IOException {
		String strings = Files.readString(new File("src/main/res/values/strings.xml").toPath());
		Matcher port = Pattern.compile("\"domain\">[^<]*:(\\d+)").matcher(strings);
		port.find();
		try (FileReader reader = new FileReader(new File(DIR, "settings.properties"), StandardCharsets.UTF_8)) {
			settings.load(reader);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(port.group(1))), 0);
		server.createContext("/", SdtServer::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		String action = query.getOrDefault("action", "");
		String body;
		if (path.equalsIgnoreCase("/api/appnav.ashx") && action.equals("list")) {
			body = ok(Files.readString(new File(DIR, "menu.json").toPath()));
		} else if (path.equalsIgnoreCase("/api/BaseSetting.ashx") && action.equals("GetAndroidVersion")) {
			body = ok(json(Map.of("MustUpdate", settings.getProperty("MustUpdate"), "Version",
					settings.getProperty("Version"), "ApkUrl", settings.getProperty("ApkUrl"))));
		} else if (path.equalsIgnoreCase("/api/weixin.ashx") && action.equals("InitAppPay")) {
			body = initAppPay(query.getOrDefault("sn", ""), query.getOrDefault("money", ""));
		} else if (path.toLowerCase().endsWith(".ashx")) {
			body = fail("unknown action");
		} else {
			File file = new File(DIR, "files" + path);
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			send(exchange, Files.readAllBytes(file.toPath()));
			return;
		}
		send(exchange, body.getBytes(StandardCharsets.UTF_8));
	}

	/** Makes the prepay order for sn and money, signed as a WeChat app payment is. */
	static String initAppPay(String sn, String money) {
		double amount;
		try {
			amount = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (sn.isEmpty() || !(amount > 0)) {
			return fail("sn and a positive money are required");
		}
		TreeMap<String, String> pay = new TreeMap<>();
		pay.put("appid", settings.getProperty("appid"));
		pay.put("partnerid", settings.getProperty("partnerid"));
		// The prepay id is built here from the clock and a counter, whereas WeChat Pay returns it
		// from its unified-order API.
		pay.put("prepayid", "wx" + System.currentTimeMillis() + orders.incrementAndGet());
		pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		pay.put("package", "Sign=WXPay");
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> e : pay.entrySet()) {
			signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		signed.append("key=").append(settings.getProperty("key"));
		pay.put("sign", md5(signed.toString()).toUpperCase());
		return ok(json(pay));
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String json(Map<String, String> values) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet()) {
			sb.append(sb.length() == 0 ? "{" : ",").append('"').append(e.getKey()).append("\":\"").append(e.getValue()).append('"');
		}
		return sb.append('}').toString();
	}

	static String ok(String backInfo) {
		return "{\"State\":true,\"BackInfo\":" + backInfo + "}";
	}

	static String fail(String message) {
		return "{\"State\":false,\"BackInfo\":\"" + message + "\"}";
	}

	public static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
