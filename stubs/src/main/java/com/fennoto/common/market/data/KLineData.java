/*
 * Adds no fields to MarketData.
 */
package com.fennoto.common.market.data;

import com.fennoto.common.market.bean.MarketData;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * a K-line reply (status 1 = ready) handed to the K-line screen as the "kline" extra.
 */
public class KLineData extends MarketData {
	private static final long serialVersionUID = 1L;
}
