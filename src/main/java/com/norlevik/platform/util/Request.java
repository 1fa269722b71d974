/*
 * Builds form-encoded POST requests for the payment web service, and in requestPost sends one and
 * shows the reply in a WebView. Each factory method tags a Request with its constant id and an act
 * parameter that names the server action, aimed at Constant.webservice_url. requestPost sends its
 * post on a background thread, then hands the page to the shared Handler so the WebView is touched
 * only on that Handler's thread.
 */
package com.norlevik.platform.util;

import android.os.Handler;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Request {
	static final String ACT_PAY = "pay";
	static final String ACT_PAY_PARAMS = "pay_info";
	static final String ACT_UPLOAD_IMG = "upload_img";
	public static final int REQUEST_IMG_STREAM = 1;
	public static final int REQUEST_PAY = 2;
	public static final int REQUEST_PAY_PARAMS = 3;
	public JSONObject jObject;
	public int reqID = -1;
	public String url = "";
	static String data = null;
	public List<NameValuePair> nameValuePairs;
	/**
	 * Created when the class loads, so the thread that first loads Request must have a Looper,
	 * normally the main thread.
	 */
	static Handler handle = new Handler();

	public Request(int requestID, String url, List<NameValuePair> nameValuePairs) {
		this.reqID = requestID;
		this.url = url;
		this.nameValuePairs = nameValuePairs;
	}

	/**
	 * user_id is sent as decimal text, and the image travels as the given string in photo_stream.
	 */
	public static Request requestImg(int user_id, String stream) {
		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("act", Request.ACT_UPLOAD_IMG));
		nameValuePair.add(new BasicNameValuePair("user_id", Integer
				.toString(user_id)));
		nameValuePair.add(new BasicNameValuePair("photo_stream", stream));
		return new Request(REQUEST_IMG_STREAM, Constant.webservice_url, nameValuePair);
	}

	public static Request requestStatus(String order_id) {
		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("act", Request.ACT_PAY));
		nameValuePair.add(new BasicNameValuePair("order_id", order_id));
		return new Request(REQUEST_PAY, Constant.webservice_url, nameValuePair);
	}

	public static Request requestPayParams(String order_id) {
		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("act", Request.ACT_PAY_PARAMS));
		nameValuePair.add(new BasicNameValuePair("order_id", order_id));
		return new Request(REQUEST_PAY_PARAMS, Constant.webservice_url, nameValuePair);
	}
	
	/**
	 * Returns at once. The body has a single field, jsons, holding for example {"cli_id":"2319"}.
	 */
	public static void requestPost(final WebView webView, final String url, String cli_id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cli_id", cli_id);
			final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("jsons", jsonObject.toString()));
			new Thread(new Runnable(){

				@Override
				public void run() {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(url);
					String data = null;
					try {
						// Encodes the form as UTF-8 so that non-ASCII values survive.
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
						HttpResponse response = httpclient.execute(httppost);

						data = EntityUtils.toString(response.getEntity(), "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs whether or not the request succeeded, so the page is posted even
						// after a failure, with page still null.
						httpclient.getConnectionManager().shutdown();
						final String page = data;
						handle.post(new Runnable(){

							@Override
							public void run() {
								// Using the posted url as the base lets relative links in the
								// returned page resolve against the server.
								webView.loadDataWithBaseURL(url,page,"text/html","UTF-8", null);
							}
						});
					}
				}
				
			}).start();
		} catch (Exception e) {
			// Only the JSON building and the thread start can reach this catch, because network
			// errors are caught inside the thread.
			e.printStackTrace();
		}
	}
}
