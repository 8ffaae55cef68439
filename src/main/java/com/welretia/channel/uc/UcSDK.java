/*
 * Connects the UC game SDK to the WelretiaSDK framework. initSDK stores the activity, reads the
 * channel parameters, registers an event receiver and starts UC initialization; login, pay and
 * exit then call into UCGameSdk. UC sends results back asynchronously to the annotated methods of
 * eventReceiver, which pass them on to WelretiaSDK callbacks. initSDK must run first, because
 * every other method uses the stored activity and ucSdk. pay also keeps its PayParams so that the
 * payment-success handler can build the result later.
 */
package com.welretia.channel.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.uc.gamesdk.UCGameSdk;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.INewOrderListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.server.json.NewOrderData;
import com.welretia.sdk.utils.GUtils;

public class UcSDK {
	private static final String TAG = "WelretiaSDKUcSDK";
	private Activity context;

	public static UcSDK getInstance() {
		return Holder.instance;
	}

	// 获取单例对象
	private static class Holder {
		/**
		 * Created when Holder is first touched, which is the first getInstance call, and JVM class
		 * initialization guarantees a single instance even if that first call is concurrent.
		 */
		public static UcSDK instance = new UcSDK();
	}

	/**
	 * Order matters here: context is set before parseSDKParams because getAppName reads it, and
	 * ucSdk is fetched before init() registers the receiver on it.
	 */
	public void initSDK(Activity activity, SDKParams params) {
		Log.i(TAG, "initSDK");
		this.context = activity;
		// 获取优游实例
		ucSdk = UCGameSdk.defaultSdk();
		parseSDKParams(params);
		// 注册回调监听并初始化
		init();
		// Lifecycle hooks handed to WelretiaSDK; all of them are empty except onDestroy, which
		// only logs.
		WelretiaSDK.getInstance().setActivityCallback(new IActivityCallback() {
			@Override
			public void onDestroy() {
				Log.e(TAG, "onDestroy");
			}

			@Override
			public void attachBaseContext(Context base) {
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
			}

			@Override
			public void onBackPressed() {
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
			}

			@Override
			public void onCreate() {
			}

			@Override
			public void onNewIntent(Intent intent) {
			}

			@Override
			public void onPause() {
			}

			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
			}

			@Override
			public void onRestart() {
			}

			@Override
			public void onResume() {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onStop() {
			}
		});
	}

