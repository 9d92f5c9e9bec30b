/*
 * Application class whose onCreate only runs the parent class's startup unchanged.
 */
package com.cyvedor.test;

public class GameApplication extends com.ttlajhuawei.GameApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
