/*
 * Reply carrying a single string value alongside the result fields.
 */
package com.fennoto.qli.trade.model;

public class SimpleResult extends BaseResponse {

	public String value;

}
