package com.cyrevan.adsdk;

import android.os.Environment;

import com.cyrevan.sdk.AdLoader;

import java.io.File;

/**
 * 广告相关配置信息
 */
public class AdConfig {
	/**
	 * The high and low 32 bits of the decoded 8-byte config value.
	 */
	public int packedHigh;
	public int packedLow;
	public boolean cacheReady;
	public String cacheDir;
	public String storagePath;
	public long[] intervals;

	public AdConfig() {
	}

	/**
	 * 在构造器中加载广告配置信息
	 * @param encoded
	 */
	public AdConfig(AdLoader l,String encoded) {
		// These defaults remain if decoding below throws before assignment.
		this.packedHigh = 0;
		this.packedLow = 0;
		this.cacheReady = true;
		this.cacheDir = "/.adnetwork";
		this.intervals = Constants.cacheDurations;
		KeyedDecoder keyedDecoder = new KeyedDecoder(l,Constants.encodedKey);
		char[] oneByte = KeyedDecoder.hexToChars(encoded);
		/**
		 * 将解密后的广告配置信息转换成8字节long型数据
		 */
		long result = KeyedDecoder.packLong(keyedDecoder.unscramble(oneByte));
		// For example, a result of 0x00000001_00000002 gives packedHigh 1 and packedLow 2. The
		// mask keeps the low 32 bits before the int cast.
		this.packedHigh = (int) ((result >> 32) & 4294967295L);/* 高32，高四字节位与 FF FF FF FF*/
		this.packedLow = (int) (result & 4294967295L);/*低32位，低四字节与 FF FF FF FF*/
		
		String tmpdir = String.valueOf(System.getProperty("java.io.tmpdir")) + "/";
		
		// The download cache is used only if writable; otherwise files go to the JVM temp dir.
		File root = Environment.getDownloadCacheDirectory();
		if (root.canWrite()) {
			this.storagePath = String.valueOf(root.getAbsolutePath()) + "/";
		} else {
			this.storagePath = tmpdir;
		}
		
		String cacheStr = null;
		//判断外设dcard是否已经处于"mounted"状态（可以使用）
		if (Environment.getExternalStorageState().equals("mounted")) {
			//外设dcard，/mnt/sdcard
			File cacheDir = Environment.getExternalStorageDirectory();
			// On mounted external storage, cacheStr stays null if the storage is not both readable
			// and writable, so cacheDir keeps its default.
			if (cacheDir.canWrite() && cacheDir.canRead()) {
				cacheStr = cacheDir.getPath();
			}
		} else {
			//系统data文件夹，/data
			File cacheDir = Environment.getDataDirectory();
			if (cacheDir.canWrite()) {
				cacheStr = cacheDir.getPath();
			} else {
				cacheStr = tmpdir;
			}
		}
		
		// cacheReady stays true only when the cache folder can be read and written.
		if (cacheStr != null) {
			this.cacheReady = false;
			this.cacheDir = String.valueOf(cacheStr) + "/.adnetwork";
			//这里的操作是获取隐藏的文件夹
			File dir = new File(this.cacheDir);
			if (!dir.exists()) {
				dir.mkdirs();//创建
			}
			if (dir.isDirectory() && dir.canWrite() && dir.canRead()) {
				this.cacheReady = true;
			}
		}
	}
}
