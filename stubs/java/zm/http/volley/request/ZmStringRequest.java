// Stand-in for the private zm volley wrapper's string request (zm.http.volley.request).
package zm.http.volley.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;
import java.util.Map;

import zm.http.volley.ZmVolley;

/**
 * String request: GET without params, form POST (UTF-8) with params; the body is read as UTF-8.
 */
public class ZmStringRequest extends StringRequest {

	private final Map<String, String> mParams;

	public ZmStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this(url, null, listener, errorListener);
	}

	public ZmStringRequest(String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(params == null ? Method.GET : Method.POST, ZmVolley.mapUrl(url), listener, errorListener);
		mParams = params;
		setShouldCache(false);
		// 不重试：同一个 POST 不会发两次
		setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
	}

	@Override
	protected Map<String, String> getParams() {
		return mParams;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return Response.success(new String(response.data, Charset.forName("UTF-8")),
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
