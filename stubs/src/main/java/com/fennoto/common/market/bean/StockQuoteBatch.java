/*
 * requestQuotes loops count times, so keep count at most codes.length.
 */
package com.fennoto.common.market.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * a batch request for several codes; the reply holds one StockQuote per code, in order.
 */
public class StockQuoteBatch extends MarketData {
	private static final long serialVersionUID = 1L;
	public String[] codes;
	public int count;
	public List<StockQuote> quotes = new ArrayList<StockQuote>();
}
