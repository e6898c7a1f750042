/*
 * Base of every reply, carrying a result code and an error message.
 */
package com.fennoto.qli.trade.model;

import java.io.Serializable;

public class BaseResponse implements Serializable {

  public String result;
  public String errMsg;

}
