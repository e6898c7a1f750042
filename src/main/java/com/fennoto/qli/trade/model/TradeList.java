/*
 * Result holding an untyped list of trade items returned through getItems.
 */
package com.fennoto.qli.trade.model;

import java.util.ArrayList;
import java.util.List;

public class TradeList extends ListResult {

	public List items = new ArrayList();

	@Override
	public List getItems() {
		return items;
	}

}
