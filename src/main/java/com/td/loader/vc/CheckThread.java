/*
 * Runs a game loader's startup as a state machine on a worker thread. run loops on view.status,
 * and each step method does its work and then writes the next status back into the shared
 * ProgressView, which also carries the tip text and progress percent shown to the user. The steps
 * run in this order: 0 copies the bundled native file if it is absent, 1 asks the update server
 * for the latest version and CRCs, 2 downloads a replacement, 3 loads the game class from that
 * file, 4 verifies and fetches resource files, and 5 enters the game. Server replies are stored in
 * Constants statics, so status 1 must run before the steps that read them.
 */
package com.td.loader.vc;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.td.loader.GameLoaderActivity;
import com.td.utils.FileUtils;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import td.utils.CRC;

public class CheckThread extends Thread {
	/** 下载的BLOCK大小 */
	private static final int BLOCK_SIZE = 8 * 1024;
	/**
	 * Shared with the UI: status selects the next step, while tips and progress are written here
	 * for display.
	 */
	private ProgressView view;
	/**
	 * Counts network failures in checkVersion and checkVersionAPK and is never reset, so every
	 * failure from the second one on sets the network warning tip.
	 */
	private int retryCnt = 0;
	/**
	 * Must be true before start() or run exits at once; clearing it ends the loop after the
	 * current step.
	 */
	public boolean running = false;
	public boolean isPause = false;
	/**
	 * Time the installer was last launched; needWaitInstall holds off APK checks for 20 seconds
	 * after it.
	 */
	private long lastInstallTime = 0L;
	/**
	 * Failed attempts in checkPackage; at two the loader gives up downloading and loads whatever
	 * native file exists.
	 */
	private int checkPkgFailCnt = 0;

	public CheckThread(ProgressView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// The loop ends when running is cleared, when status reaches 6, or when it goes negative
		// (loadJar sets -1). A step that fails without changing status simply runs again on the
		// next pass.
		while (running && view.status != 6 && view.status >= 0) {
			switch (view.status) {
			// 初始化so文件
			case 0:
				init();
				break;
			// 检查VC资源包版本
			case 1:
				checkVersion();
				break;
			// 检查VC资源包有无全量更新包存在，有更新
			case 2:
				checkPackage();
				break;
			// 加载jar包
			case 3:
				loadJar();
				break;
			// 检查资源
			case 4:
				checkResources();
				break;
			// 资源检查完成，进入游戏
			case 5:
				// Status is set to 6 before enterGame so the loop exits after this pass and the
				// game is entered once.
				view.status = 6;
				view.activity.enterGame();
				break;
			case 6:
				return;
			default:
				break;
			}
		}
	}

	/**
	 * Moves to status 1 whether or not the copy succeeded; copyResFromJar's null result is
	 * ignored.
	 */
	private void init() {
		File file = new File(FileUtils.getFileRoot() + Constants.SO_FILE);
		if (file.exists()) {
			view.status = 1;
		} else {
			copyResFromJar(CheckThread.class, Constants.SO_FILE);
			view.status = 1;
		}
	}

	/**
	 * Cached by getVersion: version comes from the first line of the version file, and currCRC is
	 * the CRC of the local native file (it stays null if that file was absent).
	 */
	private String version;
	private String currCRC;

