package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the wallpapers API (http://wallpapers.example), which can't be had here. It serves
 * a folder holding one subfolder of image files per category:
 * <ul>
 * <li>GET /api/photo/&lt;category&gt;/&lt;n&gt;-&lt;page&gt;-&lt;n&gt;-&lt;n&gt;-&lt;n&gt; gives that
 * page of the category's images, {@value #PAGE_SIZE} a page in name order, as
 * {"images": ["http://wallpapers.example/images/&lt;category&gt;/&lt;file&gt;", ...]}; the
 * category "random" draws them from all categories; a page past the end or an unknown category
 * gives an empty list.</li>
 * <li>GET /images/&lt;category&gt;/&lt;file&gt; gives the file's bytes.</li>
 * </ul>
 * Run: java stubs/api/WallpapersApiStub.java PORT FOLDER (port 0 takes a free one; the port is
 * printed). The app reaches it as its HTTP proxy.
 */
public class WallpapersApiStub {

	static final int PAGE_SIZE = 5;
	static final String HOST = "http://wallpapers.example";

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Listening on port " + server.getAddress().getPort());
	}

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/photo/", exchange -> page(exchange, folder));
		server.createContext("/images/", exchange -> image(exchange, folder));
		server.start();
		return server;
	}

	private static void page(HttpExchange exchange, File folder) throws IOException {
		String[] path = exchange.getRequestURI().getPath().substring("/api/photo/".length()).split("/");
		String[] numbers = path[path.length - 1].split("-");
		if (path.length != 2 || numbers.length != 5 || !numbers[1].matches("[1-9][0-9]{0,8}")) {
			send(exchange, 400, "Expected /api/photo/<category>/<n>-<page>-<n>-<n>-<n>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		List<String> images = new ArrayList<>();
		File[] categories = path[0].equals("random") ? folder.listFiles(File::isDirectory)
				: new File[] { new File(folder, path[0]) };
		for (File category : categories == null ? new File[0] : categories) {
			File[] files = category.listFiles(File::isFile);
			for (File file : files == null ? new File[0] : files) {
				images.add(HOST + "/images/" + category.getName() + "/" + file.getName());
			}
		}
		if (path[0].equals("random")) {
			Collections.shuffle(images);
		} else {
			Collections.sort(images);
		}
		int from = Math.min(images.size(), (Integer.parseInt(numbers[1]) - 1) * PAGE_SIZE);
		StringBuilder json = new StringBuilder("{\"images\":[");
		for (String image : images.subList(from, Math.min(images.size(), from + PAGE_SIZE))) {
			json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append('"').append(image).append('"');
		}
		send(exchange, 200, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void image(HttpExchange exchange, File folder) throws IOException {
		File file = new File(folder, exchange.getRequestURI().getPath().substring("/images/".length()));
		if (file.isFile()) {
			send(exchange, 200, Files.readAllBytes(file.toPath()));
		} else {
			send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
