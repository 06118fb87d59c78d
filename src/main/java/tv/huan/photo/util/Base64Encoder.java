/*
 * Delegates to android.util.Base64 with the NO_WRAP flag; the standard alphabet and padding stay.
 */
package tv.huan.photo.util;

import android.util.Base64;

public class Base64Encoder {

	/**
	 * Standard Base64 of data, on one line, as bytes.
	 */
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
