/*
 * Stand-in for the Quick SDK (com.ttlajhuawei), a sign-in and billing service that is not rebuilt here.
 */
package com.ttlajhuawei;

import android.app.Activity;

import com.ttlajhuawei.entity.GameRoleInfo;
import com.ttlajhuawei.entity.OrderInfo;

/** Billing answers unpaid, unless a test's own call to setPaid(true) made it answer paid. */
public class Payment {
	private static final Payment INSTANCE = new Payment();
	private boolean paid = false;
	public OrderInfo orderInfo;
	public GameRoleInfo roleInfo;

	public static Payment getInstance() {
		return INSTANCE;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
		orderInfo = order;
		roleInfo = role;
		if (paid) {
			Platform.getInstance().payNotifier.onSuccess("sdk-" + order.cpOrderID, order.cpOrderID, order.extrasParams);
		} else {
			Platform.getInstance().payNotifier.onFailed(order.cpOrderID, "unpaid", "");
		}
	}
}
