/*
 * Hashes the UTF-8 bytes of text with MD5 and writes the 16 digest bytes as 32 lowercase hex
 * characters.
 */
package cn.melvirio.aframework.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class Md5Utils {

	/** 32位小写MD5 */
	public static String GetMD5Code32(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops the int from sign-extending, so byte -1 prints as ff
				// rather than ffffffff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
