package com.fennoto.qli.trade.model;

/**
 * One account of the account list. Every field is kept as the string that was received.
 */
public class OrderInfo extends BaseResponse {

	public String fundAccount;
	public String branchNo;
	public String clientRights;
	public String restriction;
	public String accountType;
}
