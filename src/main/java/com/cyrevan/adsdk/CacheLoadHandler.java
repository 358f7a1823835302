/*
 * Drives replay of cached ad requests. Message 1 moves the "AdData" preference entries into a new
 * pending list of DelayedLoadThread tasks and submits the first. Message 2 submits whatever is now
 * at the head of that list. Once the list is found empty, it is set to null.
 */
package com.cyrevan.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.AdLoader;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class CacheLoadHandler extends Handler {
	
	private AdLoader loader = null;
	
	public CacheLoadHandler(AdLoader loader){
		super();
		this.loader = loader;
	}
	
	public final void handleMessage(Message msg){
		switch(msg.what){
			// msg.arg1 is the number of cached entries, stored under keys "0" through arg1-1. A
			// missing key yields a null entry, which is still queued.
			case 1 : {
					loader.pendingList = new LinkedList<DelayedLoadThread>();
					SharedPreferences preferences = loader.context.getSharedPreferences("AdData", Context.MODE_PRIVATE);
					Map<String, String> space_unchained_data = new HashMap<String, String>();
					for(int i = 0; i < msg.arg1; i++)
						space_unchained_data.put(String.valueOf(i), preferences.getString(String.valueOf(i), null));
					// The preferences are cleared only after every value is copied into the map,
					// so nothing is lost.
					preferences.edit().clear().commit();	//清楚缓存中所有内容
					
					int i = 0;
					// The index given to each task follows HashMap iteration order, not the
					// numeric key it was stored under.
					for (String key : space_unchained_data.keySet()) {
						String cache_array_str = space_unchained_data.get(key);
						loader.pendingList.add(new DelayedLoadThread(loader, cache_array_str, i));
						i++;
					}
					if(loader.pendingList != null && loader.pendingList.size() > 0 && loader.executor != null)
						AdLoader.getInstance().executor.submit(loader.pendingList.get(0));	//开始执行缓存任务
					break;
				}
			case 2: {
				try{
					if(AdLoader.getInstance() != null && loader.executor != null && loader.pendingList != null && loader.pendingList.size() > 0){
						// Submits the current list head; nothing here removes it, so the list must
						// shrink elsewhere for progress to occur.
						AdLoader.getInstance().executor.submit(loader.pendingList.get(0));
					}
					if (loader.pendingList != null && loader.pendingList.size() == 0 && loader.executor != null) {
						loader.pendingList = null;	//所有缓存任务执行完毕
					}
				}catch(Exception ex)
				{}
				break;
			}
		}
	}
}
