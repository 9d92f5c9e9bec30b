/*
 * Stand-in for the Quick SDK (com.ttlajhuawei), a sign-in and billing service that is not rebuilt here.
 */
package com.ttlajhuawei;

import com.ttlajhuawei.notifier.ExitNotifier;
import com.ttlajhuawei.notifier.InitNotifier;
import com.ttlajhuawei.notifier.LoginNotifier;
import com.ttlajhuawei.notifier.LogoutNotifier;
import com.ttlajhuawei.notifier.PayNotifier;
import com.ttlajhuawei.notifier.SwitchAccountNotifier;

/**
 * Holds the game's notifiers. A run or a test plays the SDK's own screens (logout, account switch)
 * by calling logoutNotifier or switchAccountNotifier.
 */
public class Platform {
	private static final Platform INSTANCE = new Platform();
	public InitNotifier initNotifier;
	public LoginNotifier loginNotifier;
	public LogoutNotifier logoutNotifier;
	public SwitchAccountNotifier switchAccountNotifier;
	public PayNotifier payNotifier;
	public ExitNotifier exitNotifier;

	public static Platform getInstance() {
		return INSTANCE;
	}

	public Platform setInitNotifier(InitNotifier notifier) {
		initNotifier = notifier;
		return this;
	}

	public Platform setLoginNotifier(LoginNotifier notifier) {
		loginNotifier = notifier;
		return this;
	}

	public Platform setLogoutNotifier(LogoutNotifier notifier) {
		logoutNotifier = notifier;
		return this;
	}

	public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
		switchAccountNotifier = notifier;
		return this;
	}

	public Platform setPayNotifier(PayNotifier notifier) {
		payNotifier = notifier;
		return this;
	}

	public Platform setExitNotifier(ExitNotifier notifier) {
		exitNotifier = notifier;
		return this;
	}

	/** This stand-in has no exit dialog of its own. */
	public boolean isShowExitDialog() {
		return false;
	}
}
