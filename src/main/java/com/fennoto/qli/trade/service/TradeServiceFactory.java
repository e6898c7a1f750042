/*
 * Static entry point that returns TradeGateway.getInstance for the given server index.
 */
package com.fennoto.qli.trade.service;

/**
 * Hands out the trade gateway for a server index.
 */
public class TradeServiceFactory {
  public static TradeGateway getService(int serverIndex) {
    return TradeGateway.getInstance(serverIndex);
  }
}
