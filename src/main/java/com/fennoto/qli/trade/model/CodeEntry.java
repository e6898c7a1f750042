package com.fennoto.qli.trade.model;

/**
 * Maximum buyable or sellable quantity with its result code; also carries the result fields.
 */
public class CodeEntry extends BaseResponse {
  
    public String maxBuyQty;
    public String maxSellQty;

    public String resultCode;

}
