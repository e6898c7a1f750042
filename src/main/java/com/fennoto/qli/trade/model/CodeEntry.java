package com.fennoto.qli.trade.model;

/**
 * Identifier, name and type entry that also carries the result fields.
 */
public class CodeEntry extends BaseResponse {
  
    public String id;
    public String name;

    public String type;

}
