/*
 * Loads and shows banner, interstitial and rewarded-video ads through NGASDK, and sends each
 * impression, click and completion to WelretiaAnalytics. initSDK reads the ad ids and starts NGA
 * initialization; on success, loadAd builds the shared analytics parameters and requests all three
 * formats. Each format's listener stores its controller in onReadyAd, and the matching show method
 * does nothing while that controller is null. On close, the listener requests a fresh ad and
 * clears the controller. Interstitials also get a 30-second cooldown after each close, and splash
 * flags kept in preferences are reported a few seconds after initialization.
 */
package com.welretia.sdk.channel.uc.ad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGABannerController;
import cn.alletia.nga.properties.NGABannerListener;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAdController;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.channel.splash.Utils;
import com.welretia.sdk.plugin.WelretiaAnalytics;

import java.util.HashMap;
import java.util.Map;

public class AdSDK {
	private static final String TAG = "WelretiaSDKUcAd";
	private Activity context;
	private String appId;
	private String bannerAdPosId;
	/**
	 * Always true after parseSDKParams, so the banner window is placed at the bottom centre.
	 */
	boolean bannerAtBottom;
	private String interstitialAdPosId;
	private String videoAdPosId;
	/**
	 * Always false after parseSDKParams; it is passed to NGA as debugMode.
	 */
	boolean debug;
	private String splashId;
	/**
	 * Set by showVideo and read by mVideoListener.onCompletedAd to report the finished video.
	 */
	private IAdsListener listener;

	private AdSDK() {
	}

	public static AdSDK getInstance() {
		return Holder.instance;
	}

	private static class Holder {
		private final static AdSDK instance = new AdSDK();
	}

	/**
	 * Ads are requested only after NGA initialization succeeds, so any show call made before then
	 * does nothing.
	 */
	public void initSDK(Activity activity, SDKParams params) {
		this.context = activity;
		parseSDKParams(params);
		initAd();
	}

