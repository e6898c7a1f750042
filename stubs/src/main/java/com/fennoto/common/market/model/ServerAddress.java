/*
 * Filled by MarketConfig.toServer.
 */
package com.fennoto.common.market.model;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * a server's host and port, and the name shown in the server chooser.
 */
public class ServerAddress {
	public String host;
	public int port;
	public String name;
}
