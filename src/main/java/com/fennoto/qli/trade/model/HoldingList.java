/*
 * Result holding an untyped list of holdings returned through getItems.
 */
package com.fennoto.qli.trade.model;

import java.util.ArrayList;
import java.util.List;

public class HoldingList extends ListResult {

	public List items = new ArrayList();

	@Override
	public List getItems() {
		return items;
	}

}
