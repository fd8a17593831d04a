/*
 * Gathers one singleton per app store (Google Play, Rakuten, au Market, Amazon) with the shared
 * Platform, and has no purchase logic of its own.
 */
package jp.cyriria.sdk.services;

import jp.cyriria.sdk.services.purchase.Amazon;
import jp.cyriria.sdk.services.purchase.AuMarket;
import jp.cyriria.sdk.services.purchase.GooglePlay;
import jp.cyriria.sdk.services.purchase.Rakuten;

public class PurchaseService {
	protected GooglePlay googlePlay;
	protected Platform platform;
	protected Rakuten rakuten;
	protected AuMarket auMarket;
	protected Amazon amazon;
}
