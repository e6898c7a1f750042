/*
 * Implements a trading gateway that talks to one server connection by sending encrypted XML
 * requests and waiting for the matching XML reply. Login first exchanges a handshake to derive
 * sessionKey. Every request method then builds its XML with XmlSerializer, encodes it with the
 * shared SessionCrypto and that key, clears responseReceived, sends it through eventHandler and
 * polls waitForResponse. receiveResponse handles each incoming packet: it skips heartbeats, keeps
 * the handshake packet aside, decrypts or takes the body as is, parses it with DOM and stores the
 * result in the field named by the reply tag before setting responseReceived. Because one flag and
 * one field per reply kind are shared, only one request can usefully be outstanding at a time.
 */
package com.fennoto.qli.trade.xml;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.util.Xml;

import com.fennoto.common.common.util.NumberUtil;
import com.fennoto.common.common.util.StockCodeUtil;
import com.fennoto.common.market.MarketActivity;
import com.fennoto.common.market.bean.StockQuote;
import com.fennoto.common.market.bean.StockQuoteBatch;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.common.market.core.MarketDataHolder;
import com.fennoto.qli.trade.model.AssetList;
import com.fennoto.qli.trade.model.BaseResponse;
import com.fennoto.qli.trade.model.CodeEntry;
import com.fennoto.qli.trade.model.CurrencyFunds;
import com.fennoto.qli.trade.model.DealRecord;
import com.fennoto.qli.trade.model.FundsList;
import com.fennoto.qli.trade.model.HoldingList;
import com.fennoto.qli.trade.model.HoldingRow;
import com.fennoto.qli.trade.model.OrderDetail;
import com.fennoto.qli.trade.model.OrderInfo;
import com.fennoto.qli.trade.model.OrderList;
import com.fennoto.qli.trade.model.OrderTimeRecord;
import com.fennoto.qli.trade.model.PositionList;
import com.fennoto.qli.trade.model.QuoteList;
import com.fennoto.qli.trade.model.SimpleResult;
import com.fennoto.qli.trade.model.TradeList;
import com.fennoto.qli.trade.model.TradeRecord;
import com.fennoto.qli.trade.model.UserInfo;
import com.fennoto.qli.trade.service.ErrorMessages;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.qli.trade.service.TradeGateway;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * XML交易客户端
 */
public class XmlTradeClient extends TradeGateway {
    private final String terminalType = "Android";

    /**
     * Whole raw packet of the last handshake reply, type bytes included, stored by receiveResponse
     * and read by onHandshake during login.
     */
    private byte[] pendingHandshakePacket;

    /**
     * Latest parsed login reply; receiveResponse replaces the object when login_response arrives,
     * and disconnect resets it to an empty UserInfo.
     */
    private UserInfo loginResponse;

    /**
     * Each reply field is replaced wholesale by receiveResponse when its reply tag arrives, and
     * the matching request method returns it. On a timeout the method instead writes result "-9"
     * into whatever object the field already holds, so items from an earlier reply stay in it.
     */
    private TradeList cashResponse;

    private AssetList holdingResponse;

    private FundsList todayOrderResponse;

    private PositionList orderDetailResponse;

    private FundsList historyOrderResponse;

    private QuoteList todayTradeResponse;

    private QuoteList historyTradeResponse;

    private CodeEntry buyMaxResponse;

    /**
     * Shared by submitOrder, modifyOrder and cancelOrder, because place, modify and cancel replies
     * all parse into this one field.
     */
    private SimpleResult orderResponse;

    private BaseResponse changePasswordResponse;

    private OrderList todayCashMovementResponse;

    private OrderList historyCashMovementResponse;

    private HoldingList accountListResponse;

    private BaseResponse logoutResponse;

    /**
     * Signal between request methods and receiveResponse: a request sets it false before sending,
     * receiveResponse sets it true once a reply has been handled, and waitForResponse polls it.
     * One flag serves every request, so the arrival of any handled reply ends whichever wait is
     * running.
     */
    private boolean responseReceived = false;

    /**
     * Counted in one-millisecond sleep iterations by waitForResponse rather than measured with a
     * clock, so the real wait is at least 20000 ms and can be longer.
     */
    private int responseTimeoutMillis = 20000;// 超时最大值

    /**
     * Static, so the sequence is shared by every instance and survives reconnects; each request
     * reads the current value for its msgnum attribute and post-increments it, e.g. 7 gives
     * "Android_7" and leaves 8.
     */
    public static int messageSeq = 0;

    /**
     * Shared by all instances; it creates the opening handshake bytes and encodes every XML
     * request with sessionKey.
     */
    private static SessionCrypto crypto = new SessionCrypto();

    /**
     * Cut out of the decrypted handshake by onHandshake; null until the first login handshake, and
     * every encode call and type-31303 decrypt uses it.
     */
    public byte[] sessionKey = null;

    /**
     * Refreshed at the start of receiveResponse for every packet, heartbeats and unparseable
     * packets included.
     */
    private long lastReceiveTime;

    /**
     * Set true only after a login result of "1" or "0", and cleared by disconnect.
     */
    boolean loggedIn = false;
    int connectTimeoutMillis = 5000;

    /**
     * Every reply object is created up front so the timeout branches, which write "-9" into the
     * current field, never meet null before the first reply of that kind.
     */
    public XmlTradeClient(int serverIndex) {
        super(serverIndex);
        loginResponse = new UserInfo();
        cashResponse = new TradeList();
        holdingResponse = new AssetList();
        todayOrderResponse = new FundsList();
        orderDetailResponse = new PositionList();
        historyOrderResponse = new FundsList();
        todayTradeResponse = new QuoteList();
        historyTradeResponse = new QuoteList();
        buyMaxResponse = new CodeEntry();
        orderResponse = new SimpleResult();
        changePasswordResponse = new BaseResponse();
        todayCashMovementResponse = new OrderList();
        historyCashMovementResponse = new OrderList();
        accountListResponse = new HoldingList();
    }

    /**
     * 发送登录
     */
    @Override
    public UserInfo login(String account, String password, String clientInfo) {
        // The steps must run in this order: drop any previous connection, connect, send the
        // handshake, wait for the handshake reply, derive sessionKey in onHandshake, and only then
        // encode the login XML with that key. Encoding the login before onHandshake would use a
        // null or earlier key.
        int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
        try {
            // Closing the old handler first keeps an earlier connection from feeding replies into
            // this instance's fields during the new login.
            if (eventHandler != null) {
                eventHandler.close();
                eventHandler = null;
            }
            EventHandler handler = new EventHandler(1, serverIndex, this);
            // A failed connect returns at once with "-1" and its message; eventHandler stays null
            // because it was cleared just above.
            if (handler.isConnected() == false) {
                loginResponse.result = "-1";
                loginResponse.errMsg = ErrorMessages.getInstance().getMessage("-1");
                return loginResponse;
            }

            // The handler is kept only after it reports a connection, so other methods see null
            // rather than a dead connection.
            this.eventHandler = handler;
            byte[] handshakeBytes = crypto.createHandshake();
            // Cleared before sending so a true left over from an earlier reply cannot end the wait
            // before the handshake packet arrives.
            responseReceived = false;
            eventHandler.send(handshakeBytes);

            // 等数据应答
            waitForResponse();
            // No handshake within the wait limit returns "-9" here, so onHandshake is never called
            // with a missing packet.
            if (responseReceived == false) {
                loginResponse.result = "-9";
                loginResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return loginResponse;
            }
            responseReceived = false;

            // onHandshake sends the key reply but nothing waits for an answer to it; login goes
            // straight on to build the login request.
            onHandshake(pendingHandshakePacket);// 处理握手状态包

            // 发送login
            int msgseq = messageSeq++;
            // The login XML carries account, password, a fixed verify_password of 1, a fixed
            // terminal type, station_id and language, all as child elements of login with the
            // msgnum attribute.
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);

            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "login");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(account);
            serializer.endTag("", "user_id");

            serializer.startTag("", "password");
            serializer.text(password);
            serializer.endTag("", "password");

            serializer.startTag("", "verify_password");
            serializer.text("1");
            serializer.endTag("", "verify_password");

            serializer.startTag("", "terminal_type");
            serializer.text("ANDROID");
            serializer.endTag("", "terminal_type");

