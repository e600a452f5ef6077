/*
 * A background update thread that makes sure a current copy of the game library is installed and
 * then loads it. It does this by stepping a state machine kept in the shared ProgressView's status
 * field, and it also writes that view's progress and tips fields. Starting from a bundled asset,
 * it asks the update server for the expected CRC and package path. It then either downloads a full
 * file or a bsdiff patch, applies it, and verifies the result by CRC. Once the check passes, it
 * loads the library and calls the activity's enterGame.
 */
package com.td.loader.vc;

import com.td.utils.FileUtils;
import com.td.utils.ZLibUtils;
import com.evdalin.PlatformAndroid;
import com.evdalin.Utils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import td.utils.BSDiff;
import td.utils.CRC;

public class CheckSoThread extends Thread {

	/**
	 * Block size for both the file copies and the download loop.
	 */
	private static final int BLOCK_SIZE = 8192;

	/**
	 * Count of failed version requests. From the second failure on, a network tip is shown.
	 */
	private int retryCnt = 0;
	/**
	 * Count of CRC mismatches seen by checkSo. The third mismatch ends the thread with status -1.
	 */
	private int retryCheckTimes = 0;

	private String version;

	/**
	 * CRC of the installed library. It is filled by getVersion and cleared by checkSo before a
	 * retry.
	 */
	private String currCRC;

	/**
	 * Must be set to true before start(), because run returns at once while it is false.
	 */
	public boolean running = false;
	public boolean isPause = false;

	private ProgressView view;

	/**
	 * Whether the compressed package is requested. checkSo turns it off after a failed unzip or on
	 * the second mismatch.
	 */
	private boolean isDownZip = true;
	/**
	 * Holds the result of ZLibUtils.unzipOneFile. Any non-zero value makes checkSo switch to the
	 * uncompressed package.
	 */
	private int unZipStatus = 0;
	

	private long lastInstallTime = 0;

	/**
	 * Download failure count. It is never reset, so from the second failure on, checkPackage goes
	 * straight to status 7.
	 */
	private int checkPkgFailCnt = 0;

	public CheckSoThread(ProgressView view) {
        Utils.ensureLoadFd();

		this.view = view;
	}

	@Override
	public void run() {
		// Each step sets the next status. The path is 0 init, 1 version query, then either 3 load
		// or 2 download, 7 apply, back to 1 or 3, then 5 enter. Any negative status or 6 ends the
		// loop. Case 5 sets 6 before enterGame, so no further iteration follows.
		while (running && view.status != 6
				&& view.status >= 0) {
			switch (view.status) {
			case 0:
				init();
				break;
			case 1:
				checkVersion();
				break;
			case 2:
				checkPackage();
				break;
			case 3:
				loadSo();
				break;
            case 5:
                view.progress = 99;
                view.tips = "正在为您跳转";
                view.status = 6;
                view.activity.enterGame();
                break;
			case 6:
				return;
			case 7:
				packSo();
				break;
			}
		}
	}

	private File copyFile(String src, String destin) {
		return copyFile(new File(src), new File(destin));
	}

	/**
	 * Creates missing parent directories and copies in BLOCK_SIZE chunks. Any exception returns
	 * null. Callers here ignore the result and rely on the CRC check in checkSo to catch a bad
	 * copy.
	 */
	private File copyFile(File srcFile, File destinFile) {
		try {
			File outFile = destinFile;
			if (!outFile.getParentFile().exists()) {
				outFile.getParentFile().mkdirs();
			}

			InputStream in = new FileInputStream(srcFile);
			DataOutputStream out = new DataOutputStream(new FileOutputStream(
					outFile));

			byte[] data = new byte[BLOCK_SIZE];
			int len = 0;
			while (-1 != (len = in.read(data))) {
				out.write(data, 0, len);
			}

			out.flush();

			out.close();

			in.close();

			return outFile;
		} catch (Exception e) {
			return null;
		}
	}

