// Stand-in for the NGA ad SDK (an ad service that can't be had here).
package cn.alletia.nga.properties;

import android.app.Activity;

/** One ad to load: where it shows, its position id and its listener. */
public abstract class NGAProperties {
	final Activity activity;
	private final String posId;
	private NGAdListener adListener;

	NGAProperties(Activity activity, String posId) {
		this.activity = activity;
		this.posId = posId;
	}

	public String getPosId() {
		return posId;
	}

	public NGAdListener getListener() {
		return adListener;
	}

	void setAdListener(NGAdListener adListener) {
		this.adListener = adListener;
	}

	/** The controller of this ad, once loaded. */
	public abstract NGAdController newController();
}
