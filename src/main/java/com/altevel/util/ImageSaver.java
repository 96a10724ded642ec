/*
 * Writes a Bitmap to a file as quality-100 JPEG and returns the written file's path, or an empty
 * string on any failure. A null or blank directory falls back to a folder named after the app
 * package under external storage, which is created when absent.
 */
package com.altevel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSaver {

	public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
		// The empty filePath makes saveBytes use its default folder.
		return saveBitmap(context, "", fileName, bitmap);
	}

	public static String saveBitmap(Context context, String filePath, String fileName, Bitmap bitmap) {
		byte[] bytes = bitmapToBytes(bitmap);
		return saveBytes(context, filePath, fileName, bytes);

	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	public static String saveBytes(Context context, String filePath, String fileName, byte[] bytes) {
		String strResult = "";
		FileOutputStream fos = null;
		String pattern = "";
		pattern = "yyyyMMdd";
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
		Date dt = new Date();
		dateFormat.format(dt);

		try {

			if (filePath == null || filePath.trim().length() == 0) {
				filePath = new File(Environment.getExternalStorageDirectory(), context.getPackageName())
						.getAbsolutePath();

				System.out.println("filePath" + filePath);
			}

			File path = new File(filePath);
			if (!path.exists()) {
				// The result of mkdirs is not checked; if the folder cannot be made, opening the
				// stream below throws and the method returns an empty string.
				path.mkdirs();
			}

			// The path is set before writing and cleared to empty if opening, writing or closing
			// the file throws.
			strResult = new File(filePath, fileName).getPath();

			fos = new FileOutputStream(new File(filePath, fileName));
			fos.write(bytes);

		} catch (Exception ex) {
			strResult = "";
			System.out.println("url" + ex.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					strResult = "";
				}
			}
		}
		return strResult;
	}

}