	private UCGameSdk ucSdk;
	private UCOrientation orientation;
	private int appId;
	private String appName;
	boolean landscape;
	public boolean Uc_IsNT;
	/**
	 * Holds the arguments of the latest pay() call, and onPaySucc builds its result from them; it
	 * stays null until pay() has run.
	 */
	private PayParams payParams;

	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			Log.d(TAG, "SDKEventReceiver -> onInitSucc");
			WelretiaSDK.getInstance().onChannelInitialized();
		}

		@Subscribe(event = 2)
		private void onInitFailed(String msg) {
			Log.d(TAG, "SDKEventReceiver -> onInitFailed");
			WelretiaSDK.getInstance().onChannelInitializeFailed(msg);
		}

		/*
		 * 登陆成功回调
		 */
		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			Log.d(TAG, "SDKEventReceiver -> 登录成功");
			// Arguments are the device ID, the current epoch milliseconds as text, and the session
			// id delivered with the event.
			UserInfo userInfo = new UserInfo(GUtils.getDeviceID(context), String.valueOf(System.currentTimeMillis()), sid);
			WelretiaSDK.getInstance().onChannelLogin(userInfo);
		}

		/*
		 * 登陆失败回调
		 */
		@Subscribe(event = 5)
		private void onLoginFailed(String msg) {
			// A failed UC login is not reported as a failure; generalLogin reports a login built
			// from the device ID instead.
			Log.d(TAG, "SDKEventReceiver -> 登录失败:" + msg);
			// 失败以后走备用通用登录
			generalLogin();
		}

		/*
		 * 退出成功回调
		 */
		@Subscribe(event = 15)
		private void onExit(String msg) {
			Log.d(TAG, "SDKEventReceiver -> onExit");
			// Posted to the main thread; System.exit(0) ends the whole process once UC reports the
			// exit.
			WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					System.exit(0);
				}
			});
		}

		/*
		 * 退出取消回调
		 */
		@Subscribe(event = 16)
		private void onExitCanceled(String msg) {
		}

		/**
		 * 支付成功回调
		 */
		@Subscribe(event = 7)
		private void onPaySucc(Bundle bundle) {
			String response = bundle.getString("response");
			Log.d(TAG, "callback data: " + response);
			// Built entirely from the stored payParams; the UC response string is only logged.
			PayResult payResult = new PayResult(payParams.getProductId(), payParams.getCpOrderId(),
					payParams.getProductName(), payParams.getExtension());
			// The price string is parsed as a double, so "6.00" becomes 6.0; a non-numeric price
			// throws NumberFormatException here.
			WelretiaSDK.getInstance().onPaid(payResult, Double.parseDouble(payParams.getPrice()));
			// Writes "00" into the same bundle UC passed in, under the key "result".
			bundle.putString("result", "00");
		}

		/*
		 * 支付失败回调
		 */
		@Subscribe(event = 8)
		private void onPayFail(String msg) {
			Log.i(TAG, "支付失败: msg = " + msg);
			WelretiaSDK.getInstance().onPayFailed(msg);
		}
	};

	private void init() {
		Log.i(TAG, "initSDK -> init");
		// The receiver is registered before initSdk so that the init result event reaches it.
		ucSdk.registerSDKEventReceiver(eventReceiver);
		ParamInfo paramInfo = new ParamInfo();
		paramInfo.setGameId(appId);
		paramInfo.setOrientation(orientation);

		// Fully qualified because the imported com.welretia.sdk.SDKParams has the same simple
		// name.
		cn.gundam.sdk.shell.param.SDKParams params = new cn.gundam.sdk.shell.param.SDKParams();
		params.put("gameParams", paramInfo);
		// Only AliLackActivityException is caught, and it is only logged, so that path sends
		// WelretiaSDK neither the init-success nor the init-failed callback.
		try {
			ucSdk.initSdk(context, params);
		} catch (AliLackActivityException e) {
			Log.i(TAG, "AliLackActivityException init: " + e);
			e.printStackTrace();
		}
	}

	private void parseSDKParams(SDKParams params) {
		appId = params.getInt("Uc_APPID");
		appName = getAppName(context);

		// true 为横屏，false 为竖屏
		landscape = params.getBoolean("Uc_ORIENTATION");

		Uc_IsNT = params.getBoolean("Uc_NT");

		// A true Uc_ORIENTATION selects LANDSCAPE and false selects PORTRAIT; the value goes to UC
		// through ParamInfo in init().
		if (landscape) {
			orientation = UCOrientation.LANDSCAPE;
		} else {
			orientation = UCOrientation.PORTRAIT;
		}

		Log.i(TAG, "orientation: " + orientation);
		Log.i(TAG, "appId: " + appId);
		Log.i(TAG, "appName: " + appName);
		Log.i(TAG, "Uc_NT: " + Uc_IsNT);
	}

	/**
	 * Returns the package manager's app label, or an empty string if the lookup or the String cast
	 * throws; pay sends it as app_name.
	 */
	public String getAppName(Context ctx) {
		String appName = "";
		try {
			appName = (String) ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return appName;
	}

	public void login() {
		try {
			// The outcome arrives later in onLoginSucc or onLoginFailed; the caught exceptions are
			// only logged, so no login callback follows them.
			ucSdk.login(context, null);
		} catch (AliLackActivityException e) {
			Log.i("WelretiaUcUser", "activity为空");
		} catch (AliNotInitException e) {
			Log.i("WelretiaUcUser", "未初始化或正在初始化时");
		}
	}

	public void exit() {
		Log.i(TAG, "exit");
		try {
			// UC answers through onExit, which ends the process, or onExitCanceled, which does
			// nothing.
			ucSdk.exit(context, null);
		} catch (AliNotInitException e) {
			Log.d(TAG, "AliNotInitException exit: " + e);
		} catch (AliLackActivityException e) {
			Log.d(TAG, "AliLackActivityException exit: " + e);
		}
	}

	/**
	 * Payment has two steps: WelretiaSDK.newOrder creates the order first, and only on success is
	 * UC's pay call made on the main thread; a failure at either step goes to onPayFailed.
	 */
	public void pay(final PayParams payParams) {
		// Stored before the order request so that onPaySucc can read it when UC reports success.
		this.payParams = payParams;
		Log.d(TAG, "pay");
		WelretiaSDK.getInstance().newOrder(payParams, new INewOrderListener() {
			@Override
			public void onSuccess(final NewOrderData data) {
				WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						final cn.gundam.sdk.shell.param.SDKParams sdkParams = new cn.gundam.sdk.shell.param.SDKParams();
						sdkParams.put("app_name", appName);
						Log.d(TAG, "productName: " + payParams.getProductName());
						sdkParams.put("product_name", payParams.getProductName());
						sdkParams.put("order_amount", payParams.getPrice());
						// Fixed endpoint that receives UC's server-side payment notification.
						sdkParams.put("notify_url", "https://pay.sdkvendor.example/API/server/ucgame/notify.php");
						// attach_info carries the order id returned by newOrder, while cp_order_id
						// comes from the caller's PayParams, so both ids travel with the UC
						// payment.
						sdkParams.put("attach_info", data.getCpOrderId());
						sdkParams.put("cp_order_id", payParams.getCpOrderId());
						try {
							ucSdk.pay(context, sdkParams);
						} catch (Exception e) {
							Log.d(TAG, "Exception e: " + e);
							e.printStackTrace();
							WelretiaSDK.getInstance().onPayFailed(e.getMessage());
						}
					}
				});
			}

			@Override
			public void onFailure(String msg) {
				WelretiaSDK.getInstance().onPayFailed(msg);
			}
		});
	}

	/**
	 * Reports a UserInfo made of the device ID and two fixed strings, with no UC session id;
	 * onLoginFailed calls it.
	 */
	void generalLogin() {
		Log.d(TAG, "general login...");
		UserInfo userInfo = new UserInfo(GUtils.getDeviceID(context), "WelreTia_userName", "WelreTia_userToken");
		WelretiaSDK.getInstance().onChannelLogin(userInfo);
		Log.d(TAG, "general login success");
	}
}
