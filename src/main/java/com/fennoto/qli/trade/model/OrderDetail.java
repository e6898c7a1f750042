/*
 * A single order with its quantities, prices and status, all as received strings.
 */
package com.fennoto.qli.trade.model;

import java.io.Serializable;

public class OrderDetail implements Serializable {

	public String orderPrice;

	public String time;

	public String stockName;
	public String orderId;
	public String stockCode;

	public String side;

	public String orderQty;
	public String logStatus;

	public String filledQty;
	public String avgPrice;

	public String seatNo;

	public String tradeType;

	public String marketCode;

	/**
	 * Each quantity is truncated to int before subtracting, so "100" and "40.5" give 60. A null or
	 * unparsable value makes the result 0.
	 */
	public int getDifference() {
		int difference = 0;
		try {
			difference = (int) Double.parseDouble(orderQty)
					- (int) Double.parseDouble(filledQty);
		} catch (Exception e) {
		}
		return difference;
	}

	/**
	 * "93015" becomes "09:30:15", six or more characters split 2-2-rest, and other lengths are
	 * returned unchanged.
	 */
	public String getTime() {
		String result = "";
		if (time == null || "".equals(time)) {
			return result;
		}
		result = time;

		if (result.length() == 5) {

			result = "0" + result.substring(0, 1) + ":" + result.substring(1, 3)+ ":" + result.substring(3);
		} else if (result.length() >=6) {
			result = result.substring(0, 2) + ":" + result.substring(2, 4)
					+ ":" + result.substring(4);
		}
		
		return result;
	}
	

}
