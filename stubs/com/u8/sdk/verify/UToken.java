/*
 * Stand-in for the U8 SDK (com.u8.sdk), a sign-in and billing service that is not rebuilt here.
 */
package com.u8.sdk.verify;

public class UToken {
	private final int userID;
	private final String sdkUsername, token;

	public UToken(int userID, String sdkUsername, String token) {
		this.userID = userID;
		this.sdkUsername = sdkUsername;
		this.token = token;
	}

	public int getUserID() { return userID; }

	public String getSdkUsername() { return sdkUsername; }

	public String getToken() { return token; }
}
