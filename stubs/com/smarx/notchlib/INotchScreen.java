/*
 * Replacement for the notch library (com.smarx.notchlib), which no registry here serves: it works
 * from the platform's display cutout (API 28 and up).
 */
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {
	interface NotchScreenCallback {
		void onResult(NotchScreenInfo notchScreenInfo);
	}

	class NotchScreenInfo {
		public boolean hasNotch = false;
		public List<Rect> notchRects;
	}
}
