/*
 * Stand-in for the Quick SDK (com.ttlajhuawei), a sign-in and billing service that is not rebuilt here.
 */
package com.ttlajhuawei.notifier;

public interface PayNotifier {
	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
	void onCancel(String cpOrderID);
	void onFailed(String cpOrderID, String message, String trace);
}
