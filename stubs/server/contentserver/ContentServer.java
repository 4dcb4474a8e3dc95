/*
 * Stand-in for the app's content server at http://paperplanes.example: a small static file server
 * that answers each request by its path with the file under a folder, 404 for what is missing. The
 * app reaches it with its URLs unchanged once useAsProxy points the JVM's proxy settings at it.
 */
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer {

	private final HttpServer server;

	/**
	 * Serves the folder on the port, or on a free one when the port is 0.
	 */
	public ContentServer(File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	/**
	 * Sets http.proxyHost and http.proxyPort to this server, so requests for any http URL reach it.
	 */
	public ContentServer useAsProxy() {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}
}
