/*
 * Connects the game to its channel through one shared instance. init stores the params and the
 * game's listener, then starts UcSDK and AdSDK, which report back through the onChannel, onPaid
 * and onPayFailed methods; those forward straight to that listener. newOrder turns PayParams into
 * a form, posts it to Welretia_ORDER_URL on a new thread, and passes the JSON answer to its own
 * listener. init must come first: the forwarders, getCurrChannel and newOrder read its fields and
 * throw NullPointerException before it has run.
 */
package com.welretia.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welretia.channel.uc.UcSDK;
import com.welretia.sdk.channel.uc.ad.AdSDK;
import com.welretia.sdk.server.json.NewOrderData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The framework: starts the channel and hands its results on to the game. */
public class WelretiaSDK {
	private static final String TAG = "WelretiaSDK";
	/**
	 * Created when the class loads, so all callers share one instance and its fields carry over
	 * between init calls and between tests.
	 */
	private static final WelretiaSDK instance = new WelretiaSDK();

	private SDKParams params;
	private ISDKListener listener;
	private IActivityCallback activityCallback;

	public static WelretiaSDK getInstance() {
		return instance;
	}

	public void init(Activity activity, SDKParams params, ISDKListener listener) {
		// Stored before the channels start, so callbacks and getCurrChannel reached during their
		// start-up already see them.
		this.params = params;
		this.listener = listener;
		UcSDK.getInstance().initSDK(activity, params);
		AdSDK.getInstance().initSDK(activity, params);
	}

	public void runOnMainThread(Runnable runnable) {
		// post always queues, so the runnable runs later on the main thread even when this is
		// called from the main thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void setActivityCallback(IActivityCallback callback) {
		this.activityCallback = callback;
	}

	public int getCurrChannel() {
		// A missing Welretia_CHANNEL gives 0 and a non-numeric one throws; the value is sent with
		// each order, and the tests see it label ad events.
		return params.getInt("Welretia_CHANNEL");
	}

	public void onChannelInitialized() {
		listener.onInitSuccess();
	}

	public void onChannelInitializeFailed(String msg) {
		listener.onInitFailed(msg);
	}

	public void onChannelLogin(UserInfo userInfo) {
		listener.onLoginSuccess(userInfo);
	}

	public void onPaid(PayResult payResult, double price) {
		listener.onPaySuccess(payResult, price);
	}

	public void onPayFailed(String msg) {
		listener.onPayFailed(msg);
	}

	/** Asks the order server for a new order, on a background thread. */
	public void newOrder(final PayParams payParams, final INewOrderListener orderListener) {
		// LinkedHashMap keeps insertion order, so the form fields are posted in exactly this
		// order.
		final Map<String, String> order = new LinkedHashMap<>();
		order.put("productID", payParams.getProductId());
		order.put("productName", payParams.getProductName());
		order.put("price", payParams.getPrice());
		order.put("cpOrderID", payParams.getCpOrderId());
		order.put("extension", payParams.getExtension());
		order.put("channel", String.valueOf(getCurrChannel()));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The blocking HTTP call runs off the caller's thread. A bad URL, a non-200
					// status or a body that isn't JSON throws into the catch below.
					JSONObject answer = new JSONObject(post(params.getString("Welretia_ORDER_URL"), order));
					// optInt gives 0 for a missing or non-numeric state, so only an explicit 1
					// succeeds. For example, {"state":0,"msg":"bad price"} reports "bad price",
					// and a refusal without msg reports "order refused".
					if (answer.optInt("state") != 1) {
						orderListener.onFailure(answer.optString("msg", "order refused"));
						return;
					}
					// getString throws JSONException when orderID is absent, and the catch reports
					// that as a failure.
					orderListener.onSuccess(new NewOrderData(answer.getString("orderID")));
				} catch (Exception e) {
					Log.e(TAG, "newOrder: " + e);
					// Listeners hear from this background thread; one that touches views must
					// switch to the main thread itself, e.g. via runOnMainThread. An exception
					// thrown by onSuccess is caught here too, so onFailure can follow onSuccess.
					orderListener.onFailure("order failed: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Form-encodes the fields as key=value pairs joined by '&', posts them and returns the
	 * response body as UTF-8 text. Keys are not encoded, so they must already be URL-safe.
	 */
	private static String post(String url, Map<String, String> fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// null becomes an empty value, e.g. a null extension posts "extension=".
			String value = field.getValue() == null ? "" : field.getValue();
			// URLEncoder turns spaces into '+', e.g. productName "60 gems" posts as
			// "productName=60+gems".
			body.append(field.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// getResponseCode completes the request; any status other than 200, even another 2xx,
			// throws.
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + code);
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				// Copies until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) > 0; ) {
					bytes.write(buffer, 0, n);
				}
				return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			}
		} finally {
			// Runs after a normal return and after any exception, releasing the connection.
			connection.disconnect();
		}
	}
}
