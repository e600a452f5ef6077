package com.td.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdalin.Utils;
import com.td.host.UpdateServer;
import com.td.loader.vc.CheckThread;
import com.td.loader.vc.Constants;
import com.td.loader.vc.ProgressView;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckThreadTest {

	private GameLoaderActivity launcher;

	@Before
	public void setUp() throws Exception {
		// Deletes the ROOT_DIR tree deepest-first, since reverse path order puts children before
		// their folders and File.delete cannot remove a non-empty folder. No package or resource
		// list from an earlier test survives.
		File root = new File(Constants.ROOT_DIR);
		if (root.exists()) {
			try (Stream<Path> files = Files.walk(root.toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		// The activity is only constructed, not created, so none of its lifecycle callbacks run.
		// It serves as the Context and as the activity that starts the game screen.
		launcher = Robolectric.buildActivity(GameLoaderActivity.class).get();
		Constants.context = launcher;
		Utils.actionActivity = launcher;
		Constants.gameActivity = null;
		Constants.needProxy = false;
	}

	/**
	 * The running flag must be set before start(). The join waits at most 30 s, then idling the
	 * main looper applies whatever the thread posted to the UI.
	 */
	private ProgressView run(CheckThread thread, ProgressView view) throws Exception {
		view.activity = launcher;
		thread.running = true;
		thread.start();
		thread.join(30000);
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	@Test
	public void updatesThePackageAndResourcesThenEntersTheGame() throws Exception {
		// The server folder supplies game.jar, version.txt and the res files that the old-loader
		// protocol and the plain file downloads read.
		File dir = new File("stubs/game/files");
		UpdateServer server = new UpdateServer(dir);
		try {
			ProgressView view = new ProgressView(launcher);
			run(new CheckThread(view), view);
			// Status 6 goes with the hand-over checked next: the game class is set and
			// GameActivityOld is the next activity started.
			assertEquals(6, view.status);
			assertEquals(GameActivity.class, Constants.gameActivity);
			assertEquals(GameActivityOld.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
			assertTrue(server.requests.contains("/game.jar"));
			File ui = new File(Constants.ROOT_DIR + "res/ui.txt");
			assertEquals(new String(Files.readAllBytes(new File(dir, "res/ui.txt").toPath())), new String(Files.readAllBytes(ui.toPath())));
			String list = new String(Files.readAllBytes(new File(Constants.ROOT_DIR + "resources.crc").toPath()));
			// The saved resources.crc must list each served resource with its path and CRC,
			// separated by a comma.
			assertTrue(list.contains("res/ui.txt,2078b981") && list.contains("res/map.txt,8840ccc1"));

			// a second run trusts the saved list and downloads nothing, even for a changed file
			Files.write(ui.toPath(), "changed".getBytes());
			// Clearing the log makes the count below show that the second run made only the
			// version request and fetched no file.
			server.requests.clear();
			view = new ProgressView(launcher);
			run(new CheckThread(view), view);
			assertEquals(6, view.status);
			assertEquals(1, server.requests.size());
			assertTrue(server.requests.get(0).startsWith("/update"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aPackageThatFailsItsCrcLeavesTheInstalledJarInPlace() throws Exception {
		// A pre-installed jar at the package path lets the test prove that a bad download never
		// replaces it.
		File jar = new File(Constants.ROOT_DIR + Constants.SO_FILE);
		jar.getParentFile().mkdirs();
		Files.write(jar.toPath(), "installed".getBytes());
		// a game server whose package does not match the CRC it gives for it
		List<String> requests = new CopyOnWriteArrayList<String>();
		// This server takes port 3000 on loopback, the port the loader's game server address uses,
		// in place of UpdateServer.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 3000), 0);
		server.createContext("/", ex -> {
			requests.add(ex.getRequestURI().getPath());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(body);
			if (ex.getRequestURI().getPath().equals("/update")) {
				// This is the old-loader reply of four UTF strings: version, package URL, package
				// CRC and full CRC. Both CRCs are "1", which the served bytes do not match.
				for (String s : new String[] { "2", "http://game-server.example:3000/game.jar", "1", "1" }) {
					out.writeUTF(s);
				}
			} else {
				// Every other path, /game.jar included, returns bytes whose CRC differs from the
				// announced one.
				out.writeBytes("damaged");
			}
			ex.sendResponseHeaders(200, body.size());
			body.writeTo(ex.getResponseBody());
			ex.close();
		});
		server.start();
		try {
			ProgressView view = new ProgressView(launcher);
			run(new CheckThread(view), view);
			assertEquals(6, view.status);
			// The package is fetched once and retried once, yet the run still ends at status 6 and
			// the installed jar keeps its content.
			assertEquals(2, requests.stream().filter("/game.jar"::equals).count());
			assertEquals("installed", new String(Files.readAllBytes(jar.toPath())));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void afterAFailureTheProxyOnLoopbackIsTriedThenTheNetworkIsBlamed() throws Exception {
		assertEquals("127.0.0.1", Constants.proxyIp);
		ProgressView view = new ProgressView(launcher);
		view.activity = launcher;
		CheckThread thread = new CheckThread(view);
		thread.running = true;
		try {
			// A listener on port 80 of the proxy address acts as the proxy. With nothing serving
			// port 3000, the loader retries through it and sends an absolute-URI POST, as HTTP
			// proxies receive.
			ServerSocket proxy = new ServerSocket(80, 5, InetAddress.getByName(Constants.proxyIp));
			proxy.setSoTimeout(10000);
			thread.start();
			try (Socket s = proxy.accept()) {
				String request = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
				assertTrue(request, request.startsWith("POST http://game-server.example:3000/update"));
				// A 502 reply makes the proxied attempt fail too.
				s.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes());
			}
			proxy.close();
			// Polls for up to about 10 s for the network-error tip, because this thread keeps
			// running and cannot simply be joined.
			for (int i = 0; i < 100 && !"请检查网络连接是否可用！".equals(view.tips); i++) {
				Thread.sleep(100);
			}
			assertEquals("请检查网络连接是否可用！", view.tips);
			assertEquals(1, view.status);
		} finally {
			// Clearing running lets the thread's loop end, and the check after the join requires
			// that to happen within 5 s.
			thread.running = false;
			thread.join(5000);
		}
		assertFalse(thread.isAlive());
	}
}
