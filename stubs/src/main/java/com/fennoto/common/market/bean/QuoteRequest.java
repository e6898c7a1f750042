/*
 * data stays null for an unknown stock.
 */
package com.fennoto.common.market.bean;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * a price request for one code (requestType 0) and its reply (requestType 1), whose data is a
 * PriceQuote.
 */
public class QuoteRequest extends MarketData {
	private static final long serialVersionUID = 1L;
	public String code;
	public int mode;
	public Object data;
}
