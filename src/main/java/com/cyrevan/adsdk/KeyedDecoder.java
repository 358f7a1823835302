package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

/**
 * 字节加密器
 */
public final class KeyedDecoder extends ByteScrambler {
	/**
	 * The loader argument is not used; only the key reaches the scrambler.
	 */
	public KeyedDecoder(AdLoader l,char[] key) {
		super(key);
	}
}
