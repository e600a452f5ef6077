package td.utils;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BSDiff {

	/** Applies a bsdiff patch to oldFile and writes newFile; false when it can't. */
	public static boolean bsdiffPatchFile(String patch, String oldFile, String newFile) {
		try {
			byte[] old = Files.readAllBytes(Paths.get(oldFile));
			OutputStream out = new FileOutputStream(newFile);
			try {
				Patch.patch(old, Files.readAllBytes(Paths.get(patch)), out);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
