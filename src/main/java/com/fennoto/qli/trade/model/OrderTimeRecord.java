/*
 * An order entry with quantity, price and status strings plus getters that format its date, time
 * and unfilled quantity for display.
 */
package com.fennoto.qli.trade.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderTimeRecord extends BaseResponse {

	public String orderId;
    public String posStr;

    public String date;
    public String time;

    public String seatNo;
    public String symbol;
    public String orderSide;
    
    public String orderPrice;

    public String orderQty;
    public String filledQty;
    public String marketCode;
    public String orderStatus;
    
    public String filledPrice;
    
    public String stockName;

	public String tradeType;
    
    
    /**
     * Both quantities are truncated to int, so "100" and "40.5" give 60; any parse failure,
     * including null, returns 0.
     */
    public int getDifference(){
    	int difference = 0;
    	try {
    		difference = (int) Double.parseDouble(orderQty) - (int) Double.parseDouble(filledQty);
		} catch (Exception e) {
		}
    	return difference;
    }

    /**
     * "0" yields today as yyyy-MM-dd, more than 6 characters split 4-2-rest, and others return as
     * received.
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
    
    /**
     * Short times are left-padded to HH:mm:ss, so "7" gives "00:00:07", "915" gives "00:09:15" and
     * "93015" gives "09:30:15". Six or more characters split 2-2-rest.
     */
    public String getTime() {
    	String result = "";
    	if (time == null || "".equals(time)) {
    		return result;
    	}
    	result = time;
    	
    	if (result.length() == 1) {
    		
    		result = "00:00:0" + result ;
    	}else if (result.length() == 2) {
    		
    		result = "00:00:" + result ;
		}else if (result.length() == 3) {
    		
    		result = "00:0" + result.substring(0, 1)+":"+result.substring(1);
    	}else if (result.length() == 4) {
    		
    		result = "00:"+result.substring(0, 2)+":"+result.substring(2);
    	}else if (result.length() == 5) {
    		
    		result = "0" + result.substring(0, 1) + ":" + result.substring(1, 3) + ":" + result.substring(3) ;
    	}else if (result.length() >= 6) {
    		result = result.substring(0, 2) + ":" + result.substring(2, 4)
    		+ ":" + result.substring(4);
    	}
    	return result;
    }

}
