/*
 * Declares the trading operations a concrete client must provide: login, order submission,
 * cancellation and modification, maximum-quantity lookups, password change, and queries for
 * accounts, holdings, cash, orders and trades, each returning a model object. A single
 * process-wide gateway comes from getInstance, which builds an XmlTradeClient the first time it is
 * called. Construction binds the gateway to a server index and to the shared ConnectionManager.
 */
package com.fennoto.qli.trade.service;

import com.fennoto.qli.trade.model.AssetList;
import com.fennoto.qli.trade.model.BaseResponse;
import com.fennoto.qli.trade.model.CodeEntry;
import com.fennoto.qli.trade.model.FundsList;
import com.fennoto.qli.trade.model.HoldingList;
import com.fennoto.qli.trade.model.OrderList;
import com.fennoto.qli.trade.model.PositionList;
import com.fennoto.qli.trade.model.QuoteList;
import com.fennoto.qli.trade.model.SimpleResult;
import com.fennoto.qli.trade.model.TradeList;
import com.fennoto.qli.trade.model.UserInfo;
import com.fennoto.qli.trade.xml.ConnectionManager;
import com.fennoto.qli.trade.xml.EventHandler;
import com.fennoto.qli.trade.xml.XmlTradeClient;

public abstract class TradeGateway
{
  /**
   * Null until the first getInstance call fills it; it is public, so other code can also replace
   * it.
   */
  public static TradeGateway instance = null;
  protected int serverIndex;
  protected ConnectionManager connection = null;

  public EventHandler eventHandler;

  /**
   * Every gateway shares the connection manager from ConnectionManager.getInstance and keeps the
   * index of its server in ServiceConfig.servers.
   */
  public TradeGateway(int serverIndex)
  {
    this.serverIndex = serverIndex;
    this.connection = ConnectionManager.getInstance();
  }

  /**
   * Creates the shared XmlTradeClient on the first call only; later calls return that instance and
   * ignore the server index they pass.
   */
  public static TradeGateway getInstance(int serverIndex)
  {
    if (instance == null) {
      instance = new XmlTradeClient(serverIndex);
    }
    return instance;
  }

  public abstract UserInfo login(String account, String password, String clientInfo);

  /**
   * Prices and quantities travel as strings, and the side, direction and market codes are passed
   * on as given.
   */
  public abstract SimpleResult submitOrder(String stockCode, String price, String num, String buyOrSell, String direction, String marketCode);
  public abstract SimpleResult cancelOrder(String orderNum, String stockCode, String buyOrSell, String price, String num, String direction, String marketCode);
  /**
   * Takes the order's number plus both its old and its new price and quantity.
   */
  public abstract SimpleResult modifyOrder(String orderNum, String stockCode, String oldPrice, String price, String oldNum, String num, String direction, String marketCode);

  public abstract CodeEntry queryMaxSell(String stockCode, String marketCode);

  /**
   * Unlike queryMaxSell, this lookup also needs a price and a flag for buying.
   */
  public abstract CodeEntry queryMaxBuy(String stockCode, String price, boolean isBuy, String marketCode);

  public abstract PositionList queryOrderDetail(String orderNum);

  public abstract BaseResponse changePassword(String oldPwd, String newPwd, int type);

  public abstract AssetList queryHoldings();

  public abstract OrderList queryTodayCashMovements();

  public abstract TradeList queryCash(String currency);

  public abstract FundsList queryHistoryOrders(String beginDate, String endDate);

  public abstract FundsList queryTodayOrders();

  public abstract HoldingList queryAccounts();

  public abstract OrderList queryHistoryCashMovements(String beginDate, String endDate);

  public abstract QuoteList queryTodayTrades();

  public abstract QuoteList queryHistoryTrades(String beginDate, String endDate);

  public abstract void disconnect();
}