	// 检测so
	private void checkSo() {
		
		  // A match with the server CRC goes to loading. A mismatch retries from the version
		  // query.
		  String crc = getSoCrc(); 
		  if (crc != null &&
		  crc.equalsIgnoreCase(Constants.LAST_CRC)) { 
			  view.status = 3;
		  } 
		  else {
			  // Trace with a successful unzip: the first mismatch retries with the zip, the second
			  // switches to the uncompressed file, and the third stops the thread with status -1.
			  ++retryCheckTimes; 
			  if(retryCheckTimes > 2){
			      view.tips ="网络不稳定，数据源校验失败，请检查网络或者联系客服！";
				  view.status = -1; 
			  }else{
				  if(this.unZipStatus != 0){
					  isDownZip = false;
				  }else if(this.retryCheckTimes == 2){
					  isDownZip = false;
					  
				  }
				  // getVersion recomputes currCRC only while version is null, so the next request
				  // sends this cleared value rather than the file's CRC.
				  currCRC = ""; 
				  view.status = 1; 
			  }
		  }
	}

	private void packSo() {
		final File outFile = new File(getDiffPath());

		// When IS_SO is true, the download is the whole library and is copied over the installed
		// file. Otherwise it is a patch: it is applied to the installed file, written to the new
		// path, and then copied back. In both cases checkSo verifies the result.
		if (Constants.IS_SO) {
			copyFile(outFile, new File(getSoPath()));
		} else {
			BSDiff.bsdiffPatchFile(getDiffPath(), getSoPath(), getNewSoPath());
			
			copyFile(getNewSoPath(), getSoPath());
		}

		checkSo();
	}

	private void init() {
		File desFile = new File(getSoPath());
		// With no installed library, the copy bundled in assets is installed first. Either way the
		// version query comes next.
		if (desFile.exists()) {
			view.status = 1;
		} else {
			FileUtils.copyAssetsFromFile(Utils.getActivity(), Constants.SO_FILE, desFile);
					
			view.status = 1;
		}
	}

	private String getVersion() {
		// Computed once and cached. The default string is kept whenever the library or version
		// file is missing, empty or unreadable. As a side effect it fills currCRC from the
		// installed library.
		if (version == null) {
			version = "kk.0.0";

			final File soFile = new File(getSoPath());
			if (!soFile.exists()) {
				return version;

			}
			currCRC = CRC.getCRC(soFile);

			final File versionFile = new File(
					FileUtils.getRomRoot() + Constants.VERSION_FILE);
			if (!versionFile.exists()) {
				return version;
			}
			try {
				BufferedReader br = new BufferedReader(new FileReader(
						versionFile));
				String tmpVersion = br.readLine();
				br.close();

				if (tmpVersion == null || "".equals(tmpVersion.trim())) {
					return version;
				} else {
					version = tmpVersion.trim();
				}
			} catch (IOException e) {
				return version;
			}

		}
		return version;
	}

	private String getSoCrc() {
		File desFile = new File(getSoPath());
		
		String oldCrc = CRC.getCRC(desFile);
		
		return oldCrc;

	}

