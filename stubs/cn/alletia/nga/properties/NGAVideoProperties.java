// Stand-in for the NGA ad SDK (an ad service that can't be had here).
package cn.alletia.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAProperties {
	public NGAVideoProperties(Activity activity, String appId, String posId) {
		super(activity, posId);
	}

	public void setListener(NGAVideoListener listener) {
		setAdListener(listener);
	}

	@Override
	public NGAdController newController() {
		return new NGAVideoController(this);
	}
}
