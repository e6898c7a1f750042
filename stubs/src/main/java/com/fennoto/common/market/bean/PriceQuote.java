/*
 * Ladders start as empty arrays until MarketDataHolder.priceReply replaces them.
 */
package com.fennoto.common.market.bean;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * the best bid and ask of a stock and the bid/ask ladders (price and volume per level, best
 * first) for the order screen's depth view.
 */
public class PriceQuote {
	public float bidPrice;
	public float askPrice;
	public float[] bidPrices = new float[0];
	public long[] bidVolumes = new long[0];
	public float[] askPrices = new float[0];
	public long[] askVolumes = new long[0];
}
