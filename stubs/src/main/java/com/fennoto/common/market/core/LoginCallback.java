/*
 * login returns nothing; results arrive as a Message.
 */
package com.fennoto.common.market.core;

import android.os.Message;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * the trade login that the market login screen runs on a worker thread (login), and its reply
 * handed back on the UI thread (handleLoginResult).
 */
public interface LoginCallback {
	void handleLoginResult(Message msg);

	void login(String accountId, String password);
}
