/*
 * Holds the orderID from the order server's JSON answer, not PayParams' cpOrderId; newOrder builds
 * it only for an answer whose state is 1.
 */
package com.welretia.sdk.server.json;

/** The order server's answer to a new order. */
public class NewOrderData {
	private final String cpOrderId;

	public NewOrderData(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	/** The order id that the server gave. */
	public String getCpOrderId() {
		return cpOrderId;
	}
}
