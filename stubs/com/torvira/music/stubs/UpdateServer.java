/*
 * Stand-in for the update server that VerCheckMgr asks, which can't be had: a tiny HTTPS server on
 * this machine, at the address of the torvira.update.server setting, that answers the version
 * check with the version code of the package it holds and serves that package on its path. Its
 * key and certificate are in update-server.p12; the device trusts that certificate, as a device
 * trusts the real server's.
 */
package com.torvira.music.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class UpdateServer {

	private static final char[] PASSWORD = "torvira".toCharArray();

	private static HttpsServer iServer;

	private UpdateServer() {
	}

	/** Serves the package, of the version code given, until stopped. */
	public static synchronized void start(int versionCode, byte[] pkg) throws IOException {
		stop();
		String[] address = System.getProperty("torvira.update.server").split(":");
		iServer = HttpsServer.create(new InetSocketAddress(address[0], Integer.parseInt(address[1])), 0);
		iServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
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

	/** The server's key, and the device's trust in its certificate. */
	private static SSLContext tls() throws IOException {
		try (InputStream in = UpdateServer.class.getResourceAsStream("/update-server.p12")) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, PASSWORD);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, PASSWORD);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keys);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
			return tls;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static void reply(HttpExchange x, byte[] body) throws IOException {
		x.sendResponseHeaders(200, body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}
}
