// Stand-in for the NGA ad SDK (an ad service that can't be had here).
package cn.alletia.nga.properties;

import android.app.Activity;

public class NGAInsertProperties extends NGAProperties {
	public NGAInsertProperties(Activity activity, String appId, String posId) {
		super(activity, posId);
	}

	public void setListener(NGAInsertListener listener) {
		setAdListener(listener);
	}

	@Override
	public NGAdController newController() {
		return new NGAInsertController(this);
	}
}
