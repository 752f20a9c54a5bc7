/*
 * Static helpers for saving images to external storage. They build a destination path under the
 * storage root, creating one directory level, and name files from a timestamp plus an image
 * extension taken from the URL. Other helpers copy a file, write a Bitmap as JPEG, and ask the
 * media scanner to index a saved file. Most failures come back as null or false rather than as
 * exceptions.
 */
package com.taobao.android.headline.ui.view.richimage.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ExternalStorageFileUtil {

	/*图片格式*/
	public enum PictureSuffix {
		/**
		 * These names are the accepted extensions; isAvailableSuffix matches them
		 * case-insensitively.
		 */
		BMP, DIB, EMF, GIF, ICB, ICO, JPG, JPEG, PBM, PCD, PCX, PGM, PNG, PPM, PSD, PSP, RLE, SGI, TGA, TIF
	}

	/**
	 * Example: "PNG" and "png" give true, "webp" gives false, and null or empty gives false.
	 */
	public static boolean isAvailableSuffix(String suffix) {
		if (!TextUtils.isEmpty(suffix)) {
			for (PictureSuffix suf : PictureSuffix.values()) {
				if (suf.name().equalsIgnoreCase(suffix)) {
					return true;
				}
			}
		}
		return false;
	}

	/*取文件路径*/
	public static String getFilePathFromFileName(String dirPath, String fileName) {
		// Null when dirPath is empty, storage is not mounted, or the directory cannot be created.
		// Example: dirPath "pics" and fileName "a.jpg" give root + "/pics/a.jpg".
		String filePath = null;
		if (!TextUtils.isEmpty(dirPath)) {
			String basePath = getBasePath();
			if (!TextUtils.isEmpty(basePath)) {
				String newDir = basePath + "/" + dirPath;
				File dir = makeNewDir(newDir);
				if (dir != null) {
					filePath = newDir + "/" + fileName;
				}
			}
		}
		return filePath;
	}

	public static String getBasePath() {
		String basePath = null;
		String sdcardState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
			File file = Environment.getExternalStorageDirectory();
			if (file != null) {
				basePath = file.getPath();
			}
		}
		return basePath;
	}

	public static File getFileFromFilePath(String filePath) {
		File file = null;
		if (!TextUtils.isEmpty(filePath)) {
			File tempFile = new File(filePath);
			if (tempFile != null && tempFile.exists()) {
				file = tempFile;
			}
		}
		return file;
	}

	/**
	 * mkdir creates only the last path element, so a missing parent gives null. Any existing path
	 * is returned as is.
	 */
	public static File makeNewDir(String dirPath) {
		File newDir = null;
		if (!TextUtils.isEmpty(dirPath)) {
			File tempDir = new File(dirPath);
			if (!tempDir.exists()) {
				if (tempDir.mkdir()) {
					newDir = tempDir;
				}
			} else {
				newDir = tempDir;
			}
		}
		return newDir;
	}

	private static String getExtNameFromUrl(String url, String strDefault) {
		String extName = strDefault;
		// The text after the last dot of the whole URL is used. Example: ".../a.png" gives "png",
		// but ".../a.png?x=1" gives "png?x=1", which fails the check, so the default is used.
		int index = url.lastIndexOf(".");
		if (index != -1) {
			String temp = url.substring(index + 1, url.length());
			if (isAvailableSuffix(temp)) {
				extName = temp;
			}
		}
		return extName;
	}

	/**
	 * False if the source is missing or anything throws. The nested finally closes the output even
	 * if closing the input throws.
	 */
	public static boolean copyFile(String srcFile, String dstFile) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(srcFile);
			if (oldfile.exists()) {
				FileInputStream inStream = new FileInputStream(srcFile);
				FileOutputStream fs = null;
				try {
					fs = new FileOutputStream(dstFile);
					byte[] buffer = new byte[100];
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread;
						fs.write(buffer, 0, byteread);
					}
				} finally {
					try {
						inStream.close();
					} finally {
						if (fs != null) {
							fs.close();
						}
					}
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean saveBitmapToFile(Bitmap bitmap, String dstFile) {
		boolean bSuccess = true;
		File file = new File(dstFile);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// The output is always JPEG at quality 100, whatever extension the path carries.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			bSuccess = false;
		}
		return bSuccess;
	}

	/**
	 * Broadcasts a media-scan request so the saved image is indexed. Nothing is sent when the file
	 * does not exist.
	 */
	public static void updateSystemDatabase(String dstFile, Context context) {
		File file = getFileFromFilePath(dstFile);
		if (file != null) {
			Uri uri = Uri.fromFile(file);
			if (uri != null) {
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				context.sendBroadcast(scanIntent);
			}
		}
	}

	/**
	 * Returns a bare file name, current epoch milliseconds + "." + extension, with "jpg" as the
	 * fallback. Two calls in the same millisecond give the same name.
	 */
	public static String makeNewFilePath(String imageUrl) {
		String filePath = null;
		if (!TextUtils.isEmpty(imageUrl)) {
			String extName = getExtNameFromUrl(imageUrl, "jpg");
			filePath = new Date().getTime() + "." + extName;
		}
		return filePath;
	}
}