	private void initAd() {
		Log.d(TAG, "initAd");
		Log.d(TAG, "debug is " + debug);
		NGASDK ngasdk = NGASDKFactory.getNGASDK();
		Map<String, Object> initConfig = new HashMap<>();
		initConfig.put("appId", appId);
		initConfig.put("debugMode", debug);
		// Initialization is asynchronous; on failure it only logs, so no ads are ever loaded and
		// every show call stays a no-op.
		ngasdk.init(context, initConfig, new NGASDK.InitCallback() {

			@Override
			public void success() {
				Log.d(TAG, "initAd -> success");
				// Loading moves to the main thread because loadBanner adds a view through the
				// activity's WindowManager.
				WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "initAd -> success -> loadAd");
						loadAd();
						if (splashId != null && splashId.length() > 0) {
							// 延迟补报开屏广告的展示和点击事件
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Utils.initPreferences(context);
									boolean showFlag = Utils.readPreferences("show");
									if (showFlag) {
										WelretiaAnalytics.getInstance().event("开屏-展示", eventParams);
										Utils.writePreferences("show", false);
									}

									boolean clickFlag = Utils.readPreferences("click");
									if (clickFlag) {
										WelretiaAnalytics.getInstance().event("开屏-点击", eventParams);
										Utils.writePreferences("click", false);
									}
								}
							}, 3 * 1000);
						}
					}
				});
			}

			@Override
			public void fail(Throwable t) {
				Log.d(TAG, "initAd -> fail, " + t.toString());
			}
		});
	}

	private void parseSDKParams(SDKParams params) {
		appId = params.getString("Uc_AD_APPID");
		bannerAdPosId = params.getString("Uc_AD_BANNER");
		interstitialAdPosId = params.getString("Uc_AD_INTERSTITIAL");
		videoAdPosId = params.getString("Uc_AD_VIDEO");
		bannerAtBottom = true;
		splashId = params.getString("Uc_AD_SPLASH");
		debug = false;

		Log.d(TAG, "appId: " + appId);
		Log.d(TAG, "bannerAdPosId: " + bannerAdPosId);
		Log.d(TAG, "interstitialAdPosId: " + interstitialAdPosId);
		Log.d(TAG, "videoAdPosId: " + videoAdPosId);
	}

	public void showBanner() {
		Log.d(TAG, "showBanner, " + bannerAdPosId);
		if (mBannerController != null) {
			Log.d(TAG, "showBanner----------");
			WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					mBannerController.showAd();
				}
			});
		}
	}

	/**
	 * Cleared when an interstitial closes and set back to true 30 seconds later; while it is
	 * false, showInterstitial only logs.
	 */
	private boolean canShowInterstitial = true;

	public void showInterstitial() {
		Log.d(TAG, "showInterstitial, " + interstitialAdPosId);
		if (!canShowInterstitial) {
			Log.d(TAG, "距离上次展示间隔不足30秒，不展示");
		} else {
			if (mInsertController != null) {
				Log.d(TAG, "showInterstitial----------");
				WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						mInsertController.showAd();
					}
				});
			}
		}
	}

	/**
	 * Unlike the other show methods, this one calls showAd on the calling thread. onAdsLoaded
	 * fires only when a video is ready; if none is ready, the listener is stored but gets no
	 * callback.
	 */
	public void showVideo(IAdsListener listener) {
		Log.d(TAG, "showVideo, " + videoAdPosId);
		this.listener = listener;
		if (mVideoController != null) {
			listener.onAdsLoaded();
			Log.d(TAG, "showVideo----------");
			mVideoController.showAd();
		}
	}

	/**
	 * Each controller is null until its listener's onReadyAd runs and becomes null again in
	 * onCloseAd, so it is non-null only while a loaded ad is waiting to be shown.
	 */
	private NGABannerController mBannerController;
	private NGAInsertController mInsertController;
	private NGAVideoController mVideoController;
	/**
	 * Shared by every analytics event in this class and created once per loadAd call.
	 */
	private Map<String, Object> eventParams;

	private void loadAd() {
		eventParams = new HashMap<>();
		// The "广告渠道" label depends only on whether getCurrChannel() returns 19.
		if (WelretiaSDK.getInstance().getCurrChannel() == 19) {
			eventParams.put("广告渠道", "Wandoujia");
		} else {
			eventParams.put("广告渠道", "UC");
		}

		// The three requests run independently, and each result arrives in its own listener.
		loadBanner();

		loadInterstitial();

		loadVideo();
	}

	NGAVideoListener mVideoListener = new NGAVideoListener() {

		@Override
		public void onShowAd() {
			Log.d(TAG, "showVideo -> onShowAd");
			WelretiaAnalytics.getInstance().event("激励-展示", eventParams);
		}

		@Override
		public void onRequestAd() {
			Log.d(TAG, "showVideo -> onRequestAd");
		}

		@Override
		public <T extends NGAdController> void onReadyAd(T data) {
			Log.d(TAG, "showVideo -> onReadyAd");
			// The cast matches the properties type used in loadVideo, which registered this
			// listener.
			mVideoController = (NGAVideoController) data;
		}

		@Override
		public void onErrorAd(int code, String message) {
			// Errors are only logged and no reload is requested, so this format stays unavailable
			// until something else triggers a load.
			Log.d(TAG, "showVideo -> onErrorAd, " + code + " -message: " + message);
		}

		@Override
		public void onCloseAd() {
			Log.d(TAG, "showVideo -> onCloseAd");
			// Requests the next video before clearing the controller; the new controller arrives
			// later through onReadyAd.
			loadVideo();
			mVideoController = null;
		}

		@Override
		public void onClickAd() {
			Log.d(TAG, "showVideo -> onClickAd");
			WelretiaAnalytics.getInstance().event("激励-点击", eventParams);
		}

		@Override
		public void onCompletedAd() {
			Log.d(TAG, "showVideo -> onCompletedAd");
			// The reward signal is sent only on full completion, to the listener stored by the
			// latest showVideo.
			listener.onAdsComplete();
			WelretiaAnalytics.getInstance().event("激励-完整播放", eventParams);
		}
	};

	NGAInsertListener mInsertListener = new NGAInsertListener() {

		@Override
		public void onShowAd() {
			Log.d(TAG, "mInsertListener -> onShowAd");
			WelretiaAnalytics.getInstance().event("插屏-展示", eventParams);
		}

		@Override
		public void onRequestAd() {
			Log.d(TAG, "mInsertListener -> onRequestAd");
		}

		@Override
		public <T extends NGAdController> void onReadyAd(T data) {
			Log.d(TAG, "mInsertListener -> onReadyAd");
			mInsertController = (NGAInsertController) data;
		}

		@Override
		public void onErrorAd(int code, String message) {
			Log.d(TAG, "mInsertListener -> onErrorAd, " + code + " -message: " + message);
		}

		@Override
		public void onCloseAd() {
			Log.d(TAG, "mInsertListener -> onCloseAd");
			loadInterstitial();
			mInsertController = null;
			// 关闭后 30 秒内不再展示插屏
			canShowInterstitial = false;
			// The Handler uses the current thread's Looper; after 30 * 1000 = 30000 ms,
			// interstitials may show again.
			new Handler().postDelayed(() -> canShowInterstitial = true, 30 * 1000);
		}

		@Override
		public void onClickAd() {
			Log.d(TAG, "mInsertListener -> onClickAd");
			WelretiaAnalytics.getInstance().event("插屏-点击", eventParams);
		}
	};

	NGABannerListener mBannerListener = new NGABannerListener() {

		@Override
		public void onShowAd() {
			Log.d(TAG, "showBanner -> onShowAd");
			WelretiaAnalytics.getInstance().event("横幅-展示", eventParams);
		}

		@Override
		public void onRequestAd() {
			Log.d(TAG, "showBanner -> onRequestAd");
		}

		@Override
		public <T extends NGAdController> void onReadyAd(T data) {
			Log.d(TAG, "showBanner -> onReadyAd");
			mBannerController = (NGABannerController) data;
		}

		@Override
		public void onErrorAd(int code, String message) {
			Log.d(TAG, "showBanner -> onErrorAd, " + code + " -message: " + message);
		}

		@Override
		public void onCloseAd() {
			Log.d(TAG, "showBanner -> onCloseAd");
			// Hides the closed banner's container; loadBanner then removes it from the window and
			// attaches a new one.
			mBannerView.setVisibility(View.GONE);
			loadBanner();
			mBannerController = null;
		}

		@Override
		public void onClickAd() {
			Log.d(TAG, "showBanner -> onClickAd");
			WelretiaAnalytics.getInstance().event("横幅-点击", eventParams);
		}
	};

	/**
	 * The result comes back through mVideoListener, as onReadyAd on success or onErrorAd on
	 * failure.
	 */
	private void loadVideo() {
		Log.d(TAG, "loadVideo");
		NGAVideoProperties properties = new NGAVideoProperties(context, appId, videoAdPosId);
		properties.setListener(mVideoListener);
		NGASDKFactory.getNGASDK().loadAd(properties);
	}

	/**
	 * Same flow as loadVideo, reporting to mInsertListener.
	 */
	private void loadInterstitial() {
		NGAInsertProperties properties = new NGAInsertProperties(context, appId, interstitialAdPosId);
		properties.setListener(mInsertListener);
		NGASDKFactory.getNGASDK().loadAd(properties);
	}

	private RelativeLayout mBannerView;

	private void loadBanner() {

		// Detaching the previous container first stops banner windows from piling up; getParent()
		// is non-null only while it is still attached.
		if (mBannerView != null && mBannerView.getParent() != null) {
			context.getWindowManager().removeView(mBannerView);
		}

		mBannerView = new RelativeLayout(context);
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.width = WindowManager.LayoutParams.WRAP_CONTENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		if (bannerAtBottom) {
			p.gravity = Gravity.BOTTOM | Gravity.CENTER;
		} else {
			p.gravity = Gravity.TOP | Gravity.CENTER;
		}
		// The overlay window wraps its content and, being not focusable, leaves key input with the
		// game activity.
		p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		context.getWindowManager().addView(mBannerView, p);
		// NGA renders the banner into mBannerView and reports the outcome to mBannerListener.
		NGABannerProperties properties = new NGABannerProperties(context, appId, bannerAdPosId, mBannerView);
		properties.setListener(mBannerListener);
		NGASDKFactory.getNGASDK().loadAd(properties);
	}
}
