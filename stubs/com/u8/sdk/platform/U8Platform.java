/*
 * Stand-in for the U8 SDK (com.u8.sdk), a sign-in and billing service that is not rebuilt here.
 */
package com.u8.sdk.platform;

import android.app.Activity;

import com.u8.sdk.PayParams;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.verify.UToken;

/**
 * init answers 1; login answers 4 with the account that a run or a test set (the user's part), 5
 * when none was set; pay answers unpaid (11) unless a test's own call to setPaid(true) made it
 * answer paid (10); exitSDK has no dialog of its own and hands straight to onGameExit. A run or a
 * test plays the SDK's own screens (account switch) through listener. Nothing is sent anywhere.
 */
public class U8Platform {
	private static final U8Platform INSTANCE = new U8Platform();
	private boolean paid = false;
	public U8InitListener listener;
	public UToken account;
	public UserExtraData extraData;
	public PayParams payParams;

	public static U8Platform getInstance() {
		return INSTANCE;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void init(Activity activity, U8InitListener initListener) {
		listener = initListener;
		listener.onInitResult(1, "init success");
	}

	public void login(Activity activity) {
		if (account == null) {
			listener.onLoginResult(5, null);
		} else {
			listener.onLoginResult(4, account);
		}
	}

	public void logout() {
		listener.onLogout();
	}

	public void submitExtraData(UserExtraData data) {
		extraData = data;
	}

	public void pay(Activity activity, PayParams params) {
		payParams = params;
		listener.onPayResult(paid ? 10 : 11, paid ? "paid" : "unpaid");
	}

	public void exitSDK(U8ExitListener exitListener) {
		exitListener.onGameExit();
	}
}
