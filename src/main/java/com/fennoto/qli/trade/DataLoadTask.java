/*
 * Fetches the detail table's data on a worker thread, stores it on the activity, then posts
 * message 1 to the activity's handler.
 */
package com.fennoto.qli.trade;

class DataLoadTask implements Runnable {
	final DetailTableActivity activity;

	DataLoadTask(DetailTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.data = this.activity.fetchData();
		this.activity.handler.sendEmptyMessage(1);
	}
}
