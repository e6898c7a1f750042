/*
 * Adds nothing to StockInfo.
 */
package com.fennoto.common.market.model;

import com.fennoto.common.market.bean.StockInfo;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * a single-stock lookup (code, type, index) handed to MarketDataHolder.setQuery.
 */
public class StockQuery extends StockInfo {
	private static final long serialVersionUID = 1L;
}
