/*
 * Runs before the handler's message.
 */
package com.fennoto.common.market.core;

/**
 * Stand-in for the market library: told by MarketDataHolder each time a quote reply (or a closed
 * link, errorCode >= 10000) is about to be posted to its handler.
 */
public interface QuoteCallback {
	void onQuoteReceived(MarketDataHolder source);
}
