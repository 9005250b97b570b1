/*
 * Hashes text as SHA-1 over its UTF-8 bytes and returns the digest as lowercase hex, two
 * characters per byte.
 */
package cn.melvirio.beeredenvelope.wxapi;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 微信签名工具
 */
public class WXPayUtil {

	/** SHA1（小写十六进制），用于扫码登录签名 */
	public static String sha1(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff removes the sign, so a negative byte prints as two digits; -1 gives
				// "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
