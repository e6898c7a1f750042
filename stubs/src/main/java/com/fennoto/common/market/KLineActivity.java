package com.fennoto.common.market;

/**
 * Stand-in of the market app's K-line screen (the maker's market library), written from the
 * trade code's callers, which only open it with the extras "ids", "title", "kline" and
 * "accuracy".
 */
public class KLineActivity extends StandInScreen {
}
