package com.fennoto.common.market;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * a screen of the app's activity stack (MarketActivity.registerPage).
 */
public interface MarketPage {
}
