// Stand-in for the app's server (HTTP front): routes /<Service>.asmx/<Method> to the handlers, answers in the
// app's envelope {"Code","Message","Data":[...]}, serves uploaded images, the invite page and its QR code, the pay notify paths and
// WeChat's open API (WeixinApi).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The server: in-memory state, one handler per path. */
public final class StubServer {
	/** A handler answer with its own message. */
	public static final class Reply {
		final String message;
		final Object data;

		public Reply(String message, Object data) {
			this.message = message;
			this.data = data;
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, Api> routes = new HashMap<>();
	private final State state = new State();
	private final WeixinApi weixin = new WeixinApi();
	private HttpServer http;

	private StubServer() {
		SessionService.register(this);
		CommonService.register(this);
		IndexService.register(this);
		BusinessService.register(this);
		MyService.register(this);
		QueenBeeService.register(this);
	}

	public static StubServer start(int port) {
		StubServer s = new StubServer();
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		s.http.createContext("/", s::serve);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	public State state() {
		return state;
	}

	public void route(String path, Api api) {
		routes.put(path.trim(), api);
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Server at " + s.baseUrl());
	}

	private void serve(HttpExchange ex) throws java.io.IOException {
		try {
			String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
			String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			Req r = new Req(state, ex.getRequestURI().getRawQuery(), body);
			int asmx = path.indexOf(".asmx/");
			if (asmx >= 0) {
				String key = path.substring(path.lastIndexOf('/', asmx) + 1, asmx) + "/" + path.substring(asmx + 6).trim();
				Api api = routes.get(key);
				if (api == null) send(ex, 404, "text/plain", "Not found: " + key);
				else send(ex, 200, "application/json", call(api, r));
			} else if (path.startsWith("/cgi-bin/") || path.startsWith("/sns/")) {
				String json = weixin.answer(path, r);
				send(ex, json == null ? 404 : 200, "application/json", json == null ? "Not found" : json);
			} else if (path.startsWith("/Pay/")) {
				boolean ok = state.notifyPaid(r.param("out_trade_no"));
				send(ex, ok ? 200 : 404, "text/plain", ok ? "success" : "fail");
			} else if (path.equals("/Register.html")) {
				send(ex, 200, "text/html", registerPage(r.param("code")));
			} else if (path.startsWith("/upload/qrcode_") && path.endsWith(".png")) {
				String code = path.substring(15, path.length() - 4);
				send(ex, 200, "image/png", qrCode("http://" + ex.getRequestHeaders().getFirst("Host") + "/Register.html?code=" + code));
			} else {
				byte[] img = state.image(path);
				if (img == null) send(ex, 404, "text/plain", "Not found");
				else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", img);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	private String call(Api api, Req r) {
		Map<String, Object> out = new LinkedHashMap<>();
		Object data;
		String msg = "成功";
		int code = 200;
		try {
			synchronized (state) {
				data = api.handle(r);
			}
			if (data instanceof Reply) {
				msg = ((Reply) data).message;
				data = ((Reply) data).data;
			}
		} catch (Fail f) {
			code = f.code;
			msg = f.getMessage();
			data = null;
		}
		out.put("Code", code);
		out.put("Message", msg);
		out.put("Data", data == null ? Collections.emptyList() : data instanceof List ? data : Collections.singletonList(data));
		out.put("Time", new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date()));
		return GSON.toJson(out);
	}

	private static String registerPage(String code) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>注册</title></head><body>"
				+ "<form method=\"post\" action=\"/SessionService.asmx/Register\">"
				+ "<p>手机号 <input name=\"Phone\"> <button type=\"button\" onclick=\"fetch('/CommonService.asmx/SendSms',"
				+ "{method:'POST',headers:{'Content-Type':'application/x-www-form-urlencoded'},"
				+ "body:'Method=1&Phone='+encodeURIComponent(this.form.Phone.value)})\">获取验证码</button></p>"
				+ "<p>验证码 <input name=\"smsCode\"></p>"
				+ "<p>密码 <input name=\"Password\" type=\"password\"></p>"
				+ "<input type=\"hidden\" name=\"inviteCode\" value=\"" + code.replaceAll("[^0-9A-Za-z]", "") + "\">"
				+ "<p><button type=\"submit\">注册</button></p></form></body></html>";
	}

	/** The link as a QR code picture (PNG, black modules on white). */
	private static byte[] qrCode(String link) throws java.io.IOException {
		try {
			BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++)
				for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, Object body) throws java.io.IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + (body instanceof byte[] ? "" : "; charset=utf-8"));
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}
}
