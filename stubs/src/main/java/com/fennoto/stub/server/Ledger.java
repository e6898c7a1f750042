/*
 * Parses whitespace-separated lines, skipping blanks and # comments, into accounts keyed by login
 * and by fund account, with cash, holdings, orders, trades and movements on the fund account.
 * quote and handle are synchronized on one ledger, so both services share the books: for last 10
 * and tick 0.02, quote gives bids 10, 9.98… and asks 10.02, 10.04…, each level's volume raised by
 * open orders resting there. handle checks account, password and live session before answering a
 * tag as XML rows. An order meeting the last price fills whole at it, updating cash, holdings,
 * trades and movements.
 */
package com.fennoto.stub.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the broker's trade server and the market quote service (not part of the app):
 * the in-memory books of the stand-in server. Accounts, passwords, cash per currency, holdings,
 * orders, trades, cash movements and the price table are loaded from stubs/server-data.txt at
 * each start; every trade request tag is answered from and applied to them.
 */
class Ledger {
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HHmmss");

	static class Account {
		String loginId, password, fundAccount, clientName;
		boolean mustChange;
		/** the session of the account's latest login: an older connection of the account is kicked out */
		String[] live;
		Map<String, Double> cash = new LinkedHashMap<String, Double>();
		List<Holding> holdings = new ArrayList<Holding>();
		List<Order> orders = new ArrayList<Order>();
		List<Trade> trades = new ArrayList<Trade>();
		List<Movement> movements = new ArrayList<Movement>();
	}

	static class Holding {
		String market, code;
		long qty, boughtToday, soldToday;
		double cost;
	}

	static class Stock {
		String market, code, name;
		double last, prevClose, open, high, low, volume, turnover, tick;
		int decimals, lot;
	}

	static class Order {
		String id, date, time, market, code, side, tradeType, status;
		double price, filledPrice;
		long qty, filledQty;
		List<String> log = new ArrayList<String>();
	}

	static class Trade {
		String orderId, date, time, market, code, side;
		long qty;
		double price;
	}

	static class Movement {
		String date, serial, code, flag, name, ccy;
		long qty;
		double price, amount;
	}

	final Map<String, Account> byLogin = new LinkedHashMap<String, Account>();
	final Map<String, Account> byFund = new LinkedHashMap<String, Account>();
	final List<Stock> stocks = new ArrayList<Stock>();
	private int nextOrderId = 5000;
	private int nextSerial = 9000;

