/*
 * Copies a zip archive from the app's "svga" assets folder into a folder under the app root
 * directory and returns the path of the ".a2m" file expected inside it. extractY2aFile builds the
 * paths and opens the asset, then passes the stream to unzipEntries, which writes each entry below
 * the output folder. Example: "gift.y2a" is read from svga/gift.y2a in the assets, unpacked to
 * <root>/gift/, and the result is <root>/gift/gift.a2m.
 */
package com.yy.peiwan.util;

import android.content.Context;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.BasicFileUtils;
import com.yy.common.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * y2a解析工具
 */
public class Y2aUtil {
	/**
	 * Eagerly created single instance; the class has no other fields.
	 */
	private static final Y2aUtil instance = new Y2aUtil();

	public static Y2aUtil getInstance() {
		return instance;
	}

	private Y2aUtil() {
	}

	public String extractY2aFile(Context context, String y2aName) {
		String y2aFile = null;
		// An empty or null name returns null.
		if (!StringUtils.isEmpty(y2aName)) {
			String y2aRootPath = AppContextHolder.getInstance().getRootDir().getAbsolutePath();
			String y2aResPath = AppContextHolder.getInstance().getRootDir().getAbsolutePath() + File.separator
					+ y2aName.replace(".y2a", "");
			String y2aFilePath = y2aResPath + File.separator
					+ y2aName.replace(".y2a", ".a2m");
			try {
				MLog.info(this, "svgaRootPath---- " + y2aRootPath);
				MLog.info(this, "savePath---- " + y2aResPath);
				File zipFolderFile = new File(y2aRootPath);
				boolean mk = true;
				if (!zipFolderFile.exists()) {
					mk = zipFolderFile.mkdir();
				}
				if (mk) {
					BufferedInputStream bufferedInputStream = new BufferedInputStream(
							context.getAssets().open(
									"svga" + File.separator + y2aName));
					File resFile = new File(y2aResPath);
					boolean mkr = true;
					if (!resFile.exists()) {
						mkr = resFile.mkdir();
					}
					MLog.info(this, bufferedInputStream + " resFile path "
							+ resFile + File.separator);
					if (mkr) {
						unzipEntries(bufferedInputStream, resFile
								+ File.separator);
					}
					bufferedInputStream.close();
				}
				MLog.info(this, "y2aFile path " + y2aFilePath);
				// The path is assigned only when nothing above threw, so any exception yields
				// null; it is still returned when a folder could not be created or unzipEntries
				// returned false.
				y2aFile = y2aFilePath;
			} catch (Exception e) {
				MLog.error(this, e.getMessage());
			}
		}
		return y2aFile;
	}

	private boolean unzipEntries(BufferedInputStream bufferedInputStream,
			String outputPath) {
		try {
			ZipEntry ze = null;
			int size = 1024;
			byte[] buffer = new byte[size];
			int len = -1;
			ZipInputStream zin = new ZipInputStream(bufferedInputStream);
			while ((ze = zin.getNextEntry()) != null) {
				String fileName = ze.getName();
				// Directory entries are created with all missing parents; file entries go to
				// outputPath plus the entry name, so outputPath must end with a separator.
				if (ze.isDirectory()) {
					File folderFile = new File(outputPath + fileName);
					folderFile.mkdirs();
				} else {
					int fileSize = 0;
					File file = new File(outputPath + fileName);
					// The existing file's size is read via available(); it stays zero when the
					// file does not exist.
					if (file.exists()) {
						FileInputStream fileInputStream = new FileInputStream(
								file);
						fileSize = fileInputStream.available();
						fileInputStream.close();
					}

					MLog.info(this, "file size=" + fileSize + " file=" + fileName
							+ " zesize=" + ze.getSize());
					// Only rewrite files whose size differs from the archive entry
					if (fileSize != ze.getSize()) {
						// ZipEntry.getSize() is -1 when the archive does not record a size, which
						// never matches, so such entries are always rewritten; zin.read returns
						// only the current entry's bytes, ending with -1 at its end.
						FileOutputStream fileOutputStream = new FileOutputStream(
								outputPath + fileName);
						while ((len = (zin.read(buffer))) != -1) {
							fileOutputStream.write(buffer, 0, len);
						}
						fileOutputStream.close();
					}
				}
				zin.closeEntry();
			}
			zin.close();
		} catch (IOException e) {
			MLog.error(this, e.getMessage());
			// On IOException the whole output folder is deleted so a later run starts from an
			// empty folder.
			BasicFileUtils.deleteFile(outputPath);
			return false;
		}

		return true;
	}
}
