// Stand-in for the NGA ad SDK (an ad service that can't be had here).
package cn.alletia.nga.properties;

/** What every ad's listener hears. */
public interface NGAdListener {
	void onRequestAd();

	<T extends NGAdController> void onReadyAd(T controller);

	void onErrorAd(int code, String message);

	void onShowAd();

	void onClickAd();

	void onCloseAd();
}
