/*
 * Turns trade-state codes 1 to 5, posted as empty messages, into the matching callback on the
 * owner's current listener on this handler's thread. Any other code, or a null listener, is
 * ignored.
 */
package com.fennoto.qli.trade;

import android.os.Handler;
import android.os.Message;

class TradeMessageHandler extends Handler {
	final TradeServiceActivity owner;
	TradeMessageHandler(TradeServiceActivity owner) {
		this.owner = owner;
	}
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (owner.listener != null)
			switch (msg.what) {
				case 1:
					owner.listener.onTradeConnected();
					break;
				case 2:
					owner.listener.onTradeLoggedIn();					
					break;
				case 3:
					owner.listener.onTradeReady();
					break;
				case 4:
					owner.listener.onTradeInterrupted();
					break;
				case 5:
					owner.listener.onTradeClosed();
					break;
			}
	}
}
