package com.td.utils;

import android.app.Activity;

import com.evdalin.Utils;
import com.td.loader.vc.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/** The game's folder on external storage. */
	public static String getFileRoot() {
		return Constants.ROOT_DIR;
	}

	/** The app's own files folder, where the game library is kept and loaded from. */
	public static String getRomRoot() {
		return Utils.getActivity().getFilesDir().getAbsolutePath() + "/";
	}

	public static File copyAssetsFromFile(Activity activity, String asset, File dest) {
		try {
			dest.getParentFile().mkdirs();
			InputStream in = activity.getAssets().open(asset);
			OutputStream out = new FileOutputStream(dest);
			byte[] data = new byte[8192];
			int len;
			while ((len = in.read(data)) != -1) {
				out.write(data, 0, len);
			}
			out.close();
			in.close();
			return dest;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
