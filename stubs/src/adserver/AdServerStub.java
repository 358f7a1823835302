/*
 * Stand-in for the ad network's servers, which can't be had here. It is reached as the JVM's
 * HTTP proxy (http.proxyHost/http.proxyPort on 127.0.0.1), so the SDK's fixed URLs stay as
 * written, and it answers by path from an inventory folder of plain files:
 *   space.properties   the attributes of the <space> that getadspace.ashx returns
 *   ads/N.xml          ad N's document, served at /file/ad/XXXX/XXXX/<channel>.xml
 *   push.xml           the push message that push.ashx returns
 *   anything else      served at its own path (an .apk, an image)
 * Tracking requests (show, click, secondclick, down, install, adpush/...) get 200 and are
 * recorded in hits(). It decodes nothing.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdServerStub {
	private static final Pattern AD_PATH = Pattern.compile("/file/ad/([0-9a-f]{4})/([0-9a-f]{4})/\\w+\\.xml");
	private static final Pattern TRACK_PATH = Pattern.compile(
			"/(show|click|secondclick|down|install|adpush/\\w+)\\.ashx");

	private final File inventory;
	private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;

	public AdServerStub(File inventory) {
		this.inventory = inventory;
	}

	/** Starts on a free port of 127.0.0.1 and makes it the JVM's HTTP proxy. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The tracking requests received so far, each as its full URL. */
	public List<String> hits() {
		synchronized (hits) {
			return new ArrayList<String>(hits);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		System.out.println("[ad server] " + exchange.getRequestURI());
		Matcher ad = AD_PATH.matcher(path);
		if (path.endsWith("/getadspace.ashx")) {
			send(exchange, 200, spaceDocument().getBytes(StandardCharsets.UTF_8));
		} else if (ad.matches()) {
			sendFile(exchange, new File(inventory, "ads/" + Integer.parseInt(ad.group(1) + ad.group(2), 16) + ".xml"));
		} else if (path.endsWith("/push.ashx")) {
			sendFile(exchange, new File(inventory, "push.xml"));
		} else if (TRACK_PATH.matcher(path).matches()) {
			hits.add(exchange.getRequestURI().toString());
			send(exchange, 200, new byte[0]);
		} else {
			sendFile(exchange, new File(inventory, path));
		}
	}

	private String spaceDocument() throws IOException {
		Properties attributes = new Properties();
		try (InputStream in = new FileInputStream(new File(inventory, "space.properties"))) {
			attributes.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<space");
		for (String name : new TreeSet<String>(attributes.stringPropertyNames())) {
			sb.append(' ').append(name).append("=\"").append(escape(attributes.getProperty(name))).append('"');
		}
		sb.append(">\n");
		TreeSet<Integer> ids = new TreeSet<Integer>();
		File[] ads = new File(inventory, "ads").listFiles();
		for (File file : ads == null ? new File[0] : ads) {
			if (file.getName().matches("\\d+\\.xml")) {
				ids.add(Integer.valueOf(file.getName().replace(".xml", "")));
			}
		}
		for (int id : ids) {
			sb.append("  <ad id=\"").append(id).append("\"/>\n");
		}
		return sb.append("</space>\n").toString();
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	private static void sendFile(HttpExchange exchange, File file) throws IOException {
		if (file.isFile()) {
			send(exchange, 200, Files.readAllBytes(file.toPath()));
		} else {
			send(exchange, 404, new byte[0]);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
