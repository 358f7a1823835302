/*
 * Holds an 8-char key, restores 8-char blocks by XOR and reordering, and turns a block into a
 * long.
 */
package com.cyrevan.adsdk;

public class ByteScrambler {
	
	public char[] key = null;
	public int[] permutation = {5,0,7,2,6,1,4,3};
	
	/**
	 * Builds a hex string from rawkey's chars at indices 32, 64, 96 and so on, skipping index 0,
	 * and converts it with hexToChars.
	 */
	public ByteScrambler(char[] rawkey) {
        StringBuilder keybuilder = new StringBuilder();
        for (int i = 0; i < 256; i++) {
            if (i > 0 && i % 32 == 0)
                keybuilder.append(rawkey[i]);
        }
        key = hexToChars(keybuilder.toString());
    }
	
	/**
	 * Each input char is XORed with the key char at the same index and stored at permutation[i],
	 * so data[0] lands in res[5]. Input of any length other than 8 gives null.
	 */
	public final char[] unscramble(char[] data)
    {
        if (data.length != 8)
            return null;
        char[] res = new char[8];
        for (int i = 0; i < 8; i++)
            res[permutation[i]] = (char)(data[i] ^ key[i]);
        return res;
    }
	
	/**
	 * Big-endian: data[0] becomes the top byte, so {0,0,0,0,0,0,1,2} gives 0x0102 = 258. Each char
	 * is assumed to fit in one byte.
	 */
	public static long packLong(char[] data){
		long res = 0x0;
        for (int i = 0; i < 8; i++){
            res += ((long)data[7 - i]) << (i * 8);
        }
        return res & 0xFFFFFFFFFFFFFFFFL;
	}
	
	/**
	 * Reads exactly 16 hex digits as 8 byte values, so "0aff..." yields 0x0a, 0xff and so on. A
	 * string of any other length returns the array with every char left at zero.
	 */
	public static char[] hexToChars(String s){
        char[] chars = new char[8];
        if (s.length() == 16)
        {
            for (int i = 0; i < 16; i += 2){
                String hex = s.substring(i, i + 2);
                chars[i / 2] = (char)(Integer.valueOf(hex, 16) & 0xff);
            }
        }
        return chars;
	}
}
