/*
 * Builds the nonce and newline-joined base string that ShareManager signs with HMAC-SHA1 for an
 * upload.
 */
package tv.huan.photo.util;

import java.util.Random;

public class RequestUtil {
	
	/**
	 * Each character is drawn from chars with a new Random per call, so length 0 or less gives an
	 * empty string.
	 */
	public static String randomString(int length) {
		Random rnd = new Random();
        StringBuffer sb = new StringBuffer();
        String chars = "abcdefghigklmnopkrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++ ) {
        	sb.append(chars.charAt(rnd.nextInt(chars.length())));
        }
        return sb.toString();
	}
	
	public static String buildBaseString(String timestamp, String nonce,
			String content, String method, String requestUrl, String host,
			int port) {

		StringBuilder par = new StringBuilder();

		// The order is fixed and every field ends in a newline, with null as empty, so the signer
		// must pass the same values the request uses.
		String[] params = { timestamp, nonce, method, requestUrl, host,
				String.valueOf(port), content };
		for (String p : params) {
			if (p == null) {
				p = "";
			}
			par.append(p).append("\n");
		}

		return par.toString();
	}
}
