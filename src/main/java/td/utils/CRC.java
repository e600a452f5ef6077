/*
 * Computes CRC32 over a file or stream in 8 KB reads. A null file, a file that is not a regular
 * file, or any read failure yields null rather than an exception.
 */
package td.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.CRC32;

/** CRC32 of a file or stream, as lower-case hex: the form the update servers send. */
public class CRC {

	public static String getCRC(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				return getCRC(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static String getCRC(DataInputStream in) {
		try {
			CRC32 crc = new CRC32();
			byte[] data = new byte[8192];
			int len;
			while ((len = in.read(data)) != -1) {
				crc.update(data, 0, len);
			}
			// Long.toHexString drops leading zeros, so a CRC of 0x0000abcd comes back as "abcd",
			// not "0000abcd".
			return Long.toHexString(crc.getValue());
		} catch (Exception e) {
			return null;
		}
	}
}
