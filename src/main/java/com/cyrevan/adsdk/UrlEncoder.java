package com.cyrevan.adsdk;

/** 将字节编码为 URL 查询参数值 */
final class UrlEncoder {

	private static final String HEX = "0123456789ABCDEF";

	static String encode(byte[] data, int offset, int length) {
		StringBuilder sb = new StringBuilder(length * 3);
		for (int i = offset; i < offset + length; i++) {
			// Masking with 0xff turns a negative byte into 0..255, so b >> 4 and b & 0xf both
			// index within HEX.
			int b = data[i] & 0xff;
			// Example: "a-Z.~" stays as it is, a space becomes %20, and byte 0xE4 becomes %E4.
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '-' || b == '_' || b == '.' || b == '~') {
				sb.append((char) b);
			} else {
				sb.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xf));
			}
		}
		return sb.toString();
	}
}
