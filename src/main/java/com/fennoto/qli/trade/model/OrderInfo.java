package com.fennoto.qli.trade.model;

/**
 * Order acknowledgment. Every field is kept as the string that was received.
 */
public class OrderInfo extends BaseResponse {

	public String orderNo;
	public String orderDate;
	public String orderTime;
	public String orderType;
	public String orderStatus;
}
