/*
 * Base for list replies, so callers can read items from any list type.
 */
package com.fennoto.qli.trade.model;

import java.util.List;

public abstract class ListResult extends BaseResponse {

  public abstract List getItems();

}
