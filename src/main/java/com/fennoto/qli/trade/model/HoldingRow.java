/*
 * Plain data holder with no logic. Every value stays a String, numeric ones included, so readers
 * parse the values themselves, as the tests do with Double.valueOf on quantity.
 */
package com.fennoto.qli.trade.model;

/**
 * One holding row (holding_stock). The reply's fields are kept as received strings; lastPrice,
 * prevClose, profitLoss, profitPercent and marketValue are filled in after the quote lookup.
 */
public class HoldingRow extends BaseResponse {

	public String posStr;
	public String stockCode;
	public String stockName;
	public String marketCode;
	public String quantity;
	public String qtyUse;
	public String qtyOnHold;
	public String costPrice;
	public String realBuyAmount;
	public String realSellAmount;
	public String sumBuyAmount;
	public String sumSellAmount;
	public String correctAmount;
	public String lastPrice;
	public String prevClose;
	public String profitLoss;
	public String profitPercent;
	public String marketValue;
}
