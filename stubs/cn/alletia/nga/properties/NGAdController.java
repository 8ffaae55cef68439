// Stand-in for the NGA ad SDK (an ad service that can't be had here).
package cn.alletia.nga.properties;

/** A loaded ad. */
public interface NGAdController {
	void showAd();
}
