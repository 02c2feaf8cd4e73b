package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the app's HTTP API server, which can't be had here. It serves the mobile/... calls
 * that ChemicalApi makes, from the chemicals, ads and app version in stubs/api-data.json, and keeps
 * accounts, tokens, favourites caps and feedback in memory. It also serves the images (generated
 * one-colour PNGs), ad pages and update file that its data names. It listens on loopback only.
 * Run: java ... apiserver.ApiServer [port] [data file]
 */
public class ApiServer {

	public static final int DEFAULT_PORT = 18080;
	static final int DEFAULT_LIMIT = 10;
	static final int SHARE_BONUS = 5;

	private final HttpServer server;
	private final String host;
	private final List<JSONObject> chemicals = new ArrayList<>();
	private final JSONObject data;
	private final Map<String, JSONObject> users = new HashMap<>();
	private final List<String> feedback = new ArrayList<>();
	private final Random random = new Random();

	public ApiServer(int port, String dataFile) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
		data = JSON.parseObject(text.replace("{host}", host));
		for (Object chemical : data.getJSONArray("chemicals")) {
			chemicals.add((JSONObject) chemical);
		}
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		ApiServer apiServer = new ApiServer(port, args.length > 1 ? args[1] : "stubs/api-data.json");
		apiServer.start();
		System.out.println("API server stand-in listening on " + apiServer.host);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<String> getFeedback() {
		return new ArrayList<>(feedback);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/mobile/")) {
				Map<String, String> params = readParams(exchange);
				JSONObject reply;
				synchronized (this) {
					reply = checkClient(params) ? call(path.substring("/mobile/".length()), params)
							: fail("1002", "Sign error.");
				}
				send(exchange, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/") && path.endsWith(".png")) {
				send(exchange, 200, "image/png", png(path));
			} else if (path.startsWith("/ad/")) {
				String page = "<html><body><h1>" + path + "</h1><p>ad page</p></body></html>";
				send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/files/")) {
				send(exchange, 200, "application/octet-stream", ("update file " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Every call names the client; a signed call's sign is the MD5 the app computes. */
	private boolean checkClient(Map<String, String> params) {
		String clientId = params.get("client_id");
		if (clientId == null) {
			return false;
		}
		String sign = params.remove("sign");
		if (sign == null) {
			return true;
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
			text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		return sign.equals(md5(text.append(clientId).toString()));
	}

	private JSONObject call(String method, Map<String, String> p) {
		switch (method) {
		case "acreg":
			if (users.containsKey(p.get("mobile"))) {
				return fail("1001", "Username is exist.");
			}
			JSONObject user = new JSONObject();
			user.put("password", p.get("password"));
			user.put("limit_chem", DEFAULT_LIMIT);
			users.put(p.get("mobile"), user);
			return ok(newToken(user));
		case "aclogin":
			JSONObject known = users.get(p.get("mobile"));
			if (known == null || !known.getString("password").equals(p.get("password"))) {
				return fail("1003", "Username or password is wrong.");
			}
			return ok(newToken(known));
		case "acchangepass":
			JSONObject owner = userByToken(p.get("access_token"));
			if (owner == null) {
				return fail("1004", "Access token is invalid.");
			}
			if (!owner.getString("password").equals(p.get("oldpassword"))) {
				return fail("1003", "Old password is wrong.");
			}
			owner.put("password", p.get("newpassword"));
			return ok(new JSONObject());
		case "acresetpass":
			JSONObject forgetful = users.get(p.get("mobile"));
			if (forgetful == null) {
				return fail("1005", "Your username is not exist.");
			}
			String password = String.format("%06d", random.nextInt(1000000));
			forgetful.put("password", password);
			System.out.println("SMS to " + p.get("mobile") + ": your new password is " + password);
			return ok(new JSONObject());
		case "cmhotlist":
			JSONObject hot = new JSONObject();
			JSONArray hotList = new JSONArray();
			for (Object id : data.getJSONArray("hot")) {
				hotList.add(find("info_id", (String) id));
			}
			hot.put("data", hotList);
			hot.put("ad", data.getJSONArray("ads"));
			return ok(hot);
		case "cmlist":
			return ok(page(matches(p.get("q")), p));
		case "cmautocomplate":
			List<JSONObject> found = matches(p.get("q"));
			if (found.isEmpty()) {
				return fail("1008", "No chemical matches the keyword.");
			}
			List<JSONObject> suggestions = new ArrayList<>();
			for (JSONObject chemical : found) {
				JSONObject suggestion = new JSONObject(new LinkedHashMap<String, Object>());
				suggestion.put("id", chemical.getString("info_id"));
				suggestion.put("cas", chemical.getString("cas"));
				suggestion.put("cname", chemical.getString("cname"));
				suggestions.add(suggestion);
			}
			return ok(page(suggestions, p));
		case "cmdetail":
			for (String key : new String[] { "id", "trad", "cas" }) {
				String value = p.get(key);
				if (value != null && !value.isEmpty()) {
					JSONObject chemical = find(key.equals("id") ? "info_id" : key, value);
					return chemical == null ? fail("1006", "Chemical is not exist.") : ok(chemical);
				}
			}
			return fail("1006", "Chemical is not exist.");
		case "changefavorite":
			JSONObject sharer = userByToken(p.get("access_token"));
			if (sharer == null) {
				return fail("1004", "Access token is invalid.");
			}
			sharer.put("limit_chem", sharer.getIntValue("limit_chem") + SHARE_BONUS);
			JSONObject limit = new JSONObject();
			limit.put("limit_chem", sharer.getIntValue("limit_chem"));
			return ok(limit);
		case "sysfeedback":
			if (p.get("content") == null || p.get("content").isEmpty()) {
				return fail("1007", "Content is empty.");
			}
			String entry = p.get("content") + " | " + p.get("contact") + " | " + p.get("mobile") + " | " + p.get("version");
			feedback.add(entry);
			System.out.println("feedback: " + entry);
			return ok(new JSONObject());
		case "sysmessage":
			JSONObject app = new JSONObject();
			app.put("version", data.getJSONObject("app").getString("version"));
			app.put("url", data.getJSONObject("app").getString("file"));
			return ok(app);
		default:
			return fail("1000", "Unknown method.");
		}
	}

	private JSONObject newToken(JSONObject user) {
		user.put("access_token", UUID.randomUUID().toString().replace("-", ""));
		JSONObject result = new JSONObject();
		result.put("access_token", user.getString("access_token"));
		result.put("limit_chem", user.getString("limit_chem"));
		return result;
	}

	private JSONObject userByToken(String token) {
		for (JSONObject user : users.values()) {
			if (token != null && token.equals(user.getString("access_token"))) {
				return user;
			}
		}
		return null;
	}

	private JSONObject find(String key, String value) {
		for (JSONObject chemical : chemicals) {
			if (value.equalsIgnoreCase(chemical.getString(key))) {
				return chemical;
			}
		}
		return null;
	}

	/** Chemicals whose Chinese name, English name or CAS number contains q; all without q. */
	private List<JSONObject> matches(String q) {
		List<JSONObject> result = new ArrayList<>();
		for (JSONObject chemical : chemicals) {
			if (q == null || (chemical.getString("cname") + "\n" + chemical.getString("ename") + "\n"
					+ chemical.getString("cas")).toLowerCase().contains(q.toLowerCase())) {
				result.add(chemical);
			}
		}
		return result;
	}

	/** The page'th run of size entries (1-based) and the total, under data and total. */
	private static JSONObject page(List<JSONObject> all, Map<String, String> p) {
		int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
		int size = p.containsKey("size") ? Integer.parseInt(p.get("size")) : all.size();
		int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
		JSONObject result = new JSONObject();
		result.put("data", new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)))));
		result.put("total", String.valueOf(all.size()));
		return result;
	}

	private static JSONObject ok(Object result) {
		JSONObject reply = fail("0", "Success.");
		reply.put("data", result);
		return reply;
	}

	private static JSONObject fail(String code, String message) {
		JSONObject reply = new JSONObject(new LinkedHashMap<String, Object>());
		reply.put("ret_code", code);
		reply.put("ret_message", message);
		return reply;
	}

	private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/** A 64 × 64 PNG of one colour, taken from the image's name. */
	private static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
