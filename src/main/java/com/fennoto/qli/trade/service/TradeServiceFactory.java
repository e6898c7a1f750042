package com.fennoto.qli.trade.service;

/**
 * Hands out the trade gateway for a market (server index).
 */
public class TradeServiceFactory {
  public static TradeGateway getService(int marketType) {
    return TradeGateway.getInstance(marketType);
  }
}
