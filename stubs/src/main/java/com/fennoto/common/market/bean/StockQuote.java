/*
 * Unknown codes keep zero prices.
 */
package com.fennoto.common.market.bean;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * the name and prices of one code in a StockQuoteBatch reply. name is "" when unknown.
 */
public class StockQuote {
	public String name = "";
	public float lastPrice;
	public float closePrice;
}
