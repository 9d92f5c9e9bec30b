/*
 * Stand-in for the Quick SDK (com.ttlajhuawei), a sign-in and billing service that is not rebuilt here.
 */
package com.ttlajhuawei;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Keeps each call it gets in calls; init answers the init notifier, exit the exit notifier. */
public class Sdk {
	private static final Sdk INSTANCE = new Sdk();
	public final List<String> calls = new ArrayList<String>();

	public static Sdk getInstance() {
		return INSTANCE;
	}

	private void call(String name) {
		calls.add(name);
		System.out.println("[QuickSDK] " + name);
	}

	public void onCreate(Activity activity) { call("onCreate"); }

	public void init(Activity activity, String productCode, String productKey) {
		call("init " + productCode);
		Platform.getInstance().initNotifier.onSuccess();
	}

	public void onStart(Activity activity) { call("onStart"); }

	public void onRestart(Activity activity) { call("onRestart"); }

	public void onResume(Activity activity) { call("onResume"); }

	public void onPause(Activity activity) { call("onPause"); }

	public void onStop(Activity activity) { call("onStop"); }

	public void onDestroy(Activity activity) { call("onDestroy"); }

	public void onNewIntent(Intent intent) { call("onNewIntent"); }

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		call("onActivityResult " + requestCode);
	}

	public void exit(Activity activity) {
		call("exit");
		Platform.getInstance().exitNotifier.onSuccess();
	}
}
