/*
 * Computes MD5 digests of strings as hex text.
 */
package com.norlemex.mytools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * MD5 of the UTF-8 bytes of str, as 32 lower-case hex digits.
	 */
	public static String getMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder buff = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xff turns a negative byte into 0 to 255; byte -1 gives 255, "ff".
				int b = digest[i] & 0xff;
				// toHexString drops leading zeros, so 10 alone would be "a"; padding gives "0a"
				// and keeps every byte two digits.
				if (b < 0x10) {
					buff.append('0');
				}
				buff.append(Integer.toHexString(b));
			}
			return buff.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
