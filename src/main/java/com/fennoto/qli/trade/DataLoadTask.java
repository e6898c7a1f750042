package com.fennoto.qli.trade;

class DataLoadTask implements Runnable {
	final DetailTableActivity task;

	DataLoadTask(DetailTableActivity activity) {
		this.task = activity;
	}

	@Override
	public void run() {
		this.task.data = this.task.fetchData();
		this.task.handler.sendEmptyMessage(1);
	}
}
