/*
 * Passes a clicked data-table row index on to the buy/sell activity's onTableRowClick, reaching
 * the activity through the loader and its handler.
 */
package com.fennoto.qli.trade;

import com.fennoto.common.common.component.OnRowClickListener;

class RowClickListener implements OnRowClickListener {
	final TableLoader loader;
	
	RowClickListener(final TableLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onRowClick(int row) {
		loader.handler.activity.onTableRowClick(row);

	}
}