            WifiManager wifiManager = null;
            String mac = null;
            // The Wi-Fi MAC address becomes station_id; any exception, such as no Wi-Fi service
            // being available, is logged and an empty station_id is sent instead of aborting
            // login.
            try {
                wifiManager = (WifiManager)MarketActivity.getContext().getSystemService(Context.WIFI_SERVICE);
                mac = wifiManager.getConnectionInfo().getMacAddress();
            } catch (Exception ex) {
                System.err.println("~~~~~~~模拟器无法获取MAC地址~~~~~~~~");
                ex.printStackTrace();
                mac = "";
            }

            serializer.startTag("", "station_id");
            serializer.text(mac + "");
            serializer.endTag("", "station_id");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "login");
            serializer.endDocument();
            writer.flush();
            writer.close();
            // Encoded with the sessionKey derived just above; receiveResponse decrypts the reply
            // with the same key when it arrives as type 31303.
            byte[] loginPacket = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(loginPacket);

            // 等数据应答
            waitForResponse();
            // A timeout returns "-9" on the loginResponse object as it currently stands, without
            // touching any global trade settings.
            if (responseReceived == false) {
                loginResponse.result = "-9";
                loginResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return loginResponse;
            }
            responseReceived = false;

            // Both "1" and "0" count as success here, matching parseLogin; any other code, or null
            // when the reply had no readable result, leaves ServiceConfig unchanged and no receive
            // thread is started.
            if ("1".equals(loginResponse.result) || "0".equals(loginResponse.result)) {
                // 保存交易全局信息（"0"为登录成功但须先修改密码）
                ServiceConfig.fundAccount = loginResponse.defaultAccount;
                ServiceConfig.loginAccount = account;
                ServiceConfig.loginPassword = password;
                ServiceConfig.tradePassword = password;

                // Session globals are published before the receive thread starts; loginState 0 is
                // also the condition sendHeartbeat checks before sending anything.
                ServiceConfig.timeoutMillis = 1;
                Log.e("", account + " login success");
                MarketConfig.loginState = 0;
                ServiceConfig.tradeSession = loginResponse;

                loggedIn = true;

                // ReceiveThread is given this instance and is started only on the success path.
                new ReceiveThread(this).start();
            }
        } catch (Exception e) {

        }
        // Any exception above is swallowed, and the current loginResponse is returned in whatever
        // state it reached.
        return loginResponse;
    }

    /**
     * 查询资金
     *
     * @param currency
     */
    @Override
    public TradeList queryCash(String currency) {
        try {

            // Cash is asked for one currency: ccy_code is the argument and user_id the fund
            // account stored at login. The method returns the cashResponse field, which
            // receiveResponse has replaced if the reply arrived in time.
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "collected_cash");
            serializer.attribute("", "msgnum", "Android_" + msgseq);
            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(ServiceConfig.loginPassword);
            serializer.endTag("", "password");
            serializer.startTag("", "ccy_code");
            serializer.text(currency);
            serializer.endTag("", "ccy_code");
            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "collected_cash");
            serializer.endDocument();
            writer.flush();
            writer.close();

            // Every request is encoded with the sessionKey from the last handshake, so request
            // methods produce readable packets only after login has run onHandshake.
            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            if (responseReceived == false) {
                cashResponse.result = "-9";
                cashResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return cashResponse;
            }

        } catch (Exception e) {
            // Exceptions are only logged; the method then returns whatever cashResponse holds,
            // which may be the reply to an earlier call.
            Log.e(getClass().getName() + " exec getFundsInfo mehtod error ! ", "" + e);
        }

        return cashResponse;
    }

    /**
     * 获取可买数量
     */
    @Override
    public CodeEntry queryMaxBuy(String stockCode, String price, boolean isBuy, String marketCode) {
        try {

            // Unlike the other queries, no password element is sent with this request.
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "order_reference");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "stock_code");
            // Leading zeros are stripped in place: after a removal, i-- undoes the loop's i++ so
            // index 0 is tested again. Trace "00700": "0700", then "700", then '7' stops the loop.
            // "000" shrinks to "" and the loop ends when the length reaches 0; stripLeadingZeros
            // yields the same results.
            String trimmedCode = stockCode;
            for (int i = 0; i < trimmedCode.length(); i++) {
                if (trimmedCode.startsWith("0")) {
                    trimmedCode = trimmedCode.substring(1);
                    i--;
                } else {
                    break;
                }
            }
            serializer.text(trimmedCode);
            serializer.endTag("", "stock_code");

            serializer.startTag("", "market_code");
            serializer.text(marketCode);
            serializer.endTag("", "market_code");

            serializer.startTag("", "order_price");
            serializer.text(price);
            serializer.endTag("", "order_price");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "order_reference");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            // This reply type keeps its code in resultCode rather than result, so the timeout
            // marks resultCode as well.
            if (responseReceived == false) {
                buyMaxResponse.resultCode = "-9";
                buyMaxResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return buyMaxResponse;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec buyMax mehtod error ! ", "" + e);
        }

        return buyMaxResponse;
    }

    /**
     * 查询历史委托
     */
    @Override
    public FundsList queryHistoryOrders(final String beginDate, String endDate) {
        try {
            // Dates are sent exactly as passed, with no format check here; history_order and
            // today_order replies share parseOrderList but land in separate fields.
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "history_order");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "password");
            serializer.text(ServiceConfig.loginPassword);
            serializer.endTag("", "password");

            serializer.startTag("", "begin_date");
            serializer.text(beginDate);
            serializer.endTag("", "begin_date");

            serializer.startTag("", "end_date");
            serializer.text(endDate);
            serializer.endTag("", "end_date");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "history_order");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            if (responseReceived == false) {
                historyOrderResponse.result = "-9";
                historyOrderResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return historyOrderResponse;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getOrderHistory mehtod error ! ", "" + e);
        }

        return historyOrderResponse;
    }

    /**
     * 下单
     */
    @Override
    public SimpleResult submitOrder(String stockCode, String price, String num, String buyOrSell, String direction,
            String marketCode) {
        try {
            // Leading zeros are removed before sending, e.g. "00005" becomes "5" and "0" becomes
            // "".
            stockCode = stripLeadingZeros(stockCode);

            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "place_order");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "password");
            serializer.text(ServiceConfig.loginPassword);
            serializer.endTag("", "password");

            serializer.startTag("", "stock_code");
            serializer.text(stockCode);
            serializer.endTag("", "stock_code");

            serializer.startTag("", "market_code");
            serializer.text(marketCode);
            serializer.endTag("", "market_code");

            serializer.startTag("", "order_price");
            serializer.text(price);
            serializer.endTag("", "order_price");

            serializer.startTag("", "order_qty");
            serializer.text(num);
            serializer.endTag("", "order_qty");

            // buyOrSell fills order_side and direction fills trade_type; both values pass through
            // unchanged.
            serializer.startTag("", "order_side");
            serializer.text(buyOrSell);
            serializer.endTag("", "order_side");

            serializer.startTag("", "trade_type");
            serializer.text(direction);
            serializer.endTag("", "trade_type");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "place_order");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            if (responseReceived == false) {
                orderResponse.result = "-9";
                orderResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return orderResponse;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec placeOrder mehtod error ! ", "" + e);
        }

        return orderResponse;
    }

    /**
     * 撤单执行
     */
    @Override
    public SimpleResult cancelOrder(String orderNum, String stockCode, String buyOrSell, String price,
            String num, String direction, String marketCode) {
        // Pre-filling value with the order number matters only on timeout, when this same object
        // is returned with "-9" and still names the order. When a reply arrives, receiveResponse
        // swaps in a new object whose value comes from the reply's order_id, and the pre-filled
        // number is not carried over.
        orderResponse.value = orderNum;// 记录下订单号
        stockCode = stripLeadingZeros(stockCode);

        try {
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "cancel_order");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "password");
            serializer.text(ServiceConfig.loginPassword);
            serializer.endTag("", "password");

            serializer.startTag("", "order_id");
            serializer.text(orderNum);
            serializer.endTag("", "order_id");

            serializer.startTag("", "stock_code");
            serializer.text(stockCode);
            serializer.endTag("", "stock_code");

            serializer.startTag("", "market_code");
            serializer.text(marketCode);
            serializer.endTag("", "market_code");

            serializer.startTag("", "order_side");
            serializer.text(buyOrSell);
            serializer.endTag("", "order_side");

            serializer.startTag("", "order_price");
            serializer.text(price);
            serializer.endTag("", "order_price");

            serializer.startTag("", "order_qty");
            serializer.text(num);
            serializer.endTag("", "order_qty");

            serializer.startTag("", "trade_type");
            serializer.text(direction);
            serializer.endTag("", "trade_type");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "cancel_order");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            if (responseReceived == false) {
                orderResponse.result = "-9";
                orderResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return orderResponse;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec cancelOrder mehtod error ! ", "" + e);
        }

        return orderResponse;
    }

    /**
     * 改单
     */
    @Override
    public SimpleResult modifyOrder(String orderNum, String stockCode, String oldPrice, String price, String oldNum,
            String num, String direction, String marketCode) {
        // As in cancelOrder, this number survives only when the request times out and the same
        // object is returned.
        orderResponse.value = orderNum;// 订单号

        stockCode = stripLeadingZeros(stockCode);

        try {
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // Both the new and the previous price and quantity are sent, paired as order_price
            // with order_old_price and order_qty with order_old_qty.
            serializer.startTag("", "modify_orderext");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "password");
            serializer.text(ServiceConfig.loginPassword);
            serializer.endTag("", "password");

            serializer.startTag("", "order_id");
            serializer.text(orderNum);
            serializer.endTag("", "order_id");

            serializer.startTag("", "stock_code");
            serializer.text(stockCode);
            serializer.endTag("", "stock_code");

            serializer.startTag("", "market_code");
            serializer.text(marketCode);
            serializer.endTag("", "market_code");

            serializer.startTag("", "order_price");
            serializer.text(price);
            serializer.endTag("", "order_price");

            serializer.startTag("", "order_old_price");
            serializer.text(oldPrice);
            serializer.endTag("", "order_old_price");

            serializer.startTag("", "order_qty");
            serializer.text(num);
            serializer.endTag("", "order_qty");

            serializer.startTag("", "order_old_qty");
            serializer.text(oldNum);
            serializer.endTag("", "order_old_qty");

            serializer.startTag("", "trade_type");
            serializer.text(direction);
            serializer.endTag("", "trade_type");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "modify_orderext");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            if (responseReceived == false) {
                orderResponse.result = "-9";
                orderResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return orderResponse;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec placeOrder mehtod error ! ", "" + e);
        }

        return orderResponse;
    }

    /**
     * 获取持仓
     */
    @Override
    public AssetList queryHoldings() {
        // Three stages share holdingResponse: the server reply replaces it, fillHoldingPrices
        // writes names and prices into its rows, and the loop below derives profit figures from
        // those prices.
        try {
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "holding_stock");
            serializer.attribute("", "msgnum", "Android_" + msgseq);
            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(ServiceConfig.loginPassword);
            serializer.endTag("", "password");
            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "holding_stock");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            if (responseReceived == false) {
                holdingResponse.result = "-9";
                holdingResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return holdingResponse;
            }

            // Runs even for an error reply; then items is empty, fillHoldingPrices finds no codes
            // to look up and the loop below does nothing.
            fillHoldingPrices(holdingResponse);

            for (int i = 0; i < holdingResponse.items.size(); i++) {
                HoldingRow row = (HoldingRow)holdingResponse.items.get(i);

                // 补充数据
                int pricePrecision = 3;
                if (row.marketCode.equals("USA")) {
                    double lastPriceTmp = NumberUtil.parseDouble(row.lastPrice, 0D);
                    if (lastPriceTmp > 1D) {
                        pricePrecision = 2;
                    } else {
                        pricePrecision = 4;
                    }
                }

                // parseDouble is given 0 as its fallback, so a last price that is zero or was
                // never filled in shows profit, percent and market value as "-".
                double lastPrice = NumberUtil.parseDouble(row.lastPrice, 0D);
                if (lastPrice == 0D) {
                    row.profitLoss = "-";
                    row.profitPercent = "-";
                    row.marketValue = "-";
                } else {
                    double quantity = NumberUtil.parseDouble(row.quantity, 0D);
                    double costPrice = NumberUtil.parseDouble(row.costPrice, 0D);
                    // Worked example: quantity 1000, cost 10, last 12 gives profitLoss 2000.0,
                    // profitPercent 20 formatted to the chosen precision, and marketValue 12000.0;
                    // profit and value are stored with String.valueOf, unrounded.
                    row.profitLoss = String.valueOf(quantity * (lastPrice - costPrice));
                    // A cost at or below 0.00001 would divide by zero or near zero, so the percent
                    // is set to "0" while profitLoss and marketValue are still computed.
                    if (costPrice > 0.00001) {
                        double profitPercentTemp = (lastPrice - costPrice) / costPrice * 100;
                        row.profitPercent = NumberUtil.formatDouble(
                                NumberUtil.parseDouble(String.valueOf(profitPercentTemp), 0D), pricePrecision);
                    } else {
                        row.profitPercent = "0";
                    }
                    row.marketValue = String.valueOf(lastPrice * quantity);
                }
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getStockInfo mehtod error ! ", "" + e);
        }

        return holdingResponse;
    }

    /**
     * 按市场拼接持仓的行情代码，查询名称和现价并写回持仓
     */
    public AssetList fillHoldingPrices(AssetList holdings) {
        // Quote lookups go through MarketDataHolder instance 0, whose pending slot carries both
        // the request and its answer; this method treats status 0 as still waiting.
        MarketDataHolder mdData = MarketDataHolder.getInstance(0);
        // Rows are read from the holdingResponse field while result is written to the holdings
        // argument; queryHoldings passes that same field, so both refer to one list.
        List rows = holdingResponse.items;
        String[] codes = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            HoldingRow row = (HoldingRow)rows.get(i);
            String code = row.stockCode;
            // HKG: the part after the first dot, left-padded with zeros to five digits and
            // prefixed E, e.g. "HK.700" gives "E00700"; with no dot indexOf is -1 and the whole
            // code is used.
            if (row.marketCode.equals("HKG")) {
                String tempCode = code.substring(code.indexOf(".") + 1, code.length());
                int padCount = 5 - tempCode.length();
                for (int j = 0; j < padCount; j++) {
                    tempCode = "0" + tempCode;
                }
                codes[i] = "E" + tempCode;
            } else if (row.marketCode.equals("USA")) {
                codes[i] = "N" + code;
            } else if (row.marketCode.equals("CNY")) {
                String tempCode = code.substring(code.indexOf(".") + 1, code.length());
                int padCount = 6 - tempCode.length();
                for (int j = 0; j < padCount; j++) {
                    if (tempCode.length() == 5) {
                        tempCode = "6" + tempCode;
                    } else {
                        tempCode = "0" + tempCode;
                    }
                }
                codes[i] = "B" + tempCode;
            } else {
                codes[i] = code;
            }
        }
        // Quotes are fetched only when MarketConfig.mode is 0; otherwise rows keep the names and
        // prices they already have and result is left alone.
        if (MarketConfig.mode == 0 && codes != null && codes.length > 0) {
            StockQuoteBatch request = new StockQuoteBatch();
            request.codes = codes;
            request.count = codes.length;
            request.status = 0;
            // First round: submit the codes, then poll every 20 ms for up to 5000 ms, about 250
            // checks, until pending is cleared or its status leaves 0.
            mdData.submit(request);
            try {
                int waitTime = 0;
                while ((waitTime < 5000) && (mdData.pending != null) && (mdData.pending.status == 0)) {
                    Thread.sleep(20L);
                    waitTime += 20;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Still waiting at the limit marks the whole list "-9" and skips the second round, so
            // rows keep whatever price fields they already held.
            if ((mdData.pending != null) && (mdData.pending.status == 0)) {
                holdings.result = "-9";
            } else {
                // The second round reuses the first round's answer object: its status is reset to
                // 0 and it is passed to requestQuotes, then polled with the same 20 ms and 5000 ms
                // limits.
                StockQuoteBatch nameData = (StockQuoteBatch)mdData.pending;
                nameData.status = 0;
                mdData.requestQuotes(nameData);
                try {
                    int waitTime = 0;
                    while ((waitTime < 5000) && (mdData.pending != null) && (mdData.pending.status == 0)) {
                        Thread.sleep(20L);
                        waitTime += 20;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if ((mdData.pending != null) && (mdData.pending.status == 0)) {
                    holdings.result = "-9";
                } else {
                    StockQuoteBatch quoteData = (StockQuoteBatch)mdData.pending;
                    // Quotes are paired with rows by index, so the quote service must answer in
                    // request order and with no more entries than there are rows.
                    for (int i = 0; i < quoteData.quotes.size(); i++) {
                        StockQuote quote = quoteData.quotes.get(i);
                        HoldingRow row = (HoldingRow)rows.get(i);
                        // Names are overwritten only for HKG and USA rows; other markets keep
                        // stock_name from the server reply.
                        if (row.marketCode.equals("HKG") || row.marketCode.equals("USA")) {
                            row.stockName = quote.name;
                        }
                        // 无现价时使用收盘价
                        if (quote.lastPrice == 0.0F) {
                            row.lastPrice = String.valueOf(quote.closePrice);
                        } else {
                            row.lastPrice = String.valueOf(quote.lastPrice);
                        }
                        row.prevClose = String.valueOf(quote.closePrice);
                    }
                }
            }
        }
        return holdings;
    }

    /**
     * 查询当日成交
     */
    @Override
    public QuoteList queryTodayTrades() {
        try {
            // Only identity and language are sent; today_trade_response is parsed by
            // parseTradeList, the same parser used for history trades.
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "today_trade");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "password");
            serializer.text(ServiceConfig.loginPassword);
            serializer.endTag("", "password");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "today_trade");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            if (responseReceived == false) {
                todayTradeResponse.result = "-9";
                todayTradeResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return todayTradeResponse;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getOrderList mehtod error ! ", "" + e);
        }

        return todayTradeResponse;
    }

    /**
     * 查询委托明细
     */
    @Override
    public PositionList queryOrderDetail(String orderNum) {
        try {
            // The order number is sent as passed, without zero stripping; the detail rows come
            // back through parseOrderDetail.
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "order_detail");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "password");
            serializer.text(ServiceConfig.loginPassword);
            serializer.endTag("", "password");

            serializer.startTag("", "order_id");
            serializer.text(orderNum);
            serializer.endTag("", "order_id");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "order_detail");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            if (responseReceived == false) {
                orderDetailResponse.result = "-9";
                orderDetailResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return orderDetailResponse;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getOrderDetail mehtod error ! ", "" + e);
        }

        return orderDetailResponse;
    }

    /**
     * 查询历史成交
     */
    @Override
    public QuoteList queryHistoryTrades(String beginDate, String endDate) {
        try {
            // Same date-range request shape as queryHistoryOrders, with the reply stored in
            // historyTradeResponse.
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "history_trade");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "password");
            serializer.text(ServiceConfig.loginPassword);
            serializer.endTag("", "password");

            serializer.startTag("", "begin_date");
            serializer.text(beginDate);
            serializer.endTag("", "begin_date");

            serializer.startTag("", "end_date");
            serializer.text(endDate);
            serializer.endTag("", "end_date");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "history_trade");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            if (responseReceived == false) {
                historyTradeResponse.result = "-9";
                historyTradeResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return historyTradeResponse;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getTradeHistory mehtod error ! ", "" + e);
        }

        return historyTradeResponse;
    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     * @param type
     */
    @Override
    public BaseResponse changePassword(String oldPwd, String newPwd, int type) {
        try {
            // Old and new passwords come from the arguments rather than ServiceConfig, and
            // ServiceConfig.loginPassword is not changed here, even when the reply reports
            // success.
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "change_password");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "old_password");
            serializer.text(oldPwd);
            serializer.endTag("", "old_password");

            serializer.startTag("", "new_password");
            serializer.text(newPwd);
            serializer.endTag("", "new_password");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "change_password");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);
            // 等数据应答
            waitForResponse();
            // Unlike the other timeouts, no errMsg is filled in, so the caller sees "-9" with
            // whatever message the object already carried.
            if (responseReceived == false) {
                changePasswordResponse.result = "-9";
                return changePasswordResponse;
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec modPass mehtod error ! ", "" + e);
        }

        return changePasswordResponse;
    }

    /**
     * 查询历史资金流水
     */
    @Override
    public OrderList queryHistoryCashMovements(String beginDate, String endDate) {
        try {
            // Reply rows are parsed by parseCashMovement, which the today's cash movement reply
            // shares.
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "history_cash_movement");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "password");
            serializer.text(ServiceConfig.loginPassword);
            serializer.endTag("", "password");

            serializer.startTag("", "begin_date");
            serializer.text(beginDate);
            serializer.endTag("", "begin_date");

            serializer.startTag("", "end_date");
            serializer.text(endDate);
            serializer.endTag("", "end_date");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "history_cash_movement");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            if (responseReceived == false) {
                historyCashMovementResponse.result = "-9";
                historyCashMovementResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return historyCashMovementResponse;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getHistoryCashMovement mehtod error ! ", "" + e);
        }

        return historyCashMovementResponse;
    }

    /**
     * 查询当日委托
     */
    @Override
    public FundsList queryTodayOrders() {
        try {
            // Only identity and language are sent; the reply goes through parseOrderList into
            // todayOrderResponse.
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "today_order");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "password");
            serializer.text(ServiceConfig.loginPassword);
            serializer.endTag("", "password");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "today_order");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            if (responseReceived == false) {
                todayOrderResponse.result = "-9";
                todayOrderResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return todayOrderResponse;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getOrderList mehtod error ! ", "" + e);
        }

        return todayOrderResponse;
    }

    /**
     * 根据持仓计算可卖数量
     */
    @Override
    public CodeEntry queryMaxSell(String stockCode, String marketCode) {
        // The sellable amount is computed locally: queryHoldings performs a full holdings request
        // plus quote lookup, then matching rows are summed. The result code is always "1", even
        // when no row matches or the holdings request timed out, in which case maxSellQty is "0".
        CodeEntry response = new CodeEntry();
        int availableNum = 0;
        AssetList holdResponse = queryHoldings();
        if (holdResponse != null) {
            List holds = holdResponse.items;
            for (int i = 0; i < holds.size(); i++) {
                String tempCode = ((HoldingRow)holds.get(i)).stockCode;

                // The marker is searched anywhere, but the first five characters are dropped, so
                // this assumes it stands at the start, e.g. "HK;H;700" gives "700".
                if (tempCode.indexOf("HK;H;") != -1) {// 去掉HK;H;前缀
                    tempCode = tempCode.substring(5, tempCode.length());
                }

                // The code is rebuilt in the same prefixed form as fillHoldingPrices, but by the
                // marketCode argument rather than the row's market and without cutting at a dot,
                // so stockCode must already be in that form, e.g. "E00700" for HKG.
                if (marketCode.equals("HKG")) {
                    // 补齐五位
                    int padCount = 5 - tempCode.length();
                    for (int j = 0; j < padCount; j++) {
                        tempCode = "0" + tempCode;
                    }
                    tempCode = "E" + tempCode;
                } else if (marketCode.equals("USA")) {
                    tempCode = "N" + tempCode;
                } else if (marketCode.equals("CNY")) {
                    // 补齐六位
                    int padCount = 6 - tempCode.length();
                    for (int j = 0; j < padCount; j++) {
                        if (tempCode.length() == 5) {
                            tempCode = "6" + tempCode;
                        } else {
                            tempCode = "0" + tempCode;
                        }
                    }
                    tempCode = "B" + tempCode;
                }

                // Every matching row adds quantity minus qty_onhold, each truncated to int, e.g.
                // "1000.0" and "200" add 800. A non-numeric value makes Double.valueOf throw out
                // of this method, which has no catch.
                if (stockCode.equals(tempCode)) {
                    response.resultCode = "1";

                    availableNum += Double.valueOf(((HoldingRow)holds.get(i)).quantity).intValue() // 持仓数量
                            - Double.valueOf(((HoldingRow)holds.get(i)).qtyOnHold).intValue();// 交易所冻结数量

                }
            }

        }
        response.resultCode = "1";
        response.maxSellQty = String.valueOf(availableNum);

        return response;
    }

    /**
     * 查询当日资金流水
     */
    @Override
    public OrderList queryTodayCashMovements() {
        try {
            // Only identity and language are sent; the reply is parsed by parseCashMovement into
            // todayCashMovementResponse.
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "today_cash_movement");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "password");
            serializer.text(ServiceConfig.loginPassword);
            serializer.endTag("", "password");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "today_cash_movement");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            if (responseReceived == false) {
                todayCashMovementResponse.result = "-9";
                todayCashMovementResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return todayCashMovementResponse;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getTodayCashMovement mehtod error ! ", "" + e);
        }

        return todayCashMovementResponse;
    }

    /**
     * 查询帐户列表
     */
    @Override
    public HoldingList queryAccounts() {
        try {
            // The account list is requested under the login account the user typed, which can
            // differ from the fund account the other requests send.
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "account_list");
            serializer.attribute("", "msgnum", "Android_" + msgseq);

            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.loginAccount);// 此处user_id使用登录帐号
            serializer.endTag("", "user_id");

            serializer.startTag("", "password");
            serializer.text(ServiceConfig.loginPassword);
            serializer.endTag("", "password");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "account_list");
            serializer.endDocument();
            writer.flush();
            writer.close();

            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            // 等数据应答
            waitForResponse();
            if (responseReceived == false) {
                accountListResponse.result = "-9";
                accountListResponse.errMsg = ErrorMessages.getInstance().getMessage("-9");
                return accountListResponse;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getAccountList mehtod error ! ", "" + e);
        }
        return accountListResponse;
    }

    /**
     * 登出并断开连接
     */
    @Override
    public void disconnect() {
        // loginState is set to -1 before anything else, so sendHeartbeat stops sending even if the
        // steps below fail.
        MarketConfig.loginState = -1;
        try {
            loggedIn = false;
            // With no live connection the method returns early; the finally block still resets
            // loginResponse and the flag.
            if (eventHandler == null || eventHandler.isConnected() == false) {
                return;
            }
            int language = ServiceConfig.toProtocolLanguage(MarketConfig.language);
            int msgseq = messageSeq++;
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "logout");
            serializer.attribute("", "msgnum", "Android_" + msgseq);
            serializer.startTag("", "user_id");
            serializer.text(ServiceConfig.fundAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "language");
            serializer.text(language + "");
            serializer.endTag("", "language");
            serializer.endTag("", "logout");
            serializer.endDocument();
            writer.flush();
            writer.close();

            // The logout is sent without waiting for logout_response and the connection is closed
            // straight after, so logoutResponse may never be filled.
            final byte[] buffer = crypto.encode(sessionKey, writer.toString());
            responseReceived = false;
            eventHandler.send(buffer);

            eventHandler.close();
        } catch (Exception e) {
            Log.e(getClass().getName() + "exec Logout error !", "" + e);
        } finally {
            // Always runs, so a later login starts from an empty UserInfo.
            loginResponse = new UserInfo();
            responseReceived = false;
        }
    }

    /**
     * Builds a 10-byte heartbeat frame: a 4-byte length of 10 at offset 0, the 2-byte type 10012
     * at offset 4 and the 4-byte msgseq at offset 6, with byte order set by NumberUtil.intToBytes.
     * It is sent only on a live connection while loginState is 0, so nothing goes out before login
     * succeeds or after disconnect.
     */
    public void sendHeartbeat(int msgseq) {
        byte[] lengthBytes = NumberUtil.intToBytes(10, 4);// 心跳包长度为10
        byte[] msgtype = NumberUtil.intToBytes(10012, 2);
        byte[] msgnumBytes = NumberUtil.intToBytes(msgseq, 4);
        byte[] line = new byte[10];// 整个报文长度 10
        NumberUtil.copyInto(lengthBytes, line, 0);
        NumberUtil.copyInto(msgtype, line, 4);
        NumberUtil.copyInto(msgnumBytes, line, 6);
        if (eventHandler != null && eventHandler.isConnected() && MarketConfig.loginState == 0) {
            eventHandler.send(line);
        }
    }

    /**
     * Handles one incoming packet whose first two bytes give its type and whose body starts at
     * offset 6. It is synchronized, so packets are handled one at a time, while the request
     * methods read the reply fields and the flag without locking.
     */
    public synchronized void receiveResponse(byte[] line) {
        lastReceiveTime = System.currentTimeMillis(); // 刷新相应时间
        if (line != null) {
            try {
                try {
                    // Packets under 2 bytes are ignored without setting responseReceived, so a
                    // waiting request keeps waiting.
                    if (line.length < 2) {
                        return;
                    }

                    int msgtype = NumberUtil.bytesToInt(line, 0, 2);

                    // Heartbeat types 10012 and 10013 return before the flag is touched, so they
                    // never end a request's wait.
                    if (msgtype == 10012 || msgtype == 10013) {
                        // 对于心跳指令不关注
                        return;
                    }
                    // 去掉头部前6个字节
                    byte[] msgbytes = new byte[line.length - 6];// 6为需要剔除的报文头 方法只读正文
                    // A non-heartbeat packet of 2 to 5 bytes makes the array size negative; the
                    // exception lands in the inner catch and the flag stays false.
                    System.arraycopy(line, 6, msgbytes, 0, line.length - 6);

                    byte[] msgnew = null;
                    // The handshake packet is stored whole because onHandshake re-reads its type
                    // from offset 0; setting the flag ends login's wait.
                    if (msgtype == 31301) {
                        // 握手包留给登录流程处理
                        pendingHandshakePacket = line;
                        responseReceived = true;
                        return;
                    } else if (msgtype == 31303) {
                        msgnew = CipherCodec.decrypt(sessionKey, msgbytes);
                    }
                    if (msgnew == null) {
                        msgnew = msgbytes;
                    }
                    // Logs the whole decoded reply at error level as UTF-8 text.
                    Log.e("info", new String(msgnew, "utf-8"));

                    // A fresh DOM parser is built for every packet; the root element's tag name
                    // then selects which field receives the parsed object.
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = factory.newDocumentBuilder();
                    InputStream is = new ByteArrayInputStream(msgnew);
                    Document doc = db.parse(is);
                    Element node = doc.getDocumentElement();

                    String responseName = node.getTagName();
                    // login_response is tested on its own; it matches none of the names in the
                    // chain below, so that chain changes nothing for it.
                    if ("login_response".equalsIgnoreCase(responseName)) {
                        loginResponse = parseLogin(node);
                        Log.e("", "parse Login:" + loginResponse);
                    }

                    if ("logout_response".equalsIgnoreCase(responseName)) {
                        logoutResponse = parseBaseResponse(node);
                    } else if ("collected_cash_response".equalsIgnoreCase(responseName)) {
                        cashResponse = parseCashInfo(node);
                    } else if ("holding_stock_response".equalsIgnoreCase(responseName)) {
                        holdingResponse = parseHolding(node);
                    } else if ("today_order_response".equalsIgnoreCase(responseName)) {
                        todayOrderResponse = parseOrderList(node);
                    } else if ("today_trade_response".equalsIgnoreCase(responseName)) {
                        todayTradeResponse = parseTradeList(node);
                    } else if ("order_detail_response".equalsIgnoreCase(responseName)) {
                        orderDetailResponse = parseOrderDetail(node);
                    } else if ("history_order_response".equalsIgnoreCase(responseName)) {
                        historyOrderResponse = parseOrderList(node);
                    } else if ("history_trade_response".equalsIgnoreCase(responseName)) {
                        historyTradeResponse = parseTradeList(node);
                    } else if ("order_reference_response".equalsIgnoreCase(responseName)) {
                        // order_reference_response is the reply to queryMaxBuy and fills
                        // buyMaxResponse.
                        buyMaxResponse = parseBuyMax(node);
                    } else if ("place_order_response".equalsIgnoreCase(responseName)) {
                        orderResponse = parseOrderResult(node);
                    } else if ("modify_orderext_response".equalsIgnoreCase(responseName)) {
                        orderResponse = parseOrderResult(node);
                    } else if ("cancel_order_response".equalsIgnoreCase(responseName)) {
                        orderResponse = parseOrderResult(node);
                    } else if ("change_password_response".equalsIgnoreCase(responseName)) {
                        changePasswordResponse = parseBaseResponse(node);
                    } else if ("today_cash_movement_response".equalsIgnoreCase(responseName)) {
                        todayCashMovementResponse = parseCashMovement(node);
                    } else if ("history_cash_movement_response".equalsIgnoreCase(responseName)) {
                        historyCashMovementResponse = parseCashMovement(node);
                    } else if ("account_list_response".equalsIgnoreCase(responseName)) {
                        accountListResponse = parseAccountList(node);
                    }
                } catch (Exception e) {
                    // Parse or decrypt failures are logged and return without setting the flag, so
                    // the waiting request ends by timeout with "-9" rather than seeing a
                    // half-built reply.
                    Log.e(getClass().getName() + "exec receiveResponse error ! ", "" + e);
                    e.printStackTrace();
                    return;
                }
            } catch (Throwable e) {
                // Errors not caught as Exception still set the flag before propagating, so the
                // waiting request is released.
                responseReceived = true;
                throw e;
            }
            // Reached for every handled reply, including unknown root tags, which end the current
            // wait without changing any field.
            responseReceived = true;
        }
    }

    /**
     * 解析握手包得到会话密钥，并将加密后的结果回送服务端
     *
     * @param line
     */
    public void onHandshake(byte[] line) {
        // Only a packet of type 31301 is processed; anything else is ignored, nothing is sent and
        // sessionKey stays as it was.
        if (NumberUtil.bytesToInt(line, 0, 2) == 31301) {
            // subArray is called with offset and length: the body after the 2 type bytes is
            // decrypted with CipherCodec.defaultKey, and the 24 bytes starting at offset 32 of the
            // result become sessionKey.
            byte[] msgbytes = ByteArrays.subArray(line, 2, line.length - 2);
            byte[] keyPair = CipherCodec.decrypt(CipherCodec.defaultKey, msgbytes);
            sessionKey = ByteArrays.subArray(keyPair, 32, 24);

            // The whole decrypted block, not just the key, is encrypted with the new key and sent
            // back.
            byte[] responseSessionKeyMsg = CipherCodec.encrypt(sessionKey, keyPair);// 用会话密钥加密后回送
            // Frame layout: a 4-byte total length, the 2-byte type 31302, then the payload; e.g. a
            // 48-byte payload gives a length field of 54 and a 54-byte array.
            byte[] bytesSessionKeyResponse = new byte[responseSessionKeyMsg.length + 6];// 报文头6位
            byte[] packLen = NumberUtil.intToBytes(responseSessionKeyMsg.length + 6, 4);
            byte[] packType = NumberUtil.intToBytes(31302, 2);

            NumberUtil.copyInto(packLen, bytesSessionKeyResponse, 0);
            NumberUtil.copyInto(packType, bytesSessionKeyResponse, 4);
            NumberUtil.copyInto(responseSessionKeyMsg, bytesSessionKeyResponse, 6);
            // No answer to this packet is awaited; the flag is cleared so login's next wait starts
            // from false.
            responseReceived = false;
            eventHandler.send(bytesSessionKeyResponse);
        }
    }

    // 解析应答报文
    private UserInfo parseLogin(Element root) {
        // Unlike the other parsers, this one reads result, and err_msg on failure, without
        // checking that they exist; a reply missing either throws here, receiveResponse catches
        // it, and the login call times out with "-9".
        UserInfo info = new UserInfo();
        NodeList items = root.getElementsByTagName("result");
        Node result = items.item(0);
        Node item = result.getFirstChild();

        String resultCode = null;
        // result counts only when its first child is a text node; otherwise resultCode stays null
        // and the reply takes the failure branch.
        if (item != null && Node.TEXT_NODE == item.getNodeType()) {
            resultCode = item.getNodeValue();
        }

        // Codes "1" and "0" both read the account details; each field is set only when its element
        // exists with text, taking the first match anywhere under the root.
        if ("1".equals(resultCode) || "0".equals(resultCode)) {
            NodeList marketAccountList = root.getElementsByTagName("Market_Account");
            if ((marketAccountList != null) && (marketAccountList.getLength() > 0)) {
                Node marketAccountNode = marketAccountList.item(0);
                item = marketAccountNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    info.marketAccount = item.getNodeValue();
                }
            }
            NodeList defAccountList = root.getElementsByTagName("default_account");
            if ((defAccountList != null) && (defAccountList.getLength() > 0)) {
                Node defAccountNode = defAccountList.item(0);
                item = defAccountNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    info.defaultAccount = item.getNodeValue();
                }
            }
            NodeList clientNameList = root.getElementsByTagName("client_name");
            if ((clientNameList != null) && (clientNameList.getLength() > 0)) {
                Node clientNameNode = clientNameList.item(0);
                item = clientNameNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    info.clientName = item.getNodeValue();
                }
            }
            NodeList rightList = root.getElementsByTagName("client_rights");
            if ((rightList != null) && (rightList.getLength() > 0)) {
                Node rightNode = rightList.item(0);
                item = rightNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    info.clientRights = item.getNodeValue();
                }
            }
            NodeList lastLoginList = root.getElementsByTagName("last_login");
            if ((lastLoginList != null) && (lastLoginList.getLength() > 0)) {
                Node lastLoginNode = lastLoginList.item(0);
                item = lastLoginNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    info.lastLogin = item.getNodeValue();
                }
            }
            NodeList stationIdList = root.getElementsByTagName("station_id");
            if ((stationIdList != null) && (stationIdList.getLength() > 0)) {
                Node stationIdNode = stationIdList.item(0);
                item = stationIdNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    info.stationId = item.getNodeValue();
                }
            }
            NodeList branchNoList = root.getElementsByTagName("branch_no");
            if ((branchNoList != null) && (branchNoList.getLength() > 0)) {
                Node branchNoNode = branchNoList.item(0);
                item = branchNoNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    info.branchNo = item.getNodeValue();
                }
            }
            NodeList accountTypeList = root.getElementsByTagName("account_type");
            if ((accountTypeList != null) && (accountTypeList.getLength() > 0)) {
                Node accountTypeNode = accountTypeList.item(0);
                item = accountTypeNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    info.accountType = item.getNodeValue();
                }
            }
            info.errMsg = null;
        } else {
            NodeList list = root.getElementsByTagName("err_msg");
            Node msgNode = list.item(0);
            item = msgNode.getFirstChild();
            if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                info.errMsg = item.getNodeValue();
            }
        }
        info.result = resultCode;

        return info;
    }

    /**
     * Sleeps 1 ms per iteration until responseReceived turns true or the iteration count reaches
     * responseTimeoutMillis. A timeout returns with the flag still false, which is how callers
     * detect it; an interrupt is logged and also returns early, so the caller treats it as a
     * timeout.
     */
    private void waitForResponse(boolean... isTimeOut) {
        try {
            int waitTime = 0;
            while (!responseReceived) {
                if (responseTimeoutMillis <= waitTime) {
                    return;
                }
                Thread.sleep(1);
                waitTime++;
            }
        } catch (InterruptedException e) {
            Log.e(getClass().getName(), "execute execWaiteData method errorinfo :" + e.getMessage());
        }
    }

    /**
     * 按每批50个转换代码并查询股票名称
     */
    public static String[] resolveStockCodesBatched(String[] stockCodes) {
        // Null or empty input returns null. More than 50 codes are split into chunks of 50, e.g.
        // 120 codes give 3 chunks of 50, 50 and 20, and each chunk's names are copied back at
        // offset i*50. Exactly 50 or fewer go straight to resolveStockCodes.
        if ((stockCodes == null) || (stockCodes.length == 0)) {
            return null;
        }
        String[] names = new String[stockCodes.length];

        if (stockCodes.length > 50) {
            int times = stockCodes.length / 50;
            if (stockCodes.length % 50 != 0) {
                times++;
            }
            for (int i = 0; i < times; i++) {
                String[] codes = null;
                // The last chunk is shorter only when the count is not a multiple of 50; 100 codes
                // give two full chunks.
                if ((i == times - 1) && (stockCodes.length % 50 != 0)) {
                    codes = new String[stockCodes.length % 50];
                } else {
                    codes = new String[50];
                }
                for (int j = 0; j < codes.length; j++) {
                    codes[j] = stockCodes[(i * 50 + j)];
                }
                // Chunks are fresh copies, so the conversions resolveStockCodes writes into them
                // never reach the caller's array; each chunk also waits up to 5000 ms on its own.
                String[] tempNames = resolveStockCodes(codes);
                for (int j = 0; j < tempNames.length; j++) {
                    names[(i * 50 + j)] = tempNames[j];
                }
            }
            return names;
        }
        return resolveStockCodes(stockCodes);
    }

    /**
     * The first result element's text decides the branch: "1" turns every row element found
     * anywhere under the root into one CurrencyFunds read from its attributes, anything else takes
     * the first err_msg text. result is stored even when it is null.
     */
    private TradeList parseCashInfo(Element root) {
        TradeList fundsInfo = new TradeList();
        NodeList resultList = root.getElementsByTagName("result");
        Node item = null;
        String resultCode = null;
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node resultNode = resultList.item(0);
            item = resultNode.getFirstChild();
            if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                resultCode = item.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList rowList = root.getElementsByTagName("row");
            for (int i = 0; i < rowList.getLength(); i++) {
                Element row = (Element)rowList.item(i);
                CurrencyFunds fundsRow = new CurrencyFunds();
                fundsRow.ccyCode = row.getAttribute("ccy_code");
                fundsRow.purchase = row.getAttribute("purchase");
                fundsRow.balance = row.getAttribute("balance");
                fundsRow.cashOnHold = row.getAttribute("cash_onhold");
                fundsRow.creditValue = row.getAttribute("credit_value");
                fundsRow.marginValue = row.getAttribute("margin_value");
                fundsRow.marketValue = row.getAttribute("market_value");
                fundsRow.transferBalance = row.getAttribute("transfer_balance");
                fundsRow.t1Balance = row.getAttribute("t1_balance");
                fundsRow.realBuyBalance = row.getAttribute("real_buy_balance");
                fundsRow.realSellBalance = row.getAttribute("real_sell_balance");
                fundsRow.fetchBalance = row.getAttribute("fetch_balance");
                fundsRow.fetchBalanceT1 = row.getAttribute("fetch_balance_t1");
                fundsRow.fetchBalanceT2 = row.getAttribute("fetch_balance_t2");

                fundsInfo.items.add(fundsRow);
            }
            fundsInfo.errMsg = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node errNode = errList.item(0);
                item = errNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    fundsInfo.errMsg = item.getNodeValue();
                }
            }
        }
        fundsInfo.result = resultCode;
        return fundsInfo;
    }

    /**
     * Converts each code to the quote service's prefixed form in place, writing it back into the
     * caller's array, then asks MarketDataHolder for names.
     */
    private static String[] resolveStockCodes(String[] stockCodes) {
        if ((stockCodes == null) || (stockCodes.length == 0)) {
            return null;
        }
        String[] names = new String[stockCodes.length];
        MarketDataHolder mdData = MarketDataHolder.getInstance(0);
        for (int i = 0; i < stockCodes.length; i++) {
            String code = stockCodes[i];
            // The part after the first dot is used. Codes starting with E or B are kept; one that
            // parses as int gets B when longer than 5 characters and E otherwise, without padding,
            // e.g. "600000" gives "B600000" and "700" gives "E700". Anything parseInt rejects,
            // letters or a digit string past int range such as "12345678901", gets N unless it
            // already starts with N.
            code = code.substring(code.indexOf(".") + 1, code.length());
            try {
                if (!code.startsWith("E") && !code.startsWith("B")) {
                    Integer.parseInt(code);
                    if (code.length() > 5) {
                        code = "B" + code;
                    } else {
                        code = "E" + code;
                    }
                }
            } catch (Exception e) {
                if (!code.startsWith("N")) {
                    code = "N" + code;
                }
            }
            stockCodes[i] = code;
        }
        // Outside mode 0, or when the lookup is still pending after 5000 ms, the names array is
        // returned with every entry null.
        if (MarketConfig.mode != 0) {
            return names;
        }
        StockQuoteBatch request = new StockQuoteBatch();
        request.codes = stockCodes;
        request.count = stockCodes.length;
        request.status = 0;
        // Only one round is made here, unlike fillHoldingPrices; names are taken by index from the
        // answer's quotes.
        mdData.submit(request);
        try {
            int waitTime = 0;
            while ((waitTime < 5000) && (mdData.pending != null) && (mdData.pending.status == 0)) {
                Thread.sleep(20L);
                waitTime += 20;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if ((mdData.pending != null) && (mdData.pending.status == 0)) {
            return names;
        }
        StockQuoteBatch outData = (StockQuoteBatch)mdData.pending;
        for (int i = 0; i < outData.quotes.size(); i++) {
            StockQuote quote = outData.quotes.get(i);
            names[i] = quote.name;
        }

        return names;
    }

    /**
     * Rows keep the server's quantities and cost as strings, and stock_code is passed through
     * StockCodeUtil.formatCode. No price attribute is read, so lastPrice comes only from
     * fillHoldingPrices.
     */
    private AssetList parseHolding(Element root) {
        AssetList holdingList = new AssetList();
        NodeList resultList = root.getElementsByTagName("result");
        Node item = null;
        String resultCode = null;
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node resultNode = resultList.item(0);
            item = resultNode.getFirstChild();
            if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                resultCode = item.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList rowList = root.getElementsByTagName("row");
            for (int i = 0; i < rowList.getLength(); i++) {
                Element row = (Element)rowList.item(i);
                HoldingRow holdingRow = new HoldingRow();
                holdingRow.posStr = row.getAttribute("pos_str");
                holdingRow.stockCode = row.getAttribute("stock_code");
                holdingRow.stockCode = StockCodeUtil.formatCode(holdingRow.stockCode);

                holdingRow.quantity = row.getAttribute("qty");
                holdingRow.qtyUse = row.getAttribute("qty_use");
                holdingRow.qtyOnHold = row.getAttribute("qty_onhold");
                holdingRow.costPrice = row.getAttribute("cost_price");
                holdingRow.realBuyAmount = row.getAttribute("real_buy_amount");
                holdingRow.realSellAmount = row.getAttribute("real_sell_amount");
                holdingRow.sumBuyAmount = row.getAttribute("sum_buy_amount");
                holdingRow.sumSellAmount = row.getAttribute("sum_sell_amount");
                holdingRow.correctAmount = row.getAttribute("correct_amount");
                holdingRow.marketCode = row.getAttribute("market_code");
                holdingRow.stockName = row.getAttribute("stock_name");

                holdingList.items.add(holdingRow);
            }
            holdingList.errMsg = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node errNode = errList.item(0);
                item = errNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    holdingList.errMsg = item.getNodeValue();
                }
            }
        }
        holdingList.result = resultCode;
        return holdingList;
    }

    /**
     * Null and empty input come back unchanged. lastZeroIndex tracks the last zero of the leading
     * run, or -1 when the first character is not zero, and the result starts just after it:
     * "00700" gives "700", "700" stays "700", and "000" gives "" because the loop never meets a
     * non-zero.
     */
    private String stripLeadingZeros(String stockCode) {
        if ((stockCode == null) || ("".equals(stockCode))) {
            return stockCode;
        }
        int lastZeroIndex = 0;
        for (int i = 0; i < stockCode.length(); i++) {
            if (stockCode.charAt(i) == '0') {
                lastZeroIndex = i;
            } else {
                if (i == 0) {
                    lastZeroIndex = -1;
                }
                break;
            }
        }
        return stockCode.substring(lastZeroIndex + 1);
    }

    /**
     * Used for both today's and history orders; each row becomes an OrderTimeRecord, with
     * stock_code passed through StockCodeUtil.formatCode into symbol.
     */
    private FundsList parseOrderList(Element root) {
        FundsList orderList = new FundsList();
        NodeList resultList = root.getElementsByTagName("result");
        Node item = null;
        String resultCode = null;
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node resultNode = resultList.item(0);
            item = resultNode.getFirstChild();
            if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                resultCode = item.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList rowList = root.getElementsByTagName("row");
            for (int i = 0; i < rowList.getLength(); i++) {
                Element row = (Element)rowList.item(i);
                OrderTimeRecord orderRow = new OrderTimeRecord();
                orderRow.posStr = row.getAttribute("pos_str");
                orderRow.orderId = row.getAttribute("order_id");
                orderRow.symbol = row.getAttribute("stock_code");
                orderRow.symbol = StockCodeUtil.formatCode(orderRow.symbol);
                orderRow.orderSide = row.getAttribute("order_side");
                orderRow.orderPrice = row.getAttribute("order_price");
                orderRow.orderQty = row.getAttribute("order_qty");
                orderRow.date = row.getAttribute("order_date");
                orderRow.time = row.getAttribute("order_time");
                orderRow.orderStatus = row.getAttribute("order_status");
                orderRow.filledQty = row.getAttribute("filled_qty");
                orderRow.filledPrice = row.getAttribute("filled_price");
                orderRow.tradeType = row.getAttribute("trade_type");
                orderRow.seatNo = row.getAttribute("seat_no");
                orderRow.marketCode = row.getAttribute("market_code");
                orderList.items.add(orderRow);
            }
            orderList.errMsg = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node errNode = errList.item(0);
                item = errNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    orderList.errMsg = item.getNodeValue();
                }
            }
        }
        orderList.result = resultCode;
        return orderList;
    }

    /**
     * Each row becomes one OrderDetail; curr_time fills time, filled_price fills avgPrice and
     * log_status fills logStatus.
     */
    private PositionList parseOrderDetail(Element root) {
        PositionList orderDetail = new PositionList();
        NodeList resultList = root.getElementsByTagName("result");
        Node item = null;
        String resultCode = null;
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node resultNode = resultList.item(0);
            item = resultNode.getFirstChild();
            if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                resultCode = item.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList rowList = root.getElementsByTagName("row");
            for (int i = 0; i < rowList.getLength(); i++) {
                Element row = (Element)rowList.item(i);
                OrderDetail o = new OrderDetail();
                o.orderId = row.getAttribute("order_id");
                o.time = row.getAttribute("curr_time");
                o.stockCode = row.getAttribute("stock_code");
                o.stockCode = StockCodeUtil.formatCode(o.stockCode);
                o.side = row.getAttribute("order_side");
                o.orderPrice = row.getAttribute("order_price");
                o.orderQty = row.getAttribute("order_qty");
                o.logStatus = row.getAttribute("log_status");
                o.filledQty = row.getAttribute("filled_qty");
                o.avgPrice = row.getAttribute("filled_price");
                o.tradeType = row.getAttribute("trade_type");
                o.seatNo = row.getAttribute("seat_no");
                o.marketCode = row.getAttribute("market_code");
                orderDetail.items.add(o);
            }
            orderDetail.errMsg = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node errNode = errList.item(0);
                item = errNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    orderDetail.errMsg = item.getNodeValue();
                }
            }
        }
        orderDetail.result = resultCode;
        return orderDetail;
    }

    /**
     * Used for today's and history trades; order_id goes to orderNo, and filled_date and
     * filled_time go to date and time.
     */
    private QuoteList parseTradeList(Element root) {
        QuoteList tradeList = new QuoteList();
        NodeList resultList = root.getElementsByTagName("result");
        Node item = null;
        String resultCode = null;
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node resultNode = resultList.item(0);
            item = resultNode.getFirstChild();
            if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                resultCode = item.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList rowList = root.getElementsByTagName("row");
            for (int i = 0; i < rowList.getLength(); i++) {
                Element row = (Element)rowList.item(i);
                DealRecord tradeRow = new DealRecord();
                tradeRow.orderNo = row.getAttribute("order_id");
                tradeRow.stockCode = row.getAttribute("stock_code");
                tradeRow.stockCode = StockCodeUtil.formatCode(tradeRow.stockCode);
                tradeRow.orderSide = row.getAttribute("order_side");
                tradeRow.filledQty = row.getAttribute("filled_qty");
                tradeRow.filledPrice = row.getAttribute("filled_price");
                tradeRow.date = row.getAttribute("filled_date");
                tradeRow.time = row.getAttribute("filled_time");
                tradeRow.marketCode = row.getAttribute("market_code");
                tradeList.items.add(tradeRow);
            }
            tradeList.errMsg = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node errNode = errList.item(0);
                item = errNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    tradeList.errMsg = item.getNodeValue();
                }
            }
        }
        tradeList.result = resultCode;
        return tradeList;
    }

    /**
     * Only the first max_buy text is taken, and the code is stored in resultCode, the same field
     * queryMaxBuy's timeout path writes.
     */
    private CodeEntry parseBuyMax(Element root) {
        CodeEntry maxEntry = new CodeEntry();
        NodeList resultList = root.getElementsByTagName("result");
        Node item = null;
        String resultCode = null;
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node resultNode = resultList.item(0);
            item = resultNode.getFirstChild();
            if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                resultCode = item.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList buyMaxList = root.getElementsByTagName("max_buy");
            if ((buyMaxList != null) && (buyMaxList.getLength() > 0)) {
                Node buyMaxNode = buyMaxList.item(0);
                item = buyMaxNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    maxEntry.maxBuyQty = item.getNodeValue();
                }
            }
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node errNode = errList.item(0);
                item = errNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    maxEntry.errMsg = item.getNodeValue();
                }
            }
        }
        maxEntry.resultCode = resultCode;
        return maxEntry;
    }

    /**
     * On "1" the first order_id anywhere under the root becomes value; the same parser serves
     * place, modify and cancel replies.
     */
    private SimpleResult parseOrderResult(Element root) {
        SimpleResult orderResult = new SimpleResult();
        NodeList resultList = root.getElementsByTagName("result");
        Node item = null;
        String resultCode = null;
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node resultNode = resultList.item(0);
            item = resultNode.getFirstChild();
            if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                resultCode = item.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList orderIdList = root.getElementsByTagName("order_id");
            if ((orderIdList != null) && (orderIdList.getLength() > 0)) {
                Node orderIdNode = orderIdList.item(0);
                item = orderIdNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    orderResult.value = item.getNodeValue();
                }
            }
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node errNode = errList.item(0);
                item = errNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    orderResult.errMsg = item.getNodeValue();
                }
            }
        }
        orderResult.result = resultCode;
        return orderResult;
    }

    /**
     * err_msg is read whatever the result, so a success reply that carries an err_msg keeps it.
     */
    private BaseResponse parseBaseResponse(Element root) {
        BaseResponse baseResponse = new BaseResponse();
        NodeList resultList = root.getElementsByTagName("result");
        Node item = null;
        String resultCode = null;
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node resultNode = resultList.item(0);
            item = resultNode.getFirstChild();
            if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                resultCode = item.getNodeValue();
            }
        }
        NodeList errList = root.getElementsByTagName("err_msg");
        if ((errList != null) && (errList.getLength() > 0)) {
            Node errNode = errList.item(0);
            item = errNode.getFirstChild();
            if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                baseResponse.errMsg = item.getNodeValue();
            }
        }
        baseResponse.result = resultCode;
        return baseResponse;
    }

    /**
     * Shared by today's and history cash movements; business_date fills date, serial_no fills
     * recordId, and stock_code is passed through StockCodeUtil.formatCode.
     */
    private OrderList parseCashMovement(Element root) {
        OrderList cashMovement = new OrderList();
        NodeList resultList = root.getElementsByTagName("result");
        Node item = null;
        String resultCode = null;
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node resultNode = resultList.item(0);
            item = resultNode.getFirstChild();
            if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                resultCode = item.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList rowList = root.getElementsByTagName("row");
            if ((rowList != null) && (rowList.getLength() > 0)) {
                for (int i = 0; i < rowList.getLength(); i++) {
                    Element row = (Element)rowList.item(i);
                    TradeRecord trade = new TradeRecord();
                    trade.date = row.getAttribute("business_date");
                    trade.recordId = row.getAttribute("serial_no");
                    trade.code = row.getAttribute("stock_code");
                    trade.code = StockCodeUtil.formatCode(trade.code);
                    trade.businessFlag = row.getAttribute("business_flag");
                    trade.businessName = row.getAttribute("business_name");
                    trade.occurAmount = row.getAttribute("occur_amount");
                    trade.businessPrice = row.getAttribute("business_price");
                    trade.occurBalance = row.getAttribute("occur_balance");
                    trade.ccyCode = row.getAttribute("ccy_code");
                    cashMovement.items.add(trade);
                }
            }
            cashMovement.errMsg = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node errNode = errList.item(0);
                item = errNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    cashMovement.errMsg = item.getNodeValue();
                }
            }
        }
        cashMovement.result = resultCode;
        return cashMovement;
    }

    /**
     * Each row becomes an OrderInfo holding one fund account with its branch, rights, restriction
     * and account type.
     */
    private HoldingList parseAccountList(Element root) {
        HoldingList accountList = new HoldingList();
        NodeList resultList = root.getElementsByTagName("result");
        Node item = null;
        String resultCode = null;
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node resultNode = resultList.item(0);
            item = resultNode.getFirstChild();
            if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                resultCode = item.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList rowList = root.getElementsByTagName("row");
            if ((rowList != null) && (rowList.getLength() > 0)) {
                for (int i = 0; i < rowList.getLength(); i++) {
                    Element row = (Element)rowList.item(i);
                    OrderInfo account = new OrderInfo();
                    account.fundAccount = row.getAttribute("fund_account");
                    account.branchNo = row.getAttribute("branch_no");
                    account.clientRights = row.getAttribute("client_rights");
                    account.restriction = row.getAttribute("restriction");
                    account.accountType = row.getAttribute("account_type");
                    accountList.items.add(account);
                }
            }
            accountList.errMsg = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node errNode = errList.item(0);
                item = errNode.getFirstChild();
                if ((item != null) && (item.getNodeType() == Node.TEXT_NODE)) {
                    accountList.errMsg = item.getNodeValue();
                }
            }
        }
        accountList.result = resultCode;
        return accountList;
    }
}
