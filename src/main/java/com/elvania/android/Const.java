/*
 * Holds app-wide names, preference keys, thresholds and shortcut state codes, plus a check of
 * whether a file name has an image extension.
 */
package com.elvania.android;

public class Const {

	// ///////////////////////////////////////
	// for sina weibo
	// ///////////////////////////////////////
	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	public static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";	
	public static String URL_ACTIVITY_CALLBACK = "weiboandroidsdk://ElvaNiaCallBack";
	public static String SINNA_WEIBO = "sina";
	
	/**
	 * Used by AboutActivity and ListJapBook as the shared preferences file name.
	 */
	public static String PREFS_NAME = "ElvaNiaActivity";
	public static String PREF_PREFIX_KEY="prefix_";
	public static String INSTALL_DAY = "InstallDay";
	public static int needPoint = 20;
	/**
	 * AboutActivity compares the elapsed days against this with a strict greater-than.
	 */
	public static long ShowPointDays = 10;
	
	public static String SHORT_CUT = "Shortcut";
	/**
	 * The three codes are stored under SHORT_CUT. ListJapBook treats a missing value as "2", so
	 * its dialog keeps appearing until "0" or "1" is saved.
	 */
	public static String SHORT_CUT_CREATED = "0";
	public static String SHORT_CUT_NO_CREATE = "1";
	public static String SHORT_CUT_NEXT_TIME = "2";
	
	
	public static String SELECTEDPIC = "selectedpic";
	
	/**
	 * Takes the text after the last dot and lower-cases it. Five image extensions give false and
	 * anything else gives true. For example, "a.PNG" gives "png" and false, while "readme" has no
	 * dot, so the whole name is compared and the result is true.
	 */
	public static boolean isRawFile(String strFileName){
		boolean result = true;
		String strEnd = strFileName.substring(strFileName.lastIndexOf(".") + 1, strFileName.length()).toLowerCase();
		
        if (strEnd.equals("jpg") || strEnd.equals("gif") || strEnd.equals("png") || strEnd.equals("jpeg") || strEnd.equals("bmp")){ 
            result = false;
        } 
		
		return result;
	}
	
	public static final int INT_RESULT = 151;

}
