/*
 * code and name start as empty strings rather than null.
 */
package com.fennoto.common.market.bean;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * one stock as the quote service describes it. code = exchange letter + symbol (E = Hong Kong,
 * N = US, B = China); buyPrice is the ask, sellPrice the bid. type and index are the lookup's
 * query parameters (see model.StockQuery).
 */
public class StockInfo extends MarketData {
	private static final long serialVersionUID = 1L;
	public String code = "";
	public String name = "";
	public float buyPrice;
	public float sellPrice;
	public float lastPrice;
	public int decimals;
	public int lotSize;
	public int type;
	public int index;
}
