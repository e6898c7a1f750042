/*
 * Filled in place by MarketDataHolder.fetchClickPrice.
 */
package com.fennoto.common.market.bean;

/**
 * Stand-in for the market library's click-price snapshot: last, previous close, open, high, low,
 * volume, turnover and ten bid and ask levels of one stock.
 */
public class ClickPriceQuote {
	public float last, prevClose, open, high, low;
	public double volume, turnover;
	public float bid1, bid2, bid3, bid4, bid5, bid6, bid7, bid8, bid9, bid10;
	public float ask1, ask2, ask3, ask4, ask5, ask6, ask7, ask8, ask9, ask10;
}
