/*
 * Holds process-wide static state shared by the loader thread and the activities. This covers
 * server endpoints built from one host, file names used under the file root, the reply of the last
 * update query, and the loaded game class. Helpers report free external storage, pick a tip string
 * and load a native library.
 */
package com.td.loader.vc;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class Constants {
	public static int REAL_SCREEN_WIDTH = 800;
	public static int REAL_SCREEN_HEIGHT = 480;
	public static float scaleWidth, scaleHeight;
	public static boolean scaled = false;
	public static Activity context;
	/**
	 * Filled by CheckThread.checkVersion from the server reply; the directory of LAST_URI is also
	 * the base for resource downloads.
	 */
	public static String LAST_VERSION, LAST_URI, LAST_PATH, LAST_CRC, FULL_CRC;
	public static Class gameActivity;
	/**
	 * Flipped after each failed request, so retries alternate between direct and proxied
	 * connections.
	 */
	public static boolean needProxy = false;
	public static final String ip = "game-server.example";
	/** The carrier's HTTP proxy, used after a failed request; -Dmhcq.proxy points it elsewhere. */
	public static final String proxyIp = System.getProperty("mhcq.proxy", "10.0.0.172");
	public static final String DOWN_URI = "http://" + ip + ":3000/resources";
	public static final String UPDATE_URI = "http://" + ip + ":3000/update";
	public static final String UPDATE_APK_URI = "http://" + ip + ":3000/update/apk.jsp";
	public static final int SCREEN_WIDTH = 800;
	public static final int SCREEN_HEIGHT = 480;

	public static final String ROOT_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/.mhcq/";
	public static String VERSION_FILE = "version.txt";
	public static String SO_FILE = "libhellocpp.so";
	public static String DIFF_FILE = "path.diff";
	public static String NEW_FILE = "libhellocpp.so.new";
	public static String APK_FILE = "dsj.apk";
	public static boolean IS_SO = false;
	public static final String RESOURCE_LIST_FILE_NAME = "resources.crc";

	public static final String AllTips[] = {
		"欢迎来到莽荒传奇，正在为您加载游戏"
	};
	
	/**
	 * Returns the available bytes minus a margin of four blocks, or 0 if the query throws. For
	 * example, 1000 blocks of 4096 bytes gives 996*4096, and fewer than four free blocks gives a
	 * negative value.
	 */
	public static long ExternalStorageFree() {
		long freesp = 0;
		String sdcard;
		try {
			sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(new File(sdcard).getPath());
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			freesp = (blocks - 4) * blockSize;
		} catch (Exception e) {
		}
		return freesp;
	}

	public static String getRandomTip(){
		return AllTips[(int)(Math.random()*AllTips.length)];
	}
	
	/**
	 * An UnsatisfiedLinkError is printed and swallowed, so the caller gets no failure signal.
	 */
	public static void loadSo(String path) {
		try {
			System.load(path);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
}
