/*
 * One filled deal, with getters that format raw date and time strings for display.
 */
package com.fennoto.qli.trade.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DealRecord extends BaseResponse {

	public String orderNo;
	public String date;
	public String time;
	public String stockCode;
	public String stockName;

	public String orderSide;
	public String filledPrice;
	public String filledQty;

	public String marketCode;

	/**
	 * "0" means today and is formatted as yyyy-MM-dd; longer than 6 characters splits 4-2-rest,
	 * shorter values return unchanged, and null or empty gives "".
	 */
	public String getDate() {
		String result = "";
		if (date == null || "".equals(date)) {
			return result;
		}
		result = date;
		if ("0".equals(result)) {
			result = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		} else {
			if (result.length() > 6) {
				result = result.substring(0, 4) + "-"
						+ result.substring(4, 6) + "-" + result.substring(6);
			}
		}
		return result;
	}

	/**
	 * Five digits get a leading zero, so "93015" gives "09:30:15". Six or more split 2-2-rest, and
	 * shorter values are returned unchanged.
	 */
	public String getTime() {
		String result = "";
		if (time == null || "".equals(time)) {
			return result;
		}
		result = time;

		if (result.length() == 5) {

			result = "0" + result.substring(0, 1) + ":" + result.substring(1, 3)
					+ ":" + result.substring(3);
		} else if (result.length() >= 6) {
			result = result.substring(0, 2) + ":" + result.substring(2, 4)
					+ ":" + result.substring(4);
		}

		return result;
	}

}
