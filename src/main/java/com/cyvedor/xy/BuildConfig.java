package com.cyvedor.xy;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
