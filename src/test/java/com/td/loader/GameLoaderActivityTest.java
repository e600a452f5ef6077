/*
 * Robolectric tests of GameLoaderActivity's library update. Each test serves files from a temp
 * folder through UpdateServer, launches the activity, waits for it to start GameActivityOld, and
 * checks libhellocpp.so in the app's files folder. setUp builds two versions, the bundled library
 * and a newer one with bytes appended, and deletes any installed copy. tearDown destroys the
 * activity and stops the server, which frees port 3000 for the next test.
 */
package com.td.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.td.host.UpdateServer;
import com.td.loader.vc.CheckSoThread;
import com.td.loader.vc.Constants;
import com.td.loader.vc.ProgressView;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.DeflaterOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import td.utils.CRC;

@RunWith(RobolectricTestRunner.class)
public class GameLoaderActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private byte[] bundled;
	private byte[] newer;
	private File serverDir;
	private File installed;
	private UpdateServer server;
	private ActivityController<GameLoaderActivity> controller;

	@Before
	public void setUp() throws Exception {
		// The newer library is the bundled bytes plus a trailing build mark, so its CRC differs
		// from the bundled one.
		bundled = Files.readAllBytes(new File("target/assets/libhellocpp.so").toPath());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(bundled);
		out.write("build 2".getBytes("UTF-8"));
		newer = out.toByteArray();
		serverDir = tmp.newFolder("server");
		// By default the server's current library is the newer one; a test that wants no update
		// overwrites it with the bundled bytes.
		Files.write(new File(serverDir, "libhellocpp.so").toPath(), newer);
		installed = new File(RuntimeEnvironment.getApplication().getFilesDir(), "libhellocpp.so");
		installed.delete();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.destroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	private ProgressView launch() throws Exception {
		controller = Robolectric.buildActivity(GameLoaderActivity.class).setup();
		// The first child of the content view is the loader's ProgressView, whose tips and status
		// the tests read.
		return (ProgressView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Tries up to 300 times, 100 ms apart, which is about 30 s. Each round idles the main looper
	 * first, so UI work posted from the loader's thread has run before the condition is checked.
	 */
	private static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	/** Runs the loader against the stand-in server until it opens the game screen. */
	private ProgressView loadGame() throws Exception {
		server = new UpdateServer(serverDir);
		ProgressView view = launch();
		Intent[] next = new Intent[1];
		// The lambda stores the started intent in a one-element array because a local captured by
		// a lambda must be effectively final.
		assertTrue(await(() -> (next[0] = shadowOf(controller.get()).getNextStartedActivity()) != null));
		assertEquals(GameActivityOld.class.getName(), next[0].getComponent().getClassName());
		// Besides starting the game screen, the loader finishes itself.
		assertTrue(controller.get().isFinishing());
		assertEquals(6, view.status);
		assertEquals("正在为您跳转", view.tips);
		return view;
	}

	@Test
	public void firstStartInstallsAndLoadsTheBundledLibraryWhenItIsCurrent() throws Exception {
		Files.write(new File(serverDir, "libhellocpp.so").toPath(), bundled);
		loadGame();
		assertArrayEquals(bundled, Files.readAllBytes(installed.toPath()));
		// The installed path must appear in /proc/self/maps, meaning the library was mapped into
		// this process, and no /resources download may have been made.
		assertTrue(new String(Files.readAllBytes(new File("/proc/self/maps").toPath())).contains(installed.getPath()));
		assertFalse(server.requests.toString().contains("/resources"));
	}

	@Test
	public void fullUpdateDownloadsAndInflatesTheServersLibrary() throws Exception {
		// With a .z file present, UpdateServer names it instead of the raw file, so the loader
		// must inflate the deflate stream to get the newer bytes.
		DeflaterOutputStream z = new DeflaterOutputStream(new FileOutputStream(new File(serverDir, "libhellocpp.so.z")));
		z.write(newer);
		z.close();
		loadGame();
		assertArrayEquals(newer, Files.readAllBytes(installed.toPath()));
		assertTrue(server.requests.contains("/resources?file=libhellocpp.so.z"));
	}

	@Test
	public void patchUpdatePatchesThePresentLibrary() throws Exception {
		// The patch file is named after the bundled library's CRC, so UpdateServer offers it with
		// a false whole-library flag. Diff.diff writes a bsdiff patch that turns the bundled bytes
		// into the newer ones.
		FileOutputStream patch = new FileOutputStream(new File(serverDir, CRC.getCRC(new DataInputStream(new ByteArrayInputStream(bundled))) + ".patch"));
		Diff.diff(bundled, newer, patch);
		patch.close();
		loadGame();
		assertArrayEquals(newer, Files.readAllBytes(installed.toPath()));
		assertFalse(Constants.IS_SO);
	}

	@Test
	public void aZipThatDoesNotInflateIsFetchedAgainWithoutTheZ() throws Exception {
		// Bytes that are not zlib make inflation fail. The loader then asks for the same name
		// without .z, and the request order checked below shows that.
		Files.write(new File(serverDir, "libhellocpp.so.z").toPath(), "not zlib".getBytes("UTF-8"));
		loadGame();
		assertArrayEquals(newer, Files.readAllBytes(installed.toPath()));
		int zip = server.requests.indexOf("/resources?file=libhellocpp.so.z");
		assertTrue(zip >= 0 && server.requests.indexOf("/resources?file=libhellocpp.so") > zip);
	}

	@Test
	public void withoutAServerTheLoaderAsksForTheNetworkAndKeepsTryingEverySecond() throws Exception {
		long start = System.currentTimeMillis();
		ProgressView view = launch();
		assertTrue(await(() -> "请检查网络连接是否可用！".equals(view.tips)));
		assertTrue(System.currentTimeMillis() - start >= 1000);
		Thread.sleep(300);
		assertEquals(1, view.status);
		assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof CheckSoThread && t.isAlive()));
	}

	@Test
	public void aLibraryWhoseCrcNeverMatchesStopsTheLoaderAfterThreeChecks() throws Exception {
		// A folder at the install path means no library file can be written there, so the local
		// CRC never matches the server's.
		installed.mkdirs(); // a library that can't be replaced
		server = new UpdateServer(serverDir);
		ProgressView view = launch();
		// The loader gives up with status -1 after exactly three /update requests. Its
		// CheckSoThread then ends, and no game screen is started.
		assertTrue(await(() -> view.status == -1));
		assertEquals("网络不稳定，数据源校验失败，请检查网络或者联系客服！", view.tips);
		assertEquals(3, server.requests.stream().filter(r -> r.startsWith("/update")).count());
		assertTrue(await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof CheckSoThread)));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void externalStorageFreeFollowsStatFs() {
		// The expected value is the available block count less 4, times the 4096-byte block:
		// (1,000,000 − 4) × 4096 = 4,095,983,616.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 1000000, 1000000);
		assertEquals((1000000 - 4) * 4096L, Constants.ExternalStorageFree());
	}
}
