/*
 * Runnable that calls the activity's updateClickPrice on the thread PriceOptionClickListener
 * starts for it.
 */
package com.fennoto.qli.trade;

class PriceRefreshTask implements Runnable{
	final PriceOptionClickListener listener;
	
	PriceRefreshTask(final PriceOptionClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.updateClickPrice(); 
	}
}
