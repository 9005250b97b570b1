// Stand-in for the app's server (request parameters): form body and query parameters of one call.
package stubserver;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** Parameters of one request, plus the state they act on. */
public final class Req {
	public final State st;
	final Map<String, String> params = new HashMap<>();

	Req(State st, String query, String body) {
		this.st = st;
		parse(query);
		parse(body);
	}

	private void parse(String s) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			try {
				String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
				params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			} catch (Exception e) {
				// 格式错误的参数忽略
			}
		}
	}

	public String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	public int intParam(String name) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (NumberFormatException e) {
			return (int) doubleParam(name);
		}
	}

	public double doubleParam(String name) {
		try {
			return Double.parseDouble(param(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Paging: pageIndex from 1, pageSize default 20. */
	public <T> java.util.List<T> page(java.util.List<T> all) {
		int size = intParam("pageSize") > 0 ? intParam("pageSize") : 20, idx = Math.max(1, intParam("pageIndex"));
		int from = Math.min(all.size(), (idx - 1) * size);
		return new java.util.ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	public State.User user() {
		State.User u = userOrNull();
		if (u == null) throw new Fail(401, "登录已过期");
		return u;
	}

	public State.User userOrNull() {
		return st.byToken(param("token"));
	}
}
