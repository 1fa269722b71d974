/*
 * Robolectric tests check that Request's builders aim at the webservice URL with name=value pairs
 * in a set order, and that requestPost loads a server's reply into a WebView. The post helper
 * makes a WebView that records whether loadDataWithBaseURL ran on the main looper. It then calls
 * requestPost and polls the shadow until data arrives. One test posts to a local pay server, the
 * other to a port with no listener.
 */
package com.norlevik.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import com.sun.net.httpserver.HttpServer;
import java.net.ServerSocket;
import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;
import paysite.PaySite;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
	private static void assertRequest(Request request, int reqID, String... pairs) {
		assertEquals(reqID, request.reqID);
		assertEquals(Constant.webservice_url, request.url);
		// Checking the size first makes extra or missing pairs fail, not only mismatched ones.
		assertEquals(pairs.length, request.nameValuePairs.size());
		for (int i = 0; i < pairs.length; i++) {
			NameValuePair pair = request.nameValuePairs.get(i);
			assertEquals(pairs[i], pair.getName() + "=" + pair.getValue());
		}
	}

	@Test
	public void buildersMakeTheirRequests() {
		assertRequest(Request.requestImg(7, "abc"), Request.REQUEST_IMG_STREAM, "act=upload_img", "user_id=7", "photo_stream=abc");
		assertRequest(Request.requestStatus("o1"), Request.REQUEST_PAY, "act=pay", "order_id=o1");
		assertRequest(Request.requestPayParams("o2"), Request.REQUEST_PAY_PARAMS, "act=pay_info", "order_id=o2");
	}

	private static LoadDataWithBaseURL post(String url) throws InterruptedException {
		// A one-element array lets the anonymous WebView subclass write a flag the helper reads
		// afterwards.
		final boolean[] onMainThread = {false};
		WebView webView = new WebView(RuntimeEnvironment.getApplication()) {
			@Override
			public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
				onMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
				super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
			}
		};
		Request.requestPost(webView, url, Integer.toString(Constant.cli_id));
		// This polls up to 100 times at 100 ms, about ten seconds. Idling the main looper runs
		// tasks posted to it, so a load handed over from another thread can complete.
		for (int i = 0; i < 100 && shadowOf(webView).getLastLoadDataWithBaseURL() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("the WebView is loaded on the main thread", onMainThread[0]);
		LoadDataWithBaseURL loaded = shadowOf(webView).getLastLoadDataWithBaseURL();
		assertEquals(url, loaded.baseUrl);
		assertEquals("text/html", loaded.mimeType);
		assertEquals("UTF-8", loaded.encoding);
		return loaded;
	}

	@Test
	public void requestPostLoadsThePayPageForTheClient() throws Exception {
		HttpServer site = PaySite.start(0);
		try {
			String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/login.php";
			// The page echoes the cli_id sent in the jsons form field.
			assertEquals("<html><body>client 2319</body></html>", post(url).data);
		} finally {
			site.stop(0);
		}
	}

	@Test
	public void requestPostStillLoadsTheViewWhenNothingAnswers() throws Exception {
		// Binding port 0 takes a free port, and closing it leaves nothing listening, so the
		// connection is refused. The test then relies only on post's own checks.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		post("http://127.0.0.1:" + socket.getLocalPort() + "/index.php");
	}
}
