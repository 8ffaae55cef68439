package com.welretia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.welretia.channel.uc.UcSDK;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.ISDKListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.channel.uc.ad.AdSDK;
import com.welretia.stub.OrderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/** The start: plays the game's part, from init to exit, and prints what the game hears. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	private volatile boolean paymentAnswered;

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
		OrderServer orderServer = new OrderServer();

		Map<String, String> config = new HashMap<>();
		config.put("Uc_APPID", "1234");
		config.put("Uc_ORIENTATION", "true");
		config.put("Uc_NT", "false");
		config.put("Uc_AD_APPID", "ad-app");
		config.put("Uc_AD_BANNER", "banner-1");
		config.put("Uc_AD_INTERSTITIAL", "interstitial-1");
		config.put("Uc_AD_VIDEO", "video-1");
		config.put("Uc_AD_SPLASH", "splash-1");
		config.put("Welretia_CHANNEL", "1");
		config.put("Welretia_ORDER_URL", orderServer.getUrl());

		WelretiaSDK.getInstance().init(activity, new SDKParams(config), new ISDKListener() {
			@Override
			public void onInitSuccess() {
				System.out.println("GAME: init success");
			}

			@Override
			public void onInitFailed(String msg) {
				System.out.println("GAME: init failed: " + msg);
			}

			@Override
			public void onLoginSuccess(UserInfo user) {
				System.out.println("GAME: logged in: " + user.getUserId() + ", " + user.getUserName() + ", " + user.getToken());
			}

			@Override
			public void onPaySuccess(PayResult result, double price) {
				System.out.println("GAME: paid " + price + " for " + result.getProductName());
				paymentAnswered = true;
			}

			@Override
			public void onPayFailed(String msg) {
				System.out.println("GAME: pay failed: " + msg);
				paymentAnswered = true;
			}
		});
		idle();

		UcSDK.getInstance().login();
		UcSDK.getInstance().pay(new PayParams("gems-60", "cp-1001", "60 gems", "6.00", "extra"));
		for (int i = 0; i < 500 && !paymentAnswered; i++) {
			Thread.sleep(10);
			idle();
		}

		AdSDK.getInstance().showBanner();
		idle();
		AdSDK.getInstance().showInterstitial();
		idle();
		AdSDK.getInstance().showVideo(new IAdsListener() {
			@Override
			public void onAdsLoaded() {
				System.out.println("GAME: video loaded");
			}

			@Override
			public void onAdsComplete() {
				System.out.println("GAME: video complete, reward given");
			}
		});
		idle();

		orderServer.stop();
		System.out.println("GAME: exit");
		UcSDK.getInstance().exit();
		idle();
		throw new AssertionError("the exit did not end the process");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