	private void checkVersion() {
		try {
			// Called only for its side effect of filling currCRC. The returned version is not used
			// here.
			getVersion();

			String itemName = null;
			try {
				itemName = Constants.context.getPackageName();
			} catch (Exception e) {
				
			}
			// The query carries the package name, the installed CRC and the platform.
			itemName = "http://update-server.example:3000/update" + (itemName == null ? "" : "?package=" + itemName);
			itemName += "&crc=" + currCRC;
			itemName += "&plat=" + PlatformAndroid.getCurrentPlatform();
			URL url = new URL(itemName);
			HttpURLConnection conn;
			// The proxy is used only while needProxy is true, on port 80. Any request failure
			// clears needProxy, so retries go direct.
			if (Constants.needProxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						Constants.proxyIp, 80));
				conn = (HttpURLConnection) url.openConnection(proxy);

			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(20000);
			conn.connect();
			// The response holds, in order, the expected CRC as UTF, the package path as UTF, and
			// a boolean that says whether the package is a full library (true) or a patch.
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			// 新的crc
			Constants.LAST_CRC = dis.readUTF();
			// url
			Constants.LAST_PATH = dis.readUTF();

			Constants.IS_SO = dis.readBoolean();
            
			if (currCRC != null
					&& currCRC.equalsIgnoreCase(Constants.LAST_CRC)) {
				view.status = 3;
			} else {
				try {
					InputStream in = Constants.context.getAssets().open(
							Constants.SO_FILE);
					if (in == null) {
						view.status = 2;
						return;
					} else {

						DataInputStream inJar = new DataInputStream(in);
						String crcInJar = CRC.getCRC(inJar);
						inJar.close();
						// If the bundled asset matches the expected CRC or FULL_CRC, it is
						// reinstalled and verified instead of downloading.
						if (crcInJar != null
								&& (crcInJar
										.equalsIgnoreCase(Constants.LAST_CRC) || crcInJar
										.equals(Constants.FULL_CRC))) {
							File outFile = new File(getSoPath());
							FileUtils.copyAssetsFromFile(Utils.getActivity(),Constants.SO_FILE, outFile);
							 checkSo();
						} else {
							view.status = 2;
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					view.status = 2;
				}

			}

			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Status is left at 1, so after the one-second pause the run loop repeats the request.
			Constants.needProxy = false;
			retryCnt++;
			if (retryCnt >= 2) {
				view.tips = "请检查网络连接是否可用！";
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
			}
		}
	}

	private void checkPackage() {
		try {

			String downPath = Constants.LAST_PATH;
			// In uncompressed mode a zipped path loses everything from its first ".z", so "x.so.z"
			// becomes "x.so".
			if (downPath != null && downPath.endsWith(".z") && Constants.IS_SO
					&& !isDownZip) {
				downPath = downPath.substring(0, downPath.indexOf(".z"));
			}

			String urlString = "http://update-server.example:3000/resources?file="
					+ downPath;

			URL url = new URL(urlString);
			HttpURLConnection conn;
			if (Constants.needProxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						Constants.proxyIp, 80));
				conn = (HttpURLConnection) url.openConnection(proxy);

			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.connect();

			// A missing or non-numeric Content-Length throws and is counted as a download failure.
			int totalLen = Integer.parseInt(conn
					.getHeaderField("Content-Length"));

			File file = new File(getDiffPath());
			// 如果目录不存在，则建立目录

			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			DataOutputStream out = new DataOutputStream(new FileOutputStream(
					file));

			// Shows the size in whole kilobytes, so 2,500,000 bytes shows as 2441K.
			view.tips = "下载更新包(" + (totalLen / 1024) + "K)";
			DataInputStream in = new DataInputStream(conn.getInputStream());

			byte[] data = new byte[BLOCK_SIZE];
			int len = 0;
			int sumLen = 0;
			while (0 < (len = in.read(data))) {
				out.write(data, 0, len);
				sumLen += len;

				// Multiplies in long because a 30,000,000-byte package times 100 would overflow
				// int.
				view.progress = (int) ((long) sumLen * 100 / totalLen);
			}
			out.flush();

			out.close();
			in.close();
			view.tips = "正在为您准备数据";
            // Only a compressed full library is unzipped. The status is kept for checkSo's
            // fallback.
            if(Constants.IS_SO && isDownZip){
                unZipStatus = ZLibUtils.unzipOneFile(file);
            }
			view.status = 7;

		} catch (Exception e) {
			checkPkgFailCnt++;
			// The first failure waits a second and leaves status at 2 for a retry. Later failures
			// go on to apply whatever file is at the diff path, and checkSo decides from its CRC.
			if (checkPkgFailCnt >= 2) {
				view.status = 7;
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			}
		}
	}

	private String getNewSoPath() {
		return FileUtils.getRomRoot() + Constants.NEW_FILE;
	}

	private String getDiffPath() {
		return FileUtils.getRomRoot() + Constants.DIFF_FILE;
	}

	private String getSoPath() {
		return FileUtils.getRomRoot() + Constants.SO_FILE;
	}

	private void loadSo() {
		// Status 5 makes the next loop pass hand over to the game.
		Constants.loadSo(getSoPath());
		view.status = 5;
	}

}
