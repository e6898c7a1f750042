/*
 * Runs two loopback listeners, each with an accept loop on its own thread that hands every
 * connection to a daemon worker, which serves it until it ends or throws, then drops it from the
 * client list and closes it. Trade workers run serveTrade, which reads length-prefixed frames and
 * turns each decrypted XML request into a map of its direct child elements' names and text, passed
 * with the root tag to Ledger.handle. Quote workers pass the words after QUOTE to Ledger.quote.
 * The client list lets stop() close open connections after closing both listeners.
 */
package com.fennoto.stub.server;

import com.fennoto.qli.trade.xml.CipherCodec;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the broker's trade server and the market quote service (not part of the app; run
 * it with `java -cp <classes> com.fennoto.stub.server.StandInServer [tradePort quotePort]`, default
 * 19000 and 19001). Both listen on 127.0.0.1 only and start from stubs/server-data.txt each time.
 * Trade port: frames [length:4, counting itself][type:2][body]; hello, then 31301 carrying a fresh
 * key pair under CipherCodec.defaultKey (session key = bytes 32..55), the client's 31302 echo,
 * then 31303 requests [seq:4][DESede(session key, XML)] each answered by one 31303 reply; 10012
 * heartbeats are echoed as 10013. Quote port: one line "QUOTE code ..." answered by one line.
 */
public class StandInServer {
	public static final String DATA_FILE = "stubs/server-data.txt";
	private final Ledger ledger;
	private final ServerSocket trade;
	private final ServerSocket quote;
	private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
	private final SecureRandom random = new SecureRandom();

	private StandInServer(int tradePort, int quotePort) throws Exception {
		ledger = new Ledger(new File(DATA_FILE));
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		trade = new ServerSocket(tradePort, 50, loopback);
		quote = new ServerSocket(quotePort, 50, loopback);
		accept(trade, true);
		accept(quote, false);
	}

	public static StandInServer start(int tradePort, int quotePort) throws Exception {
		return new StandInServer(tradePort, quotePort);
	}

	public int tradePort() {
		return trade.getLocalPort();
	}

	public int quotePort() {
		return quote.getLocalPort();
	}

	public void stop() {
		close(trade);
		close(quote);
		for (Socket s : clients) {
			close(s);
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 19000,
				args.length > 1 ? Integer.parseInt(args[1]) : 19001);
		System.out.println("stand-in server: trade 127.0.0.1:" + server.tradePort() + ", quote 127.0.0.1:" + server.quotePort());
	}

	private void accept(final ServerSocket listener, final boolean isTrade) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!listener.isClosed()) {
					try {
						final Socket s = listener.accept();
						clients.add(s);
						Thread worker = new Thread(new Runnable() {
							public void run() {
								try {
									if (isTrade) {
										serveTrade(s);
									} else {
										serveQuote(s);
									}
								} catch (Exception e) {
									// the client went away
								}
								clients.remove(s);
								close(s);
							}
						});
						worker.setDaemon(true);
						worker.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, isTrade ? "stand-in-trade" : "stand-in-quote");
		t.start();
	}

	private void serveQuote(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
		Writer out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("QUOTE") && words.length > 1) {
				out.write(ledger.quote(Arrays.copyOfRange(words, 1, words.length)) + "\n");
			} else {
				out.write("ERR unknown request\n");
			}
			out.flush();
		}
	}

	private void serveTrade(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		readFrame(in); // hello
		byte[] keyPair = new byte[56];
		random.nextBytes(keyPair);
		byte[] sessionKey = Arrays.copyOfRange(keyPair, 32, 56);
		send(out, 31301, null, CipherCodec.encrypt(CipherCodec.defaultKey, keyPair));
		String[] session = new String[1];
		while (true) {
			byte[] frame = readFrame(in);
			int type = ((frame[0] & 0xff) << 8) | (frame[1] & 0xff);
			if (type == 31302) {
				if (!Arrays.equals(keyPair, CipherCodec.decrypt(sessionKey, Arrays.copyOfRange(frame, 2, frame.length)))) {
					return;
				}
			} else if (type == 10012) {
				send(out, 10013, Arrays.copyOfRange(frame, 2, 6), new byte[0]);
			} else if (type == 31303) {
				byte[] seq = Arrays.copyOfRange(frame, 2, 6);
				byte[] xml = CipherCodec.decrypt(sessionKey, Arrays.copyOfRange(frame, 6, frame.length));
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new java.io.ByteArrayInputStream(xml)).getDocumentElement();
				Map<String, String> request = new HashMap<String, String>();
				for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						request.put(n.getNodeName(), n.getTextContent());
					}
				}
				String reply = ledger.handle(root.getTagName(), request, session);
				send(out, 31303, seq, CipherCodec.encrypt(sessionKey, reply.getBytes("UTF-8")));
				if (root.getTagName().equals("logout")) {
					return;
				}
			}
		}
	}

	private static byte[] readFrame(DataInputStream in) throws IOException {
		int total = in.readInt();
		if (total < 6) {
			throw new IOException("bad frame length " + total);
		}
		byte[] line = new byte[total - 4];
		in.readFully(line);
		return line;
	}

	private static synchronized void send(OutputStream out, int type, byte[] slot, byte[] body) throws IOException {
		int slotLength = slot == null ? 0 : slot.length;
		ByteBuffer frame = ByteBuffer.allocate(6 + slotLength + body.length);
		frame.putInt(6 + slotLength + body.length).putShort((short) type);
		if (slot != null) {
			frame.put(slot);
		}
		out.write(frame.put(body).array());
		out.flush();
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
