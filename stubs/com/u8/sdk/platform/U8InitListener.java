/*
 * Stand-in for the U8 SDK (com.u8.sdk), a sign-in and billing service that is not rebuilt here.
 */
package com.u8.sdk.platform;

import com.u8.sdk.verify.UToken;

public interface U8InitListener {
	void onInitResult(int code, String msg);
	void onLoginResult(int code, UToken data);
	void onSwitchAccount(UToken data);
	void onLogout();
	void onPayResult(int code, String msg);
}
