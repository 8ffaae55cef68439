/*
 * Robolectric tests of AdSDK's banner, interstitial, rewarded video and splash reporting, checked
 * through the windows and dialogs it opens and the analytics lines logged under WelretiaAnalytics.
 * The ads are the NGA stubs' views, so tests act as the user by clicking the placeholder ad or the
 * Close button, or by dismissing the dialog. They step the main looper to run what AdSDK posts or
 * delays.
 */
package com.welretia.sdk.channel.uc.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.welretia.sdk.GameHarness;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.channel.splash.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class AdSdkTest extends GameHarness {

	private static List<String> events() {
		return logged("WelretiaAnalytics");
	}

	/** The banner's overlay: the one window that is a RelativeLayout. */
	private static ViewGroup bannerOverlay() {
		// Relies on the overlay being the only RelativeLayout root window; the activity's decor
		// view is not one.
		for (View window : windows()) {
			if (window instanceof RelativeLayout) {
				return (ViewGroup) window;
			}
		}
		throw new AssertionError("no banner overlay");
	}

	/** The ad in a shown banner: the overlay holds the banner, whose first view is the ad, then its close control. */
	private static ViewGroup shownBanner() {
		AdSDK.getInstance().showBanner();
		idle();
		// Child 0 of the overlay is the stub's banner layout, which holds the placeholder ad and
		// then the Close button.
		return (ViewGroup) bannerOverlay().getChildAt(0);
	}

	@Test
	public void adsAreLabelledWithTheCurrentChannel() {
		// Each banner event carries the label of the channel current at that init, so channels 19
		// and 1 give two different lines.
		config.put("Welretia_CHANNEL", "19");
		init();
		shownBanner();
		// config is copied at init, so this change takes effect only with the next init.
		config.put("Welretia_CHANNEL", "1");
		init();
		shownBanner();
		assertEquals(Arrays.asList("横幅-展示 {广告渠道=Wandoujia}", "横幅-展示 {广告渠道=UC}"), events());
	}

	@Test
	public void splashFlagsAreReportedThreeSecondsAfterInitAndCleared() {
		// The flags are set before init, as an earlier splash ad would leave them.
		Utils.initPreferences(activity);
		Utils.writePreferences("show", true);
		Utils.writePreferences("click", true);
		config.put("Uc_AD_SPLASH", "splash-1");
		init();
		// Nothing is logged 2900 ms after init; the next 100 ms reaches 3000 ms, and both lines
		// appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(events().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Arrays.asList("开屏-展示 {广告渠道=UC}", "开屏-点击 {广告渠道=UC}"),
				events());
		// Both flags read false afterwards, the same as keys that were never set.
		assertFalse(Utils.readPreferences("show"));
		assertFalse(Utils.readPreferences("click"));
	}

	@Test
	public void bannerShowsAtTheBottomReportsAndReloadsOnClose() {
		init();
		ViewGroup banner = shownBanner();
		assertTrue(banner.isShown());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((WindowManager.LayoutParams) bannerOverlay().getLayoutParams()).gravity);
		// A click on the placeholder ad adds one event.
		banner.getChildAt(0).performClick();
		// Kept to check that the closed overlay is hidden and that the next overlay is a new
		// window.
		View firstOverlay = bannerOverlay();
		// Child 1 is the Close button.
		banner.getChildAt(1).performClick();
		// Runs what the close posted to the main thread before isShown is checked.
		idle();
		assertFalse(firstOverlay.isShown());

		ViewGroup next = shownBanner();
		assertNotSame(firstOverlay, bannerOverlay());
		assertTrue(next.isShown());
		assertEquals(Arrays.asList("横幅-展示 {广告渠道=UC}", "横幅-点击 {广告渠道=UC}", "横幅-展示 {广告渠道=UC}"), events());
	}

	@Test
	public void interstitialShowsAndRestsThirtySecondsAfterClose() {
		init();
		AdSDK.getInstance().showInterstitial();
		idle();
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Dismissing the dialog is the stub's close, which starts the 30 s rest.
		first.dismiss();
		idle();

		AdSDK.getInstance().showInterstitial();
		idle();
		// No new dialog opened during the rest, so the latest dialog is still the first.
		assertSame(first, ShadowDialog.getLatestDialog());

		// After 30 s of looper time the rest is over, and a new dialog opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		AdSDK.getInstance().showInterstitial();
		idle();
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("插屏-展示 {广告渠道=UC}", "插屏-点击 {广告渠道=UC}", "插屏-展示 {广告渠道=UC}"), events());
	}

	@Test
	public void rewardedVideoLoadsRewardsAndReloads() {
		init();
		StringBuilder game = new StringBuilder();
		IAdsListener listener = new IAdsListener() {
			@Override
			public void onAdsLoaded() {
				game.append("loaded ");
			}

			@Override
			public void onAdsComplete() {
				game.append("complete ");
			}
		};
		AdSDK.getInstance().showVideo(listener);
		idle();
		// No idle follows this second call, yet the next line expects two full loaded-complete
		// pairs; index 1 is the only event line checked.
		AdSDK.getInstance().showVideo(listener);
		assertEquals("loaded complete loaded complete ", game.toString());
		assertEquals("激励-完整播放 {广告渠道=UC}", events().get(1));
	}
}
