/*
 * Stand-in for the update server that VerCheckMgr asks, which can't be had: a tiny HTTP server on
 * this machine, at the address of the torvira.update.server setting, that answers the version
 * check with the version code of the package it holds and serves that package on its path.
 */
package com.torvira.music.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class UpdateServer {

	private static HttpServer iServer;

	private UpdateServer() {
	}

	/** Serves the package, of the version code given, until stopped. */
	public static synchronized void start(int versionCode, byte[] pkg) throws IOException {
		stop();
		String[] address = System.getProperty("torvira.update.server").split(":");
		iServer = HttpServer.create(new InetSocketAddress(address[0], Integer.parseInt(address[1])), 0);
		iServer.createContext("/NBoxAndrWeb/servlet/com.torvira.CheckNBoxAndrVer",
				x -> reply(x, String.valueOf(versionCode).getBytes(StandardCharsets.US_ASCII)));
		iServer.createContext("/NBoxAndrWeb/NBoxAndroid.apk", x -> reply(x, pkg));
		iServer.start();
	}

	public static synchronized void stop() {
		if (iServer != null) {
			iServer.stop(0);
			iServer = null;
		}
	}

	private static void reply(HttpExchange x, byte[] body) throws IOException {
		x.sendResponseHeaders(200, body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}
}
