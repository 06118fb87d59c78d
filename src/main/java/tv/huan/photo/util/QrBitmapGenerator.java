/*
 * Encodes text with ZXing's QRCodeWriter into a 300 by 300 matrix and copies it pixel by pixel
 * into an ARGB bitmap. Returns null when encoding fails.
 */
package tv.huan.photo.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws text as a QR code, black on white.
 */
public class QrBitmapGenerator {
	private static final int SIZE = 300;

	public Bitmap createQrBitmap(String text) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
			int[] pixels = new int[SIZE * SIZE];
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					// Pixels are stored row by row: pixel (x, y) sits at y * 300 + x, so (5, 2) is
					// at index 605.
					pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
}
