/*
 * Replacement for the notch library (com.smarx.notchlib), which no registry here serves: it works
 * from the platform's display cutout (API 28 and up).
 */
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

public class NotchScreenManager {
	private static final NotchScreenManager INSTANCE = new NotchScreenManager();

	public static NotchScreenManager getInstance() {
		return INSTANCE;
	}

	/** Lets the content into the cutout on the short edges. */
	public void setDisplayInNotch(Activity activity) {
		if (Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			activity.getWindow().setAttributes(params);
		}
	}

	/** Answers once the window is attached: hasNotch and the cutout's rectangles. */
	public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
		final View decor = activity.getWindow().getDecorView();
		decor.post(new Runnable() {
			@Override
			public void run() {
				INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
				WindowInsets insets = Build.VERSION.SDK_INT >= 28 ? decor.getRootWindowInsets() : null;
				DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
				if (cutout != null) {
					info.notchRects = cutout.getBoundingRects();
					info.hasNotch = !info.notchRects.isEmpty();
				}
				callback.onResult(info);
			}
		});
	}
}
