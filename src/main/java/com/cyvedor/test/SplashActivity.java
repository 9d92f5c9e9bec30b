/*
 * White splash screen that, once the parent splash stops, starts the Xiyou activity and closes
 * itself.
 */
package com.cyvedor.test;

import android.content.Intent;
import android.graphics.Color;

import com.ttlajhuawei.GameSplashActivity;
import com.cyvedor.xiyou.Xiyou;

public class SplashActivity extends GameSplashActivity {

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		System.out.println("========onSplashStop2====```````````````````````````````````````===");
		Intent intent = new Intent(this, Xiyou.class);
		startActivity(intent);
		System.out.println("========onSplashStop3====```````````````````````````````````````===");
		// Finishing keeps Back in Xiyou from returning to the splash.
		finish();
	}

}
