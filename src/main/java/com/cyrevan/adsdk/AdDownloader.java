/*
 * Downloads a URL into a "download" folder under a given directory, naming the file after the last
 * segment of the URL path, and reports progress through AdLoader's download notification.
 * download() is the entry point. It keys each request by name, cid and id in a static table, so a
 * request already in progress is refused, and it removes the key once doDownload finishes or
 * throws. The result is the saved file's absolute path, or null on a bad URL, a folder or file
 * problem, an I/O error or a duplicate request.
 */
package com.cyrevan.adsdk;

import android.app.PendingIntent;
import android.content.Context;

import com.cyrevan.sdk.AdLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

/** 文件下载类 */
public final class AdDownloader {
	/**
	 * Maps request keys to their running downloader; an entry exists only while that download
	 * runs.
	 */
	private static Hashtable tasks = new Hashtable();
	private boolean downloading = false;
	
	/** 下载文件方法 返回Path */
	public static String download(Context context, String name, 
			int cid, int id, String downloadUrl, String apkFilePath) 
	{
		AdDownloader downloader;
		/** 拼接 name+cid+id */
		String key = new StringBuilder(String.valueOf(name)).append(cid).append(id).toString();
		// A duplicate request returns null at once rather than waiting for the running one.
		if (tasks.containsKey(key))
			return null;
		else
		{
			downloader = new AdDownloader();
			tasks.put(key, downloader);
			try {
				return downloader.doDownload(name, cid, id, downloadUrl, apkFilePath);
			} finally {
				// The finally block frees the key even when doDownload throws a runtime exception,
				// so a later retry is not blocked.
				tasks.remove(key);
			}
		}
	}

	/** 下载的核心代码 
	 * downloadUrl: 文件的地址 apkFilePath: 存储目录
	 * */
	private String doDownload(String name, int cid, 
			int id, String downloadUrl, String apkFilePath) 
	{
		
		URL url;
		try {
			url = new URL(downloadUrl);
		} catch (MalformedURLException e) {
			return null;
		}
		
		// 获取文件名
		String fileName = url.getPath();
		// For the path "/files/app.apk", pos is 6 and fileName becomes "app.apk"; a path ending in
		// "/" leaves an empty name.
		int pos = fileName.lastIndexOf('/');/** 取得文件路径中的最后一个斜杠后面的部分*/
		if (pos >= 0)
			fileName = fileName.substring(pos + 1);
		if (fileName == null)
			return null;
		
		// 保存文件目录
		File filePath = new File(apkFilePath);/** 存储目录 */
		if (!filePath.exists() && !filePath.mkdirs()) {
			return null;
		} else {
			// The download folder is created only after apkFilePath itself exists or has been
			// created.
			filePath = new File(filePath + "/download");
			if (!filePath.exists() && !filePath.mkdirs())/** 新建下载文件夹 */
				return null;
		}
		
		// 目标文件
		File targetFile = new File(filePath + "/" + fileName);/** 新建目标文件 */
		// A file with the same name is deleted first; if it can't be deleted, null is returned
		// instead of writing over it.
		if (targetFile.exists() && !targetFile.delete()) /** 如果存在 先删除这个文件 */
			return null;
		
		// 从地址流读取文件数据到本地
		try {
			URLConnection connection = url.openConnection();
			// getContentLength returns -1 when the server sends no length.
			int length = connection.getContentLength();
			double size = 0;
			
			InputStream in = connection.getInputStream();
			String format = "MB";
			// Example: 3,145,728 bytes shows "3.00 MB", 512,000 bytes gives 0.49 MB, below 1, so
			// it shows "500.00 KB", and 600 bytes shows "600.00 B".
			size = length / 1024.0 / 1024.0;
			if (size < 1) {
				size = length / 1024.0;
				format = "KB";
				if (size < 1) {
					size = length;
					format = "B";
				}
			}
			// with no length from the server (-1) the size shows as unknown and the progress only at the end
			String sizeText = length > 0 ? String.format("%.2f %s", size, format) : "未知";
			
			// 开始读
			if (in != null) {
				int readCount = -1;
				int percent = 0;
				int percent_ = 0;   
				int readCountTotal = 0;
				byte[] buffer = new byte[1024 * 4];
				PendingIntent pendingIntent = null;
				// The first call passes a null intent and shows 0%; the PendingIntent it returns
				// is passed to every later progress call.
				if (cid == 0 && id == 0)
					pendingIntent = AdLoader.getInstance().showDownloadNotification(null, name, 0, 0, 0, sizeText);
				else
					pendingIntent = AdLoader.getInstance().showDownloadNotification(
							null, name, cid, id, 0, sizeText);
				FileOutputStream out = new FileOutputStream(targetFile);
				while ((readCount = in.read(buffer)) > 0) {/** 一段一段读取服务器文件 */
					out.write(buffer, 0, readCount);/** 将已读到的文件保存到本地文件中 */
					readCountTotal += readCount;
					// Example: 300,000 of 1,200,000 bytes read gives 25. The long multiply keeps
					// readCountTotal * 100 from overflowing an int for files over about 21 million
					// bytes.
					percent = length > 0 ? (int) (readCountTotal * 100L / length) : 0;
					
					// The notification is refreshed only when the whole percent changes, at most
					// about 100 times, not once per 4 KB buffer.
					if (percent_ != percent) {
						percent_ = percent;
						AdLoader.getInstance().showDownloadNotification(
							pendingIntent, name, cid, id, percent_, sizeText);
					}
				}
				in.close();
				out.close();
				// Guarantees a final 100% update, including the case where the length was unknown
				// and percent stayed 0.
				if (percent_ != 100)
					AdLoader.getInstance().showDownloadNotification(pendingIntent, name, cid, id, 100, sizeText);
				
				return targetFile.getAbsolutePath();
			} else
				return null;
			
		} catch (IOException e) {
			// Any I/O error, including one from opening the connection, is printed and turned into
			// a null result.
			e.printStackTrace();
			return null;
		}
	}
}
