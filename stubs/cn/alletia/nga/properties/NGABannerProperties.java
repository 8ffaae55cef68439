// Stand-in for the NGA ad SDK (an ad service that can't be had here).
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties {
	final ViewGroup container;

	public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
		super(activity, posId);
		this.container = container;
	}

	public void setListener(NGABannerListener listener) {
		setAdListener(listener);
	}

	@Override
	public NGAdController newController() {
		return new NGABannerController(this);
	}
}