	Ledger(File data) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(data), "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			load(line.split("\\s+"));
		}
		in.close();
	}

	private void load(String[] f) {
		if (f[0].equals("account")) {
			Account a = new Account();
			a.loginId = f[1];
			a.password = f[2];
			a.fundAccount = f[3];
			a.clientName = f[4];
			a.mustChange = f[5].equals("1");
			// a login may hold several fund accounts: the first one's password and session serve them all
			if (!byLogin.containsKey(a.loginId)) {
				byLogin.put(a.loginId, a);
			}
			byFund.put(a.fundAccount, a);
		} else if (f[0].equals("cash")) {
			byFund.get(f[1]).cash.put(f[2], Double.valueOf(f[3]));
		} else if (f[0].equals("holding")) {
			Holding h = new Holding();
			h.market = f[2];
			h.code = f[3];
			h.qty = Long.parseLong(f[4]);
			h.cost = Double.parseDouble(f[5]);
			byFund.get(f[1]).holdings.add(h);
		} else if (f[0].equals("stock")) {
			Stock s = new Stock();
			s.market = f[1];
			s.code = f[2];
			s.name = f[3];
			s.last = Double.parseDouble(f[4]);
			s.prevClose = Double.parseDouble(f[5]);
			s.open = Double.parseDouble(f[6]);
			s.high = Double.parseDouble(f[7]);
			s.low = Double.parseDouble(f[8]);
			s.volume = Double.parseDouble(f[9]);
			s.turnover = Double.parseDouble(f[10]);
			s.decimals = Integer.parseInt(f[11]);
			s.lot = Integer.parseInt(f[12]);
			s.tick = Double.parseDouble(f[13]);
			stocks.add(s);
		} else if (f[0].equals("order")) {
			Order o = new Order();
			o.id = f[2];
			o.date = day(f[3]);
			o.time = f[4];
			o.market = f[5];
			o.code = f[6];
			o.side = f[7];
			o.price = Double.parseDouble(f[8]);
			o.qty = Long.parseLong(f[9]);
			o.status = f[10];
			o.filledQty = Long.parseLong(f[11]);
			o.filledPrice = Double.parseDouble(f[12]);
			o.tradeType = "0";
			o.log.add(o.date + o.time + "|" + o.status + "|" + o.price + "|" + o.qty);
			byFund.get(f[1]).orders.add(o);
		} else if (f[0].equals("trade")) {
			Trade t = new Trade();
			t.orderId = f[2];
			t.date = day(f[3]);
			t.time = f[4];
			t.market = f[5];
			t.code = f[6];
			t.side = f[7];
			t.qty = Long.parseLong(f[8]);
			t.price = Double.parseDouble(f[9]);
			byFund.get(f[1]).trades.add(t);
		} else if (f[0].equals("movement")) {
			Movement m = new Movement();
			m.date = day(f[2]);
			m.serial = f[3];
			m.code = f[4].equals("-") ? "" : f[4];
			m.flag = f[5];
			m.name = f[6];
			m.qty = Long.parseLong(f[7]);
			m.price = Double.parseDouble(f[8]);
			m.amount = Double.parseDouble(f[9]);
			m.ccy = f[10];
			byFund.get(f[1]).movements.add(m);
		}
	}

	/** "T" is today, "T-n" n days ago, anything else a yyyyMMdd date */
	static String day(String token) {
		if (token.equals("T")) {
			return LocalDate.now().format(DAY);
		}
		if (token.startsWith("T-")) {
			return LocalDate.now().minusDays(Long.parseLong(token.substring(2))).format(DAY);
		}
		return token;
	}

	static String ccyOf(String market) {
		return market.equals("USA") ? "USD" : market.equals("CNY") ? "CNY" : "HKD";
	}

	static String strip(String code) {
		return code == null ? "" : code.replaceFirst("^0+(?=.)", "");
	}

	Stock stock(String market, String code) {
		for (Stock s : stocks) {
			if (s.market.equals(market) && s.code.equals(strip(code))) {
				return s;
			}
		}
		return null;
	}

	/** quote code: E + 5 digits (Hong Kong), N + ticker (US), B + 6 digits (China) */
	static String quoteCode(Stock s) {
		if (s.market.equals("HKG")) {
			return "E" + String.format("%5s", s.code).replace(' ', '0');
		}
		return (s.market.equals("USA") ? "N" : "B") + s.code;
	}

	/** the stock a quote request names, by quote code (Hong Kong also unpadded, e.g. E700) or by plain code */
	Stock byQuoteCode(String code) {
		for (Stock s : stocks) {
			if (quoteCode(s).equals(code) || s.code.equals(code)
					|| (code.length() > 1 && quoteCode(s).substring(1).equals(code))
					|| (code.startsWith("E") && quoteCode(s).equals("E" + String.format("%5s", code.substring(1)).replace(' ', '0')))) {
				return s;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ quote service

	/** one record per code: code|name|last|prevClose|open|high|low|volume|turnover|decimals|lot|bids|bidVols|asks|askVols */
	synchronized String quote(String[] codes) {
		StringBuilder out = new StringBuilder("OK");
		for (String code : codes) {
			Stock s = byQuoteCode(code);
			out.append('\t');
			if (s == null) {
				out.append(code);
				continue;
			}
			StringBuilder bids = new StringBuilder(), bidVols = new StringBuilder();
			StringBuilder asks = new StringBuilder(), askVols = new StringBuilder();
			for (int i = 0; i < 10; i++) {
				String sep = i == 0 ? "" : ";";
				bids.append(sep).append(num(Math.max(0, s.last - i * s.tick)));
				asks.append(sep).append(num(s.last + (i + 1) * s.tick));
				bidVols.append(sep).append(s.lot * (10L + 5 * i) + openQty(s, "1", s.last - i * s.tick));
				askVols.append(sep).append(s.lot * (12L + 5 * i) + openQty(s, "2", s.last + (i + 1) * s.tick));
			}
			out.append(String.join("|", quoteCode(s), s.name, num(s.last), num(s.prevClose), num(s.open), num(s.high),
					num(s.low), num(s.volume), num(s.turnover), "" + s.decimals, "" + s.lot, bids, bidVols, asks, askVols));
		}
		return out.toString();
	}

	/** open orders of every account resting at a price level */
	private long openQty(Stock s, String side, double price) {
		long qty = 0;
		for (Account a : byFund.values()) {
			for (Order o : a.orders) {
				if (isOpen(o) && o.side.equals(side) && stock(o.market, o.code) == s && Math.abs(o.price - price) < 1e-6) {
					qty += o.qty - o.filledQty;
				}
			}
		}
		return qty;
	}

	static String num(double v) {
		return String.format(Locale.ROOT, "%.3f", v).replaceFirst("\\.?0+$", "");
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static boolean isOpen(Order o) {
		return !"6".equals(o.status) && !"8".equals(o.status) && !"9".equals(o.status) && !"F".equals(o.status);
	}

	// ------------------------------------------------------------------ trade service

	/** answers one trade request; session holds the login id of the connection */
	synchronized String handle(String tag, Map<String, String> rq, String[] session) {
		String reply = tag + "_response";
		StringBuilder x = new StringBuilder("<").append(reply).append('>');
		if (tag.equals("login")) {
			Account a = byLogin.get(rq.get("user_id"));
			if (a == null) {
				return fail(reply, "-4", "没找到账户");
			}
			if (!a.password.equals(rq.get("password"))) {
				return fail(reply, "-3", "账户或密码错误");
			}
			session[0] = a.loginId;
			a.live = session;
			x.append("<result>").append(a.mustChange ? "0" : "1").append("</result>");
			el(x, "default_account", a.fundAccount);
			el(x, "Market_Account", a.loginId);
			el(x, "client_name", a.clientName);
			el(x, "client_rights", "1");
			el(x, "last_login", LocalDate.now().format(DAY));
			el(x, "station_id", rq.get("station_id"));
			el(x, "branch_no", "1");
			el(x, "account_type", "0");
			return x.append("</").append(reply).append('>').toString();
		}
		if (tag.equals("logout")) {
			session[0] = null;
			return ok(x, reply);
		}
		if (tag.equals("order_reference")) {
			Account a = byFund.get(rq.get("user_id"));
			Stock s = stock(rq.get("market_code"), rq.get("stock_code"));
			if (a == null || session[0] == null) {
				return fail(reply, "-51", "无此帐户");
			}
			if (s == null) {
				return fail(reply, "-52", "无此股票");
			}
			double price = parse(rq.get("order_price"));
			if (price <= 0) {
				price = s.last;
			}
			long max = (long) Math.floor(available(a, ccyOf(s.market), null) / price);
			int lot = lot(s);
			el(x.append("<result>1</result>"), "max_buy", "" + (max / lot * lot));
			return x.append("</").append(reply).append('>').toString();
		}
		if (tag.equals("change_password")) {
			Account a = byFund.get(rq.get("user_id"));
			if (a == null) {
				return fail(reply, "-51", "无此帐户");
			}
			a = byLogin.get(a.loginId);
			if (!a.password.equals(rq.get("old_password"))) {
				return fail(reply, "-63", "原密码错误");
			}
			String np = rq.get("new_password");
			if (np == null || np.length() == 0) {
				return fail(reply, "-209", "新密码不能为空");
			}
			a.password = np;
			a.mustChange = false;
			return ok(x, reply);
		}
		Account a = tag.equals("account_list") ? byLogin.get(rq.get("user_id")) : byFund.get(rq.get("user_id"));
		if (a == null) {
			return fail(reply, "-51", "无此帐户");
		}
		Account owner = byLogin.get(a.loginId);
		if (!owner.password.equals(rq.get("password"))) {
			return fail(reply, "-63", "密码错误");
		}
		if (session[0] != null && owner.live != session) {
			return fail(reply, "610355", "账户已在别处登录");
		}
		String today = LocalDate.now().format(DAY);
		x.append("<result>1</result>");
		if (tag.equals("account_list")) {
			for (Account fund : byFund.values()) {
				if (fund.loginId.equals(a.loginId)) {
					row(x, "fund_account", fund.fundAccount, "branch_no", "1", "client_rights", "1", "restriction", "0", "account_type", "0");
				}
			}
		} else if (tag.equals("collected_cash")) {
			String ccy = rq.get("ccy_code");
			Double bal = a.cash.get(ccy);
			if (bal == null) {
				return fail(reply, "-60", "没有数据");
			}
			double hold = bal - available(a, ccy, null);
			double value = 0, bought = 0, sold = 0;
			for (Holding h : a.holdings) {
				Stock s = stock(h.market, h.code);
				if (ccyOf(h.market).equals(ccy) && s != null) {
					value += h.qty * s.last;
				}
			}
			for (Trade t : a.trades) {
				if (t.date.equals(today) && ccyOf(t.market).equals(ccy)) {
					if (t.side.equals("1")) {
						bought += t.qty * t.price;
					} else {
						sold += t.qty * t.price;
					}
				}
			}
			String free = money(bal - hold);
			row(x, "ccy_code", ccy, "purchase", free, "balance", money(bal), "cash_onhold", money(hold), "credit_value", "0.00",
					"margin_value", "0.00", "market_value", money(value), "transfer_balance", money(bal), "t1_balance", "0.00",
					"real_buy_balance", money(bought), "real_sell_balance", money(sold), "fetch_balance", free,
					"fetch_balance_t1", free, "fetch_balance_t2", free);
		} else if (tag.equals("holding_stock")) {
			int pos = 1;
			for (Holding h : a.holdings) {
				Stock s = stock(h.market, h.code);
				long onHold = frozen(a, h.market, h.code, null);
				row(x, "pos_str", "" + pos++, "stock_code", h.code, "qty", "" + h.qty, "qty_use", "" + (h.qty - onHold),
						"qty_onhold", "" + onHold, "cost_price", num(h.cost), "real_buy_amount", "" + h.boughtToday,
						"real_sell_amount", "" + h.soldToday, "sum_buy_amount", "" + h.boughtToday, "sum_sell_amount",
						"" + h.soldToday, "correct_amount", "0", "market_code", h.market, "stock_name", s == null ? "" : s.name);
			}
		} else if (tag.equals("today_order") || tag.equals("history_order")) {
			int pos = 1;
			for (Order o : a.orders) {
				if (tag.equals("today_order") ? o.date.equals(today) : inRange(o.date, rq)) {
					row(x, "pos_str", "" + pos++, "order_id", o.id, "stock_code", o.code, "order_side", o.side, "order_price",
							num(o.price), "order_qty", "" + o.qty, "order_date", o.date, "order_time", o.time, "order_status",
							o.status, "filled_qty", "" + o.filledQty, "filled_price", num(o.filledPrice), "trade_type",
							o.tradeType, "seat_no", "", "market_code", o.market);
				}
			}
		} else if (tag.equals("order_detail")) {
			Order o = order(a, rq.get("order_id"));
			if (o == null) {
				return fail(reply, "-53", "无此委托");
			}
			for (String entry : o.log) {
				String[] e = entry.split("\\|");
				row(x, "order_id", o.id, "curr_time", e[0].substring(8), "stock_code", o.code, "order_side", o.side,
						"order_price", e[2], "order_qty", e[3], "log_status", e[1], "filled_qty", "" + o.filledQty,
						"filled_price", num(o.filledPrice), "trade_type", o.tradeType, "seat_no", "", "market_code", o.market);
			}
		} else if (tag.equals("today_trade") || tag.equals("history_trade")) {
			int pos = 1;
			for (Trade t : a.trades) {
				if (tag.equals("today_trade") ? t.date.equals(today) : inRange(t.date, rq)) {
					row(x, "pos_str", "" + pos++, "order_id", t.orderId, "stock_code", t.code, "order_side", t.side,
							"filled_qty", "" + t.qty, "filled_price", num(t.price), "filled_date", t.date, "filled_time",
							t.time, "market_code", t.market);
				}
			}
		} else if (tag.equals("today_cash_movement") || tag.equals("history_cash_movement")) {
			int pos = 1;
			for (Movement m : a.movements) {
				if (tag.equals("today_cash_movement") ? m.date.equals(today) : inRange(m.date, rq)) {
					row(x, "pos_str", "" + pos++, "business_date", m.date, "serial_no", m.serial, "stock_code", m.code,
							"business_flag", m.flag, "business_name", m.name, "occur_amount", "" + m.qty, "business_price",
							num(m.price), "occur_balance", money(m.amount), "ccy_code", m.ccy);
				}
			}
		} else if (tag.equals("place_order")) {
			Stock s = stock(rq.get("market_code"), rq.get("stock_code"));
			String error = check(a, s, rq.get("order_side"), parse(rq.get("order_price")), parse(rq.get("order_qty")), null);
			if (error != null) {
				return fail(reply, error.substring(0, error.indexOf(' ')), error.substring(error.indexOf(' ') + 1));
			}
			Order o = new Order();
			o.id = "" + nextOrderId++;
			o.date = today;
			o.time = LocalTime.now().format(CLOCK);
			o.market = s.market;
			o.code = s.code;
			o.side = rq.get("order_side");
			o.price = parse(rq.get("order_price"));
			o.qty = (long) parse(rq.get("order_qty"));
			o.tradeType = rq.get("trade_type") == null ? "0" : rq.get("trade_type");
			o.status = "2";
			o.log.add(o.date + o.time + "|2|" + num(o.price) + "|" + o.qty);
			a.orders.add(o);
			match(a, o, s);
			el(x, "order_id", o.id);
		} else if (tag.equals("modify_orderext") || tag.equals("cancel_order")) {
			Order o = order(a, rq.get("order_id"));
			if (o == null) {
				return fail(reply, "-53", "无此委托");
			}
			if (!isOpen(o)) {
				return fail(reply, "-112", "订单已完成");
			}
			String now = LocalTime.now().format(CLOCK);
			if (tag.equals("cancel_order")) {
				o.status = "6";
				o.log.add(today + now + "|6|" + num(o.price) + "|" + o.qty);
			} else {
				Stock s = stock(o.market, o.code);
				double price = parse(rq.get("order_price"));
				double qty = parse(rq.get("order_qty"));
				String error = check(a, s, o.side, price, qty, o);
				if (error != null) {
					return fail(reply, error.substring(0, error.indexOf(' ')), error.substring(error.indexOf(' ') + 1));
				}
				o.price = price;
				o.qty = (long) qty;
				o.log.add(today + now + "|2|" + num(o.price) + "|" + o.qty);
				match(a, o, s);
			}
			el(x, "order_id", o.id);
		} else {
			return fail(reply, "-61", "不支持的请求");
		}
		return x.append("</").append(reply).append('>').toString();
	}

	private static int lot(Stock s) {
		return s.market.equals("USA") ? 1 : s.market.equals("CNY") ? 100 : s.lot;
	}

	/** "code message" when the order cannot be taken, null when it can */
	private String check(Account a, Stock s, String side, double price, double qty, Order replacing) {
		if (s == null) {
			return "-52 无此股票";
		}
		if (qty <= 0 || qty != Math.floor(qty) || ((long) qty) % lot(s) != 0) {
			return "-55 数量错误";
		}
		if (price <= 0) {
			return "-56 价格错误";
		}
		if ("1".equals(side)) {
			if (price * qty > available(a, ccyOf(s.market), replacing) + 1e-6) {
				return "-57 资金不足";
			}
		} else {
			Holding h = holding(a, s.market, s.code);
			if (h == null || qty > h.qty - frozen(a, s.market, s.code, replacing)) {
				return "-58 股票不足";
			}
		}
		return null;
	}

	/** cash of ccy not held by open buy orders (other than except) */
	private double available(Account a, String ccy, Order except) {
		Double bal = a.cash.get(ccy);
		double free = bal == null ? 0 : bal;
		for (Order o : a.orders) {
			if (o != except && isOpen(o) && o.side.equals("1") && ccyOf(o.market).equals(ccy)) {
				free -= o.price * (o.qty - o.filledQty);
			}
		}
		return free;
	}

	/** shares of a stock held by open sell orders (other than except) */
	private long frozen(Account a, String market, String code, Order except) {
		long qty = 0;
		for (Order o : a.orders) {
			if (o != except && isOpen(o) && o.side.equals("2") && o.market.equals(market) && o.code.equals(code)) {
				qty += o.qty - o.filledQty;
			}
		}
		return qty;
	}

	private Holding holding(Account a, String market, String code) {
		for (Holding h : a.holdings) {
			if (h.market.equals(market) && strip(h.code).equals(strip(code))) {
				return h;
			}
		}
		return null;
	}

	private Order order(Account a, String id) {
		for (Order o : a.orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** an order whose price meets the last price fills at once at the last price */
	private void match(Account a, Order o, Stock s) {
		boolean buy = o.side.equals("1");
		if (buy ? o.price < s.last : o.price > s.last) {
			return;
		}
		long qty = o.qty - o.filledQty;
		String today = LocalDate.now().format(DAY), now = LocalTime.now().format(CLOCK);
		o.filledQty = o.qty;
		o.filledPrice = s.last;
		o.status = "8";
		o.log.add(today + now + "|8|" + num(o.price) + "|" + o.qty);
		Trade t = new Trade();
		t.orderId = o.id;
		t.date = today;
		t.time = now;
		t.market = o.market;
		t.code = o.code;
		t.side = o.side;
		t.qty = qty;
		t.price = s.last;
		a.trades.add(t);
		String ccy = ccyOf(o.market);
		double amount = qty * s.last * (buy ? -1 : 1);
		a.cash.put(ccy, (a.cash.containsKey(ccy) ? a.cash.get(ccy) : 0) + amount);
		Holding h = holding(a, o.market, o.code);
		if (h == null) {
			h = new Holding();
			h.market = o.market;
			h.code = o.code;
			a.holdings.add(h);
		}
		if (buy) {
			h.cost = (h.cost * h.qty + qty * s.last) / (h.qty + qty);
			h.qty += qty;
			h.boughtToday += qty;
		} else {
			h.qty -= qty;
			h.soldToday += qty;
			if (h.qty == 0) {
				a.holdings.remove(h);
			}
		}
		Movement m = new Movement();
		m.date = today;
		m.serial = "" + nextSerial++;
		m.code = o.code;
		m.flag = buy ? "4001" : "4002";
		m.name = buy ? "证券买入" : "证券卖出";
		m.qty = qty;
		m.price = s.last;
		m.amount = amount;
		m.ccy = ccy;
		a.movements.add(m);
	}

	private static boolean inRange(String date, Map<String, String> rq) {
		String begin = rq.get("begin_date"), end = rq.get("end_date");
		return (begin == null || date.compareTo(begin) >= 0) && (end == null || date.compareTo(end) <= 0);
	}

	private static double parse(String v) {
		try {
			return Double.parseDouble(v.replace(",", "").trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String ok(StringBuilder x, String reply) {
		return x.append("<result>1</result></").append(reply).append('>').toString();
	}

	private static String fail(String reply, String code, String message) {
		return "<" + reply + "><result>" + code + "</result><err_msg>" + message + "</err_msg></" + reply + ">";
	}

	private static void el(StringBuilder x, String tag, String text) {
		x.append('<').append(tag).append('>').append(esc(text)).append("</").append(tag).append('>');
	}

	private static void row(StringBuilder x, String... pairs) {
		x.append("<row");
		for (int i = 0; i < pairs.length; i += 2) {
			x.append(' ').append(pairs[i]).append("=\"").append(esc(pairs[i + 1])).append('"');
		}
		x.append("/>");
	}

	private static String esc(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
