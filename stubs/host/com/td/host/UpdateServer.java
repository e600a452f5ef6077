// Stand-in for the game's update servers (stubs/): update-server.example:3000 and game-server.example:3000,
// which stubs/hosts points at this machine. It answers both protocols from the folder it is given.
package com.td.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import td.utils.CRC;

public class UpdateServer {

	public static final String SO_FILE = "libhellocpp.so";
	public static final String GAME_PACKAGE = "game.jar";

	/** Each request's path and query, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;
	private final File dir;

	public UpdateServer(File dir) throws IOException {
		this.dir = dir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 3000), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String path = ex.getRequestURI().getPath();
		requests.add(path + (query == null ? "" : "?" + query));
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		if (path.equals("/update") && ex.getRequestHeaders().getFirst("Host").startsWith("game-server")) {
			// the older loader: body UTF version; answers version, package URI, its CRC and full CRC
			new DataInputStream(ex.getRequestBody()).readUTF();
			String crc = CRC.getCRC(new File(dir, GAME_PACKAGE));
			out.writeUTF(new String(Files.readAllBytes(new File(dir, "version.txt").toPath()), "UTF-8").trim());
			out.writeUTF("http://" + ex.getRequestHeaders().getFirst("Host") + "/" + GAME_PACKAGE);
			out.writeUTF(crc);
			out.writeUTF(crc);
		} else if (path.equals("/update")) {
			// the library loader: crc=<client's CRC>; answers the latest CRC, what to fetch, and whether it is the whole library
			String clientCrc = param(query, "crc");
			out.writeUTF(CRC.getCRC(new File(dir, SO_FILE)));
			if (new File(dir, clientCrc + ".patch").isFile()) {
				out.writeUTF(clientCrc + ".patch");
				out.writeBoolean(false);
			} else {
				out.writeUTF(new File(dir, SO_FILE + ".z").isFile() ? SO_FILE + ".z" : SO_FILE);
				out.writeBoolean(true);
			}
		} else {
			// a file: /resources?file=<name>, or /<name>
			String name = path.equals("/resources") ? param(query, "file") : path.substring(1);
			File file = new File(dir, name);
			if (!file.isFile()) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			out.write(Files.readAllBytes(file.toPath()));
		}
		ex.sendResponseHeaders(200, body.size());
		OutputStream os = ex.getResponseBody();
		body.writeTo(os);
		os.close();
	}

	private static String param(String query, String key) throws IOException {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(key + "=")) {
				return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
			}
		}
		return "";
	}
}
