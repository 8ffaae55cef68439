/*
 * Immutable result of a channel login, given to ISDKListener.onLoginSuccess; UcSdkTest expects the
 * device's ANDROID_ID as the user id.
 */
package com.welretia.sdk;

public class UserInfo {
	private final String userId;
	private final String userName;
	private final String token;

	public UserInfo(String userId, String userName, String token) {
		this.userId = userId;
		this.userName = userName;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}
}
