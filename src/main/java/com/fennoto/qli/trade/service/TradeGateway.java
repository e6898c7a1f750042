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
   * Public and mutable, so it can be replaced or cleared; getInstance builds a new client only
   * while it is null.
   */
  public static TradeGateway instance = null;
  protected int channelId;
  protected ConnectionManager connection = null;

  public EventHandler eventHandler;

  /**
   * Every gateway shares the connection manager from ConnectionManager.getInstance and keeps the
   * protocol id as its channel.
   */
  public TradeGateway(int protId)
  {
    this.channelId = protId;
    this.connection = ConnectionManager.getInstance();
  }

  /**
   * Creates the shared XmlTradeClient on the first call only; later calls return that instance and
   * ignore the protocol they pass.
   */
  public static TradeGateway getInstance(int protocol)
  {
    if (instance == null) {
      instance = new XmlTradeClient(protocol);
    }
    return instance;
  }

  public abstract UserInfo login(String account, String password, String clientInfo);

  /**
   * The longer forms add an expiry, then a condition, to the same order fields.
   */
  public abstract SimpleResult submitOrder(String market, String stockCode, String price, String quantity, String side, String orderType);
  public abstract SimpleResult submitOrderWithExpiry(String market, String stockCode, String price, String quantity, String side, String orderType, String expiry);
  public abstract SimpleResult submitOrderFull(String market, String stockCode, String price, String quantity, String side, String orderType, String expiry, String condition);

  public abstract CodeEntry modifyOrder(String orderId, String price);

  public abstract CodeEntry cancelOrder(String orderId, String stockCode, boolean confirmed, String market);

  public abstract PositionList queryAccountInfo(String account);

  public abstract BaseResponse createOrderRequest(String stockCode, String market, int side);

  public abstract AssetList queryBalance();

  public abstract OrderList queryAssets();

  public abstract TradeList queryPosition(String market);

  public abstract FundsList queryOrderList(String beginDate, String endDate);

  public abstract FundsList queryOpenOrders();

  public abstract HoldingList queryShareholders();

  public abstract OrderList queryQuote(String market, String stockCode);

  public abstract QuoteList queryTodayHistory();

  public abstract QuoteList queryHistory(String beginDate, String endDate);

  public abstract void disconnect();
}
