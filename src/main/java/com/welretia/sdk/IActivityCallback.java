/*
 * Declares the game activity's life-cycle hooks, one per Android callback, for a channel to
 * implement. WelretiaSDK.setActivityCallback keeps a single implementation, and a later call
 * replaces the earlier one.
 */
package com.welretia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/** The game activity's life cycle, handed on to a channel. */
public interface IActivityCallback {
	void onDestroy();

	void attachBaseContext(Context base);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onConfigurationChanged(Configuration newConfig);

	void onCreate();

	void onNewIntent(Intent intent);

	void onPause();

	void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

	void onRestart();

	void onResume();

	void onStart();

	void onStop();
}
