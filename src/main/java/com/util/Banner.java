/*
 * Holds one banner string from the server's banner list; it is immutable once built.
 */
package com.util;

/** 쿠팡 배너 */
public class Banner {
	private final String coupangBannerUrl;

	public Banner(String coupangBannerUrl) { this.coupangBannerUrl = coupangBannerUrl; }

	public String getCoupangBannerUrl() { return coupangBannerUrl; }
}
