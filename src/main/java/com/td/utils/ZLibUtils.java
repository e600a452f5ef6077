package com.td.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public class ZLibUtils {

	/** Inflates a zlib (.z) file in place: 0 on success; on failure the file is left as it was. */
	public static int unzipOneFile(File file) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = new InflaterInputStream(new FileInputStream(file));
			try {
				byte[] data = new byte[8192];
				int len;
				while ((len = in.read(data)) != -1) {
					out.write(data, 0, len);
				}
			} finally {
				in.close();
			}
			FileOutputStream fos = new FileOutputStream(file);
			out.writeTo(fos);
			fos.close();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
