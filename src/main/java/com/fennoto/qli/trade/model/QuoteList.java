/*
 * List reply whose items are DealRecord entries, exposed through getItems.
 */
package com.fennoto.qli.trade.model;

import java.util.ArrayList;
import java.util.List;

public class QuoteList extends ListResult {

	public List<DealRecord> items = new ArrayList<DealRecord>();

	@Override
	public List getItems() {
		return items;
	}

}
