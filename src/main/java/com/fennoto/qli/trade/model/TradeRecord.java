/*
 * One account movement record, with a getter that formats its date for display.
 */
package com.fennoto.qli.trade.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TradeRecord extends BaseResponse {

	public String recordId;

	public String date;
	public String time;

	public String code;
	public String name;

	public String businessFlag;

	public String businessName;
	public String occurAmount;
	public String businessPrice;

	public String occurBalance;

	public String ccyCode;

	/**
	 * "0" becomes today as yyyy-MM-dd, more than 6 characters split 4-2-rest, and null or empty
	 * gives "".
	 */
	public String getDate() {
		String result = "";
		if (date == null || "".equals(date)) {
			return result;
		}
		result = date;
		if ("0".equals(result)) {
			result=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		}else{
			if (result.length()>6) {
				result = result.substring(0,4) + "-" + result.substring(4, 6) + "-"
				+ result.substring(6);
			}
		}
		return result;
	}
}
