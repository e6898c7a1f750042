/*
 * Per-currency fund figures for an account, all held as received strings.
 */
package com.fennoto.qli.trade.model;

public class CurrencyFunds extends BaseResponse {

	public String ccyCode;
	public String purchase;
	public String balance;
	public String cashOnHold;
	public String creditValue;
	public String marginValue;
	public String marketValue;
	public String transferBalance;
	public String t1Balance;
	public String realBuyBalance;
	public String realSellBalance;
	public String fetchBalance;
	public String fetchBalanceT1;
	public String fetchBalanceT2;

	@Override
	public String toString() {
		// The label reads FundsCurrencyInfo and the T+1 and T+2 keys use underscores, so log text
		// differs from the field names.
		return "FundsCurrencyInfo [ccyCode=" + ccyCode + ", purchase="
				+ purchase + ", balance=" + balance + ", cashOnHold="
				+ cashOnHold + ", creditValue=" + creditValue
				+ ", marginValue=" + marginValue + ", marketValue="
				+ marketValue + ", transferBalance=" + transferBalance
				+ ", t1Balance=" + t1Balance + ", realBuyBalance="
				+ realBuyBalance + ", realSellBalance=" + realSellBalance
				+ ", fetchBalance=" + fetchBalance + ", fetchBalance_t1="
				+ fetchBalanceT1 + ", fetchBalance_t2=" + fetchBalanceT2 + "]";
	}

}
