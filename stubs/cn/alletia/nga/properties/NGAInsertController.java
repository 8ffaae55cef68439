// Stand-in for the NGA ad SDK (an ad service that can't be had here).
// The interstitial is a dialog holding a placeholder: a click on it is a click on the ad,
// and dismissing the dialog closes the ad.
package cn.alletia.nga.properties;

import android.app.Dialog;
import android.content.DialogInterface;

public class NGAInsertController implements NGAdController {
	private final NGAInsertProperties properties;

	NGAInsertController(NGAInsertProperties properties) {
		this.properties = properties;
	}

	@Override
	public void showAd() {
		final NGAdListener listener = properties.getListener();
		Dialog dialog = new Dialog(properties.activity);
		dialog.setContentView(NGABannerController.placeholder(properties.activity, listener));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onCloseAd();
			}
		});
		dialog.show();
		listener.onShowAd();
	}
}
