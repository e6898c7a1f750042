package com.fennoto.common.market;

/**
 * Stand-in of the market app's quote screen (the maker's market library), written from the
 * trade code's callers, which only open it.
 */
public class InquiryActivity extends StandInScreen {
}
