/*
 * Holds one purchase request as immutable strings; WelretiaSDK.newOrder copies every field into
 * the order form and sends null as an empty value.
 */
package com.welretia.sdk;

public class PayParams {
	private final String productId;
	private final String cpOrderId;
	private final String productName;
	/**
	 * Never parsed here: newOrder posts the text exactly as given, e.g. "6.00", and UcSdkTest
	 * expects "0" to be refused.
	 */
	private final String price;
	private final String extension;

	public PayParams(String productId, String cpOrderId, String productName, String price, String extension) {
		this.productId = productId;
		this.cpOrderId = cpOrderId;
		this.productName = productName;
		this.price = price;
		this.extension = extension;
	}

	public String getProductId() {
		return productId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public String getExtension() {
		return extension;
	}
}
