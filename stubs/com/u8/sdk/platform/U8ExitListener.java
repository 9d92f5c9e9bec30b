/*
 * Stand-in for the U8 SDK (com.u8.sdk), a sign-in and billing service that is not rebuilt here.
 */
package com.u8.sdk.platform;

public interface U8ExitListener {
	void onGameExit();
}
