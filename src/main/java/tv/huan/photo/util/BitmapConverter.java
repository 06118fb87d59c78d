/*
 * Turns bitmaps into PNG bytes through an in-memory stream, from one lazily created shared
 * instance; getInstance is synchronized so concurrent first calls still create only one.
 */
package tv.huan.photo.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapConverter {
	private static BitmapConverter instance;

	public static synchronized BitmapConverter getInstance() {
		if (instance == null) {
			instance = new BitmapConverter();
		}
		return instance;
	}

	/**
	 * The bitmap as PNG file bytes, for uploads.
	 */
	public byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
