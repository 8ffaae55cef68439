/*
 * Runs the game's whole path under Robolectric through GameHarness, with a splash id set: init,
 * login, one purchase, banner, interstitial, rewarded video and exit. Each heard line and the log
 * are printed to standard output.
 */
package com.welretia.example;

import com.welretia.channel.uc.UcSDK;
import com.welretia.sdk.GameHarness;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.channel.uc.ad.AdSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game's part under Robolectric, from init to exit, and prints what the game hears.
 * The activity, the order server and the params are the game side's in {@link GameHarness}.
 */
public class GameExample extends GameHarness {

	@Override
	protected void hear(String what) {
		// super.hear must still run, since await below counts heard.
		super.hear(what);
		System.out.println("GAME: " + what);
	}

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		config.put("Uc_AD_SPLASH", "splash-1");
		init();

		UcSDK.getInstance().login();
		UcSDK.getInstance().pay(new PayParams("gems-60", "cp-1001", "60 gems", "6.00", "extra"));
		// Waits for three lines: init, login, and the pay answer from the order thread.
		await(() -> heard.size() > 2);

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

		System.out.println("GAME: exit");
		UcSDK.getInstance().exit();
		idle();
		// Reached only if exit and the idle above both return, and then the test fails.
		throw new AssertionError("the exit did not end the process");
	}
}
