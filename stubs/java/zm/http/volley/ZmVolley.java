// Stand-in for the private zm volley wrapper (zm.http.volley): one static Volley RequestQueue,
// with the "beeredenvelope.server" setting that sends every URL to one base.
package zm.http.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's request queue; requests carry a tag so a screen can cancel its own.
 */
public class ZmVolley {

	/** Java system property naming the base URL (e.g. http://127.0.0.1:8123) every request goes to */
	public static final String SERVER_PROPERTY = "beeredenvelope.server";

	private static RequestQueue sQueue;

	/** Creates the queue from the application context (called once at app start) */
	public static synchronized void init(Context context) {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	// without init: a queue that needs no Context and keeps no disk cache
	private static synchronized RequestQueue getQueue() {
		if (sQueue == null) {
			sQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
			sQueue.start();
		}
		return sQueue;
	}

	public static void request(Request<?> request) {
		request(request, null);
	}

	public static void request(final Request<?> request, Object tag) {
		request.setTag(tag);
		if (request.getUrl() == null) {
			// no address: fails through the error listener, like a failed request
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (!request.isCanceled()) {
						request.deliverError(new VolleyError("url is null"));
					}
				}
			});
			return;
		}
		getQueue().add(request);
	}

	/** Cancels every queued or running request with this tag */
	public static void cancelAll(Object tag) {
		if (tag != null && sQueue != null) {
			sQueue.cancelAll(tag);
		}
	}

	/**
	 * With the server setting, replaces scheme, host and port of the url by the base, keeping path
	 * and query; spaces become %20. Null stays null.
	 */
	public static String mapUrl(String url) {
		if (url == null) {
			return null;
		}
		String base = System.getProperty(SERVER_PROPERTY);
		int start = url.indexOf("://");
		if (base != null && base.length() > 0 && start > 0) {
			int end = start + 3;
			while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
				end++;
			}
			if (base.endsWith("/")) {
				base = base.substring(0, base.length() - 1);
			}
			url = base + url.substring(end);
		}
		return url.replace(" ", "%20");
	}
}
