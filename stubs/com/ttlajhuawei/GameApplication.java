/*
 * Stand-in for the Quick SDK (com.ttlajhuawei), a sign-in and billing service that is not rebuilt here.
 */
package com.ttlajhuawei;

import android.app.Application;

public class GameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("[QuickSDK] application created");
	}
}
