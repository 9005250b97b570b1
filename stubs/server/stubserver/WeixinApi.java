// Stand-in for WeChat's open API (api.weixin.qq.com), reached through the same server setting: app access token,
// SDK ticket, OAuth code → user token and openid, user profile. The auth code comes from the DiffDevOAuthFactory
// stand-in (the QR scanned on another phone); each code stands for one WeChat account and is used once.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** WeChat's JSON answers, {"errcode","errmsg"} on failure. */
final class WeixinApi {
	/** access token → openid ("" for the app's own token) */
	private final Map<String, String> tokens = new HashMap<>();
	private final Set<String> usedCodes = new HashSet<>();

	/** The answer for a WeChat path, null for another path. */
	synchronized String answer(String path, Req r) {
		Map<String, Object> m = new LinkedHashMap<>();
		switch (path) {
		case "/cgi-bin/token":
			// WeChat checks appid and secret against the registered app and answers 41004 for a
			// missing secret; this stub accepts any non-empty pair and answers 41002 when either
			// is missing.
			if (r.param("appid").isEmpty() || r.param("secret").isEmpty()) return error(41002, "appid missing");
			m.put("access_token", token(""));
			m.put("expires_in", 7200);
			break;
		case "/cgi-bin/ticket/getticket":
			if (!"".equals(tokens.get(r.param("access_token")))) return error(40001, "invalid credential");
			m.put("errcode", 0);
			m.put("errmsg", "ok");
			m.put("ticket", id("ticket" + r.param("access_token")));
			m.put("expires_in", 7200);
			break;
		case "/sns/oauth2/access_token":
			String code = r.param("code");
			if (code.isEmpty()) return error(41008, "missing code");
			if (!usedCodes.add(code)) return error(40163, "code been used");
			String openid = "o" + id("openid" + code);
			m.put("access_token", token(openid));
			m.put("expires_in", 7200);
			m.put("refresh_token", id("refresh" + code));
			m.put("openid", openid);
			m.put("scope", "snsapi_userinfo");
			m.put("unionid", "u" + id("union" + code));
			break;
		case "/sns/userinfo":
			String user = tokens.get(r.param("access_token"));
			if (user == null || user.isEmpty() || !user.equals(r.param("openid"))) return error(40001, "invalid credential");
			// WeChat's profile also carries province, city, country and privilege; this stub sends
			// only these four fields.
			m.put("openid", user);
			m.put("nickname", "微信用户" + user.substring(user.length() - 4));
			m.put("sex", 0);
			m.put("headimgurl", "");
			break;
		default:
			return null;
		}
		return StubServer.GSON.toJson(m);
	}

	private String token(String openid) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, openid);
		return t;
	}

	private static String id(String seed) {
		return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 27);
	}

	private static String error(int code, String msg) {
		return "{\"errcode\":" + code + ",\"errmsg\":\"" + msg + "\"}";
	}
}
