/*
 * Volatile status lets worker threads publish finished replies to pollers.
 */
package com.fennoto.common.market.bean;

import java.io.Serializable;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * the common type of the market service's replies. MarketDataHolder.pending / currentStock and
 * the order screen's quote response are declared with it; callers read status, requestType and
 * category and then cast to the concrete reply.
 */
public abstract class MarketData implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 0 = request outstanding, 1 = reply ready. Polled from another thread. */
	public volatile int status;
	/** 0 = request, 1 = reply. */
	public int requestType;
	/** 1 = a stock. */
	public int category;
}
