package com.fennoto.qli.trade;

/**
 * Wraps refreshData so it can be posted or scheduled as a Runnable.
 */
class BuyOrSaleRefreshRunnable implements Runnable {
	final BuyOrSaleActivity activity;
	BuyOrSaleRefreshRunnable(BuyOrSaleActivity activity) {
		this.activity = activity;
	}	
	@Override
	public void run() {
		activity.refreshData();
	}
}
