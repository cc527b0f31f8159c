/*
 * Hashes a string with MD5 and renders the digest as text, two characters per byte, with each
 * character taken from the ToHex_ table.
 */
package com.weldalor.core.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	private static final byte ToHex_[] = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35,
			0x36, 0x37, 0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66 };

	public static String getMD5(String plainText)
			throws NoSuchAlgorithmException {
		MessageDigest md5;
		md5 = MessageDigest.getInstance("MD5");
		// getBytes() with no argument encodes with the platform default charset.
		byte[] data = plainText.getBytes();
		md5.update(data, 0, data.length);
		byte[] digest = md5.digest();
		return hexStringFromBytes(digest);
	}

	private static String hexStringFromBytes(byte[] b) {
		byte[] hex_bytes = new byte[b.length * 2];
		int j = 0;
		for (int i = 0; i < b.length; i++) {
			// Writes the high nibble first, then the low nibble, each as an index from 0 to 15
			// into ToHex_; masking with 0xf0 before the shift keeps the sign bits of negative
			// bytes out of the index.
			hex_bytes[j] = ToHex_[(b[i] & 0xf0) >> 4];
			hex_bytes[j + 1] = ToHex_[b[i] & 0x0f];
			j += 2;
		}
		return new String(hex_bytes);
	}

}
