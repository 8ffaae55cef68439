// Stand-in for the NGA ad SDK (an ad service that can't be had here).
// The video plays through at once.
package cn.alletia.nga.properties;

public class NGAVideoController implements NGAdController {
	private final NGAVideoProperties properties;

	NGAVideoController(NGAVideoProperties properties) {
		this.properties = properties;
	}

	@Override
	public void showAd() {
		NGAVideoListener listener = (NGAVideoListener) properties.getListener();
		listener.onShowAd();
		listener.onCompletedAd();
		listener.onCloseAd();
	}
}
