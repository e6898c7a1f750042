/*
 * List reply whose items are TradeRecord entries, exposed through getItems.
 */
package com.fennoto.qli.trade.model;

import java.util.ArrayList;
import java.util.List;

public class OrderList extends ListResult {

	public List<TradeRecord> items = new ArrayList<TradeRecord>();

	@Override
	public List getItems() {
		return items;
	}

}