	/**
	 * Computes the values once and then returns the cached string. The default is returned and
	 * kept when the native file, the version file or its first line is missing or blank, or on a
	 * read error.
	 */
	private String getVersion() {
		if (version == null) {
			version = "kk.0.0";
			File soFile = new File(FileUtils.getFileRoot() + Constants.SO_FILE);
			if (!soFile.exists()) {
				return version;
			}
			currCRC = CRC.getCRC(soFile);

			File file = new File(FileUtils.getFileRoot()
					+ Constants.VERSION_FILE);
			if (!file.exists()) {
				return version;
			}
			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				String tmp = br.readLine();
				br.close();
				if (tmp == null || "".equals(tmp.trim())) {
					return version;
				}
				version = tmp.trim();
				return version;
			} catch (IOException e) {
				return version;
			}
		}
		return version;
	}

	/**
	 * True while paused or within 20000 ms of the last install launch; for example, an install at
	 * t=0 blocks checks until t=20000.
	 */
	private boolean needWaitInstall() {
		return isPause
				|| (System.currentTimeMillis() - lastInstallTime < 20000L);
	}

	/**
	 * Posts the app's versionName and package name as two writeUTF strings. The reply is a
	 * boolean, followed by a CRC and a URL when an update is needed, which go to checkApk; no
	 * update resets status to 0. While waiting it only sleeps 300 ms, so the caller polls.
	 */
	private void checkVersionAPK() {
		try {
			if (needWaitInstall()) {
				try {
					Thread.sleep(300);
				} catch (Exception e) {
				}
				return;
			}
			URL url = new URL(Constants.UPDATE_APK_URI);
			HttpURLConnection conn;
			if (Constants.needProxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						Constants.proxyIp, 80));// 代理服务器地址
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(20000);
			conn.connect();
			String version = getVersionName();
			String p = Constants.context.getPackageName();
			OutputStream os = conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.writeUTF(version);
			dos.writeUTF(p);
			dos.flush();
			dos.close();
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			boolean needUpdate = dis.readBoolean();
			if (needUpdate) {
				String crc = dis.readUTF();
				String destUrl = dis.readUTF();
				checkApk(destUrl, crc);
			} else {
				view.status = 0;
			}
			dis.close();
		} catch (Exception e) {
			// Each failure flips between direct and proxied connections for the next try, and the
			// 1 s sleep paces the retries.
			Constants.needProxy = !Constants.needProxy;
			retryCnt++;
			if (retryCnt >= 2) {
				view.tips = "请检查网络连接是否可用！";
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
			}
		}
	}

	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = Constants.context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(
				Constants.context.getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * Posts the cached local version and reads four UTF strings in order: latest version, package
	 * URI, latest CRC and full CRC. A local file matching either CRC goes straight to loading (3).
	 * Otherwise the copy bundled on the classpath is tried, and only if it also mismatches is
	 * status 2 chosen.
	 */
	private void checkVersion() {
		try {
			String version = getVersion();
			String packageName = null;
			try {
				packageName = Constants.context.getPackageName();
			} catch (Exception e) {
			}
			String urlString = Constants.UPDATE_URI
					+ (packageName == null ? "" : ("?package=" + packageName));
			URL url = new URL(urlString);
			HttpURLConnection conn;
			if (Constants.needProxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						Constants.proxyIp, 80));// 代理服务器地址
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(20000);// 连接超时20秒
			conn.connect();
			OutputStream os = conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.writeUTF(version);
			dos.flush();
			dos.close();
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			Constants.LAST_VERSION = dis.readUTF();
			Constants.LAST_URI = dis.readUTF();
			Constants.LAST_CRC = dis.readUTF();
			Constants.FULL_CRC = dis.readUTF();

			// currCRC is null when no native file existed when getVersion ran, which forces the
			// bundled or download path.
			if (currCRC != null
					&& (currCRC.equals(Constants.LAST_CRC) || currCRC
							.equals(Constants.FULL_CRC))) {
				view.status = 3;
			} else {
				// 可用jar包内资源进行升级
				try {
					InputStream in = CheckThread.class
							.getResourceAsStream("/" + Constants.SO_FILE);
					DataInputStream din = new DataInputStream(in);
					String crcInJar = CRC.getCRC(din);
					din.close();
					if (crcInJar != null
							&& (crcInJar.equals(Constants.LAST_CRC) || crcInJar
									.equals(Constants.FULL_CRC))) {
						copyResFromJar(CheckThread.class, Constants.SO_FILE);
						view.status = 3;
					} else {
						view.status = 2;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A missing bundled resource or a CRC error also falls back to downloading.
					view.status = 2;
				}
			}
			dis.close();
		} catch (Exception e) {
			// Status stays 1, so run calls this again with the other connection mode.
			Constants.needProxy = !Constants.needProxy;
			retryCnt++;
			if (retryCnt >= 2) {
				view.tips = "请检查网络连接是否可用！";
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Downloads the APK only when the file on disk is missing or its CRC differs from the
	 * server's; otherwise it reuses the existing file. Either way it launches the installer.
	 * Failures end in a 1 s pause and nothing else.
	 */
	private void checkApk(String destUrl, String crc) {
		try {
			File file = new File(FileUtils.getFileRoot() + Constants.APK_FILE);
			String currentCrc = CRC.getCRC(file);
			if (currentCrc == null || !currentCrc.equals(crc)) {
				URL url = new URL(destUrl);
				HttpURLConnection conn;
				if (Constants.needProxy) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP,
							new InetSocketAddress(Constants.proxyIp, 80));// 代理服务器地址
					conn = (HttpURLConnection) url.openConnection(proxy);
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");
				conn.connect();
				// parseInt throws when the Content-Length header is absent, which sends the
				// attempt to the catch.
				int contentLength = Integer.parseInt(conn
						.getHeaderField("Content-Length"));
				File outputFile = new File(FileUtils.getFileRoot()
						+ Constants.APK_FILE);
				if (!outputFile.getParentFile().exists()) {
					outputFile.getParentFile().mkdirs();
				}
				DataOutputStream dos = new DataOutputStream(
						new FileOutputStream(outputFile));
				view.tips = "下载更新包(" + (contentLength / 1024) + "K)";
				DataInputStream dis = new DataInputStream(
						conn.getInputStream());
				byte data[] = new byte[BLOCK_SIZE];
				int len = 0;
				int sum = 0;
				while ((len = dis.read(data)) > 0) {
					dos.write(data, 0, len);
					sum += len;
					// The long cast keeps sum*100 from overflowing int for files above about 21
					// MB; for example, 4096 of 8192 bytes gives 50.
					view.progress = (int) ((long) sum * 100 / contentLength);
				}
				dos.flush();
				dos.close();
				dis.close();
				installApk(outputFile.getAbsolutePath());
			} else {
				view.tips = "已下载更新包100%，请您安装";
				view.progress = 99;
				installApk(file.getAbsolutePath());
			}
		} catch (Exception e) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Opens the system package installer on the file and records the time for needWaitInstall.
	 */
	private void installApk(String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(fileName)),
				"application/vnd.android.package-archive");
		Constants.context.startActivity(intent);
		lastInstallTime = System.currentTimeMillis();
	}

	/**
	 * Downloads LAST_URI into NEW_FILE and accepts it only if its CRC equals LAST_CRC or FULL_CRC.
	 * It is then renamed onto the native file name and the status moves to loading.
	 */
	private void checkPackage() {
		// 存在一个全量更新包
		try {
			URL url = new URL(Constants.LAST_URI);
			HttpURLConnection conn;
			if (Constants.needProxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						Constants.proxyIp, 80));// 代理服务器地址
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.connect();
			int contentLength = Integer.parseInt(conn
					.getHeaderField("Content-Length"));
			// 先下载到新文件，校验通过后才替换现有的jar包
			File outputFile = new File(FileUtils.getFileRoot()
					+ Constants.NEW_FILE);
			if (!outputFile.getParentFile().exists()) {
				outputFile.getParentFile().mkdirs();
			}
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(
					outputFile));
			view.tips = "下载更新包(" + (contentLength / 1024) + "K)";
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			byte data[] = new byte[BLOCK_SIZE];
			int len = 0;
			int sum = 0;
			while ((len = dis.read(data)) > 0) {
				dos.write(data, 0, len);
				sum += len;
				view.progress = (int) ((long) sum * 100 / contentLength);
			}
			dos.flush();
			dos.close();
			dis.close();
			String crc = CRC.getCRC(outputFile);
			// Throwing on a mismatch counts it as a failed attempt and leaves the existing native
			// file in place.
			if (!Constants.LAST_CRC.equals(crc) && !Constants.FULL_CRC.equals(crc)) {
				throw new IOException("CRC " + crc);
			}
			outputFile.renameTo(new File(FileUtils.getFileRoot() + Constants.SO_FILE));
			view.status = 3;
		} catch (Exception e) {
			// 最多重试2次
			checkPkgFailCnt++;
			// The first failure sleeps 1 s and stays at status 2 to retry; the second goes on to
			// loading anyway.
			if (checkPkgFailCnt >= 2) {
				view.status = 3;
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
				}
			}
		}
	}

	/**
	 * Opens the native file path as a dex container, with the app files dir for optimized output
	 * and the loader's class loader as parent. It loads GameActivity into Constants.gameActivity,
	 * which checkResources then reads. Failure sets status -1, which ends run.
	 */
	private void loadJar() {
		GameLoaderActivity activity = view.activity;
		ClassLoader cl = new DexClassLoader(FileUtils.getFileRoot()
				+ Constants.SO_FILE, activity.getFilesDir().getAbsolutePath(),
				null, GameLoaderActivity.class.getClassLoader());
		try {
			Constants.gameActivity = cl
					.loadClass("com.td.loader.GameActivity");
			view.status = 4;
		} catch (Exception e) {
			e.printStackTrace();
			view.tips = "网络不稳定，数据源校验失败，请检查网络或者联系客服！";
			view.status = -1;
		}
	}

	/**
	 * Copies only when the file is absent, so earlier downloaded or updated files are kept.
	 */
	private void copyResFromJarIfNotExists(String name) {
		File file = new File(FileUtils.getFileRoot() + name);
		if (!file.exists()) {
			copyResFromJar(CheckThread.class, name);
		}
	}

	/**
	 * Seeds a fixed set of bundled resources, then checks each line of resources.crc from the game
	 * class's classpath against the saved list and the actual files. Lines not confirmed go to
	 * missMap and are downloaded. Status 5 is set even if this throws.
	 */
	private void checkResources() {
		try {
			view.tips = "检查资源文件";
			copyResFromJarIfNotExists("actionfile/action");
			copyResFromJarIfNotExists("actionres/cut");
			copyResFromJarIfNotExists("actionres/png");
			copyResFromJarIfNotExists("actionres/tz");
			copyResFromJarIfNotExists("mapres/png");
			copyResFromJarIfNotExists("npc/png");
			copyResFromJarIfNotExists("partner/png");
			copyResFromJarIfNotExists("story/png");
			copyResFromJarIfNotExists("icon/png");

			Map<String, String> oldMap = getOldResMap();
			Map<String, String> newMap = new HashMap<String, String>();
			Map<String, String> missMap = new HashMap<String, String>();
			// 资源列表：每行 "文件名,crc"
			InputStream in = Constants.gameActivity.getResourceAsStream("/resources.crc");
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line = null;
			int cnt = 0;
			while ((line = br.readLine()) != null) {
				InputStream is = null;
				try {
					line = line.replace("\\", "/");
					String tmp[] = line.split(",");
					String name = tmp[0];
					String crc = tmp[1];
					String oldCrc = oldMap.get(name);
					File assets = new File(FileUtils.getFileRoot() + name);
					// Prefers the extracted file and falls back to the copy bundled on the
					// loader's classpath.
					if (assets.exists()) {
						is = new FileInputStream(assets);
					} else {
						is = CheckThread.class.getResourceAsStream("/" + name);
					}
					// When the saved list already records this CRC and the file can be opened, the
					// hash is not recomputed.
					if (oldCrc != null && oldCrc.equals(crc) && is != null) {
						newMap.put(name, crc);
					} else {
						if (is != null
								&& CRC.getCRC(new DataInputStream(is))
										.equals(crc)) {
							newMap.put(name, crc);
							// continue still runs finally to close the stream but skips the
							// counter below.
							continue;
						}
						missMap.put(name, crc);
					}
				} catch (Exception e) {
					// A line without a comma throws here, and that entry lands in neither map.
					Log.e("检查UI资源异常", "" + e.getMessage());
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
						}
					}
				}
				// Requests garbage collection once every 101 counted entries.
				if (++cnt > 100) {
					cnt = 0;
					System.gc();
				}
			}
			br.close();
			view.progress = 100;
			// Saving before downloading keeps the verified entries even if every download fails.
			saveNewResourceListFile(newMap);
			downloadResource(missMap, newMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		view.status = 5;
	}

	/**
	 * Copies the classpath resource "/"+name to the same relative path under the file root. Any
	 * failure, including a missing resource, returns null.
	 */
	private File copyResFromJar(Class clazz, String name) {
		try {
			File file = new File(FileUtils.getFileRoot() + name);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			InputStream in = clazz.getResourceAsStream("/" + name);
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(
					file));
			byte data[] = new byte[BLOCK_SIZE];
			int len = 0;
			while ((len = in.read(data)) != -1) {
				dos.write(data, 0, len);
			}
			dos.flush();
			dos.close();
			in.close();
			return file;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Fetches each missing file from the directory of LAST_URI joined with its relative name; for
	 * example, a URI ending dir/pkg and the name icon/png give dir/icon/png. Each success is added
	 * to newMap and the list file is rewritten at once. Failed files stay out of the list and are
	 * checked again on the next launch.
	 */
	private void downloadResource(Map<String, String> missMap,
			Map<String, String> newMap) {
		int cnt = 0;
		for (String name : missMap.keySet()) {
			cnt++;
			try {
				int index = Constants.LAST_URI.lastIndexOf("/");
				URL url = new URL(Constants.LAST_URI.substring(0, index + 1)
						+ name);
				HttpURLConnection conn;
				if (Constants.needProxy) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP,
							new InetSocketAddress(Constants.proxyIp, 80));// 代理服务器地址
					conn = (HttpURLConnection) url.openConnection(proxy);
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");
				conn.connect();
				int contentLength = Integer.parseInt(conn
						.getHeaderField("Content-Length"));
				File outputFile = new File(FileUtils.getFileRoot() + name);
				if (!outputFile.getParentFile().exists()) {
					outputFile.getParentFile().mkdirs();
				}
				DataOutputStream dos = new DataOutputStream(
						new FileOutputStream(outputFile));
				// cnt counts attempts, failed ones included, so the tip shows the position in the
				// list.
				view.tips = "下载资源文件(" + cnt + "/" + missMap.size() + ")";
				DataInputStream dis = new DataInputStream(
						conn.getInputStream());
				byte data[] = new byte[BLOCK_SIZE];
				int len = 0;
				int sum = 0;
				while ((len = dis.read(data)) > 0) {
					dos.write(data, 0, len);
					sum += len;
					view.progress = (int) ((long) sum * 100 / contentLength);
				}
				dos.flush();
				dos.close();
				dis.close();
				newMap.put(name, missMap.get(name));
				saveNewResourceListFile(newMap);
			} catch (Exception e) {
				// 单个文件失败时继续下载下一个
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the name,crc lines written by saveNewResourceListFile, turning backslashes into
	 * slashes as checkResources does. When the file is absent it creates an empty one and returns
	 * an empty map.
	 */
	private Map<String, String> getOldResMap() throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		File file = new File(FileUtils.getFileRoot()
				+ Constants.RESOURCE_LIST_FILE_NAME);
		if (file.exists()) {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = br.readLine()) != null) {
				line = line.replace("\\", "/");
				String tmp[] = line.split(",");
				map.put(tmp[0], tmp[1]);
			}
		} else {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
		}
		return map;
	}

	/**
	 * Rewrites the whole list with one name,crc line per entry; the line order follows HashMap
	 * iteration.
	 */
	private void saveNewResourceListFile(Map<String, String> newMap)
			throws IOException {
		FileWriter fw = new FileWriter(FileUtils.getFileRoot()
				+ Constants.RESOURCE_LIST_FILE_NAME);
		for (Map.Entry<String, String> e : newMap.entrySet()) {
			fw.write(e.getKey() + "," + e.getValue() + "\n");
		}
		fw.close();
	}
}
