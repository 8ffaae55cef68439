/*
 * Plays the game's side for the Robolectric tests. startGame builds a fresh activity, sets
 * ANDROID_ID to test-device, starts an OrderServer and fills config with channel and ad settings.
 * init hands a copy of config to WelretiaSDK with a listener that turns each callback into a line
 * in heard. Tests run the main looper with idle, or with await when an answer comes from a
 * background thread; stopGame stops the server and closes leftover windows.
 */
package com.welretia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.welretia.stub.OrderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The game's side in tests: an activity, the order server, the params, and what the game hears. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	protected Activity activity;
	protected OrderServer orderServer;
	/**
	 * Tests may change entries before init; init copies them into a new SDKParams, so a change
	 * made after init needs another init.
	 */
	protected final Map<String, String> config = new HashMap<>();
	/**
	 * Copy-on-write, since order answers add lines from the newOrder thread while the test thread
	 * reads them.
	 */
	protected final List<String> heard = new CopyOnWriteArrayList<>();
	/**
	 * Set by the listener on login and pay; JUnit makes a new instance per test, so they start
	 * null in each test.
	 */
	protected UserInfo user;
	protected PayResult payResult;

	@Before
	public void startGame() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Gives GUtils.getDeviceID the fixed value the tests compare with.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
		orderServer = new OrderServer();
		config.put("Uc_APPID", "1234");
		config.put("Uc_ORIENTATION", "false");
		config.put("Uc_NT", "false");
		config.put("Uc_AD_APPID", "ad-app");
		config.put("Uc_AD_BANNER", "banner-1");
		config.put("Uc_AD_INTERSTITIAL", "interstitial-1");
		config.put("Uc_AD_VIDEO", "video-1");
		// Empty by default; GameExample and the splash test put an id here before init.
		config.put("Uc_AD_SPLASH", "");
		config.put("Welretia_CHANNEL", "1");
		// Orders go to this test's own server.
		config.put("Welretia_ORDER_URL", orderServer.getUrl());
	}

	/** Closes the game's windows, as the process ends; the channel singletons live on between tests. */
	@After
	public void stopGame() {
		// Also called when a test has already stopped the server, as UcSdkTest does.
		orderServer.stop();
		// Removes every window still open, e.g. a banner overlay, through this activity's window
		// manager.
		for (View window : windows()) {
			activity.getWindowManager().removeViewImmediate(window);
		}
	}

	/** The root views of the windows that are open. */
	protected static List<View> windows() {
		List<View> windows = new ArrayList<>();
		// Each added window has a name, and getRootView maps the name back to its root view.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			windows.add(WindowManagerGlobal.getInstance().getRootView(name));
		}
		return windows;
	}

	/** Starts the channel as the game does, and lets the main thread run. */
	protected void init() {
		// Builds a new SDKParams and listener on every call, so a second init (as in AdSdkTest)
		// replaces both.
		WelretiaSDK.getInstance().init(activity, new SDKParams(config), new ISDKListener() {
			@Override
			public void onInitSuccess() {
				hear("init");
			}

			@Override
			public void onInitFailed(String msg) {
				hear("init failed: " + msg);
			}

			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				user = userInfo;
				// e.g. "login test-device <name> <token>", one line per login.
				hear("login " + userInfo.getUserId() + " " + userInfo.getUserName() + " " + userInfo.getToken());
			}

			@Override
			public void onPaySuccess(PayResult result, double price) {
				payResult = result;
				hear("paid " + price);
			}

			@Override
			public void onPayFailed(String msg) {
				hear("pay failed: " + msg);
			}
		});
		// Runs what init queued on the main looper before the test looks at heard.
		idle();
	}

	/** What the game hears from the SDK, in order. */
	protected void hear(String what) {
		heard.add(what);
	}

	protected static void idle() {
		// Runs every task that is due now; delayed tasks need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until the condition holds, for answers from a background thread. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 1000 rounds of 10 ms, about ten seconds; it returns without failing if the
		// condition never holds.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Each round also runs main-thread tasks, since an answer may be posted there.
			idle();
		}
	}

	/** The log lines of a tag, as "message". */
	protected static List<String> logged(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Keeps only the message, dropping level and throwable.
			lines.add(item.msg);
		}
		return lines;
	}
}
