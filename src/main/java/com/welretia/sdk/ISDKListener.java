/*
 * Passed to WelretiaSDK.init; WelretiaSDK's channel and payment callbacks forward to it directly,
 * on whichever thread they were called.
 */
package com.welretia.sdk;

/** What the game hears from the SDK. */
public interface ISDKListener {
	void onInitSuccess();

	void onInitFailed(String msg);

	void onLoginSuccess(UserInfo userInfo);

	void onPaySuccess(PayResult payResult, double price);

	void onPayFailed(String msg);
}
