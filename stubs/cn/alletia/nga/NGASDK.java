// Stand-in for the NGA ad SDK (an ad service that can't be had here).
// init needs an app id; loadAd answers on the main thread, as the real service answers later:
// ready with a controller, or an error for an empty position id.
package cn.alletia.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.alletia.nga.properties.NGAProperties;

import java.util.Map;

public class NGASDK {
	public interface InitCallback {
		void success();

		void fail(Throwable t);
	}

	public void init(Activity activity, Map<String, Object> config, InitCallback callback) {
		Object appId = config.get("appId");
		if (appId == null || appId.toString().isEmpty()) {
			callback.fail(new IllegalArgumentException("empty app id"));
		} else {
			callback.success();
		}
	}

	public void loadAd(final NGAProperties properties) {
		properties.getListener().onRequestAd();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String posId = properties.getPosId();
				if (posId == null || posId.isEmpty()) {
					properties.getListener().onErrorAd(1, "empty position id");
				} else {
					properties.getListener().onReadyAd(properties.newController());
				}
			}
		});
	}
}
