/*
 * getInstance ignores kind and lazily creates one shared holder. Every call to ask opens a socket
 * with five-second connect and read timeouts, sends one QUOTE line and splits the reply line into
 * records; a record shorter than 15 fields, such as the bare code of an unknown stock, is read as
 * unknown. Results leave by three paths: requestQuotes fills its batch on a new thread and sets
 * status to 1 last; run, after setQuery or setRequest, stores response and errorCode, calls the
 * callback, then sends message 0; subscribeStock's daemon thread fetches a ladder every three
 * seconds and posts it to the handler thread, where the token is checked again, so a stop made
 * there drops any reply still in flight. A failure gives run and subscriptions a null response
 * with NET_CLOSE, which also ends a subscription, and gives requestQuotes empty names and zero
 * prices.
 */
package com.fennoto.common.market.core;

import android.os.Handler;

import com.fennoto.common.market.bean.ClickPriceQuote;
import com.fennoto.common.market.bean.MarketData;
import com.fennoto.common.market.bean.PriceQuote;
import com.fennoto.common.market.bean.QuoteRequest;
import com.fennoto.common.market.bean.StockInfo;
import com.fennoto.common.market.bean.StockQuote;
import com.fennoto.common.market.bean.StockQuoteBatch;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.common.market.model.ServerAddress;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Stand-in for the market library's quote client. It asks the quote service at
 * MarketConfig.quoteServer (the stand-in server's quote port) one line per request:
 * "QUOTE code code ...", answered by "OK" and one tab-separated record per code,
 * "code|name|last|prevClose|open|high|low|volume|turnover|decimals|lot|bids|bidVols|asks|askVols"
 * (ladders ';'-separated, ten levels), or the bare code when the stock is unknown.
 */
public class MarketDataHolder implements Runnable {
	private static final int FIELDS = 15;
	/** errorCode once the quote link is closed or cannot be opened */
	public static final int NET_CLOSE = 10000;
	private static MarketDataHolder instance;

	/** last batch reply slot: status 0 while pending, 1 when filled */
	public volatile MarketData pending;
	/** stock found by run() after setQuery; category 1 for a stock */
	public volatile MarketData currentStock;
	/** last reply of run() or of a subscription: StockInfo or QuoteRequest with requestType 1 */
	public volatile MarketData response;
	public volatile int errorCode;
	public QuoteCallback callback;

	private Handler handler;
	private StockInfo query;
	private QuoteRequest request;
	private volatile Object subscription;

	public MarketDataHolder() {
	}

	public static synchronized MarketDataHolder getInstance(int kind) {
		if (instance == null) {
			instance = new MarketDataHolder();
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** the next run() looks this stock up */
	public void setQuery(StockInfo query) {
		this.query = query;
		this.request = null;
	}

	/** the next run() asks for this stock's bid/ask ladder */
	public void setRequest(QuoteRequest request) {
		this.request = request;
		this.query = null;
	}

	/** name lookup of batch.codes; pending holds the batch until it is filled */
	public void submit(StockQuoteBatch batch) {
		requestQuotes(batch);
	}

	/** name, last and close of batch.codes; pending holds the batch until it is filled */
	public synchronized void requestQuotes(final StockQuoteBatch batch) {
		// one slot: another caller's batch still in flight is let finish first (at most 5 s)
		for (int i = 0; i < 250 && pending != null && pending != batch && pending.status == 0; i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		batch.status = 0;
		pending = batch;
		new Thread(new Runnable() {
			public void run() {
				String[][] records;
				try {
					records = ask(MarketConfig.quoteServer, batch.codes);
				} catch (IOException e) {
					// the quote service cannot be reached: no names nor prices, the codes stand
					records = new String[batch.count][0];
				}
				ArrayList quotes = new ArrayList();
				for (int i = 0; i < batch.count; i++) {
					String[] f = records[i];
					StockQuote q = new StockQuote();
					q.name = f.length < FIELDS ? "" : f[1];
					q.lastPrice = f.length < FIELDS ? 0 : Float.parseFloat(f[2]);
					q.closePrice = f.length < FIELDS ? 0 : Float.parseFloat(f[3]);
					quotes.add(q);
				}
				batch.quotes = quotes;
				batch.status = 1;
			}
		}).start();
	}

	/** runs the lookup (setQuery) or the ladder request (setRequest), then posts message 0 */
	@Override
	public void run() {
		Handler target = handler;
		StockInfo q = query;
		QuoteRequest r = request;
		try {
			if (r != null) {
				response = priceReply(r.code);
			} else if (q != null) {
				String[] f = ask(MarketConfig.quoteServer, new String[] { q.code })[0];
				StockInfo info = new StockInfo();
				info.requestType = 1;
				info.code = q.code;
				info.name = "";
				if (f.length >= FIELDS) {
					info.category = 1;
					info.code = f[0];
					info.name = f[1];
					info.lastPrice = Float.parseFloat(f[2]);
					info.decimals = Integer.parseInt(f[9]);
					info.lotSize = Integer.parseInt(f[10]);
					info.sellPrice = Float.parseFloat(f[11].split(";")[0]);
					info.buyPrice = Float.parseFloat(f[13].split(";")[0]);
				}
				currentStock = info;
				response = info;
			}
			errorCode = 0;
		} catch (Exception e) {
			response = null;
			errorCode = NET_CLOSE;
		}
		deliver(target);
	}

	/**
	 * on = 1 pushes a fresh ladder of code to the handler every few seconds; on = 0 stops. A new
	 * call replaces the subscription before it: the pushes of a stopped or replaced one are dropped.
	 */
	public void subscribeStock(final String code, int on, int kind) {
		final Object token = on == 1 ? new Object() : null;
		subscription = token;
		if (token == null) {
			return;
		}
		Thread pusher = new Thread(new Runnable() {
			public void run() {
				while (token == subscription) {
					QuoteRequest reply = null;
					try {
						Thread.sleep(3000);
						if (token != subscription) {
							break;
						}
						reply = priceReply(code);
					} catch (Exception e) {
						// the link is lost: the handler gets a null response with NET_CLOSE
					}
					push(token, reply);
				}
			}
		});
		pusher.setDaemon(true);
		pusher.start();
	}

	/**
	 * Hands a pushed reply to the handler on the handler's own thread, where subscriptions are
	 * stopped too, and only while its subscription is still the current one.
	 */
	private void push(final Object token, final QuoteRequest reply) {
		final Handler target = handler;
		target.post(new Runnable() {
			public void run() {
				if (token != subscription) {
					return;
				}
				response = reply;
				errorCode = reply == null ? NET_CLOSE : 0;
				if (reply == null) {
					subscription = null;
				}
				if (callback != null) {
					callback.onQuoteReceived(MarketDataHolder.this);
				}
				target.handleMessage(target.obtainMessage(0));
			}
		});
	}

	/**
	 * Fetches a click-price snapshot of code from server into out. Returns 1 on success, 0 when
	 * the server cannot be reached, -1 for an unknown stock.
	 */
	public static int fetchClickPrice(ServerAddress server, String code, ClickPriceQuote out) {
		String[] f;
		try {
			f = ask(server, new String[] { code })[0];
		} catch (Exception e) {
			return 0;
		}
		if (f.length < FIELDS) {
			return -1;
		}
		out.last = Float.parseFloat(f[2]);
		out.prevClose = Float.parseFloat(f[3]);
		out.open = Float.parseFloat(f[4]);
		out.high = Float.parseFloat(f[5]);
		out.low = Float.parseFloat(f[6]);
		out.volume = Double.parseDouble(f[7]);
		out.turnover = Double.parseDouble(f[8]);
		float[] b = floats(f[11]);
		float[] a = floats(f[13]);
		out.bid1 = b[0]; out.bid2 = b[1]; out.bid3 = b[2]; out.bid4 = b[3]; out.bid5 = b[4];
		out.bid6 = b[5]; out.bid7 = b[6]; out.bid8 = b[7]; out.bid9 = b[8]; out.bid10 = b[9];
		out.ask1 = a[0]; out.ask2 = a[1]; out.ask3 = a[2]; out.ask4 = a[3]; out.ask5 = a[4];
		out.ask6 = a[5]; out.ask7 = a[6]; out.ask8 = a[7]; out.ask9 = a[8]; out.ask10 = a[9];
		return 1;
	}

	private void deliver(Handler target) {
		if (callback != null) {
			callback.onQuoteReceived(this);
		}
		if (target != null) {
			target.sendEmptyMessage(0);
		}
	}

	private static QuoteRequest priceReply(String code) throws IOException {
		String[] f = ask(MarketConfig.quoteServer, new String[] { code })[0];
		QuoteRequest reply = new QuoteRequest();
		reply.code = code;
		reply.requestType = 1;
		if (f.length >= FIELDS) {
			PriceQuote p = new PriceQuote();
			p.bidPrices = floats(f[11]);
			p.bidVolumes = longs(f[12]);
			p.askPrices = floats(f[13]);
			p.askVolumes = longs(f[14]);
			p.bidPrice = p.bidPrices[0];
			p.askPrice = p.askPrices[0];
			reply.data = p;
		}
		return reply;
	}

	private static float[] floats(String list) {
		String[] parts = list.split(";");
		float[] out = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			out[i] = Float.parseFloat(parts[i]);
		}
		return out;
	}

	private static long[] longs(String list) {
		String[] parts = list.split(";");
		long[] out = new long[parts.length];
		for (int i = 0; i < parts.length; i++) {
			out[i] = Long.parseLong(parts[i]);
		}
		return out;
	}

	/** one request line, one reply line; a record per code */
	private static String[][] ask(ServerAddress server, String[] codes) throws IOException {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(server.host, server.port), 5000);
			socket.setSoTimeout(5000);
			Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			out.write("QUOTE " + String.join(" ", codes) + "\n");
			out.flush();
			String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
			if (line == null || !line.startsWith("OK")) {
				throw new IOException("quote service: " + line);
			}
			String[] records = line.split("\t", -1);
			String[][] out2 = new String[codes.length][];
			for (int i = 0; i < codes.length; i++) {
				out2[i] = i + 1 < records.length ? records[i + 1].split("\\|", -1) : new String[0];
			}
			return out2;
		} finally {
			socket.close();
		}
	}
}
