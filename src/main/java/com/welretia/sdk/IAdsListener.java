/*
 * Given to AdSDK.showVideo; the tests expect onAdsLoaded before onAdsComplete for every video
 * played.
 */
package com.welretia.sdk;

/** Implemented by the game: a rewarded video is ready, and its reward is earned. */
public interface IAdsListener {
	void onAdsLoaded();

	void onAdsComplete();
}
