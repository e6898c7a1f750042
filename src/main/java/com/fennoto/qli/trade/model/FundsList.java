/*
 * List reply whose items are OrderTimeRecord entries, exposed through getItems.
 */
package com.fennoto.qli.trade.model;

import java.util.ArrayList;
import java.util.List;

public class FundsList extends ListResult {

	public ArrayList<OrderTimeRecord> items = new ArrayList<OrderTimeRecord>();

	@Override
	public List getItems() {
		return items;
	}

}
