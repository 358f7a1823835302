package com.cyrevan.adsdk;

/**
 * 常量类
 */
public final class Constants {
	public static int downMode = 0;
	
	public static int trackingState = 0;
	
	public static int pushState = 1;
	
	public static boolean pageShown = false;

	/**
	 * A duration list handed to AdConfig.intervals.
	 */
	public static final long[] cacheDurations = { 0, 60, 6000, 7200 };

	public static final char[] encodedKey = "8FD70F47F7019164E21CDDC27CFFBF64B72D6F789F260C369412979C95C60E789D64DEA0469710A7A230BA9B9590D885D80FE5171D2AF3ED27B52247142EF3E600BC01007640BCC2BC969131E90565A2332A210538D9BA6FAED4486C2D39675A0BA8CB389CF5B28399705EEF2AE6A0AC70FD66530028F36C6755B4EF4BAA325B".toCharArray();

	/** 广告大小 */
	public static final float[][][][] layoutSizeTable =

	new float[][][][] {

	{ { { 240.0f, 36.0f }, { 320.0f, 48.0f }, { 480.0f, 72.0f } },

	{ { 320.0f, 26.0f }, { 480.0f, 40.0f }, { 800.0f, 66.0f } } },

	{ { { 240.0f, 203.0f }, { 320.0f, 270.0f }, { 480.0f, 406.0f } },

	{ { 240.0f, 203.0f }, { 320.0f, 270.0f }, { 480.0f, 406.0f } } },

	{ { { 240.0f, 300.0f }, { 320.0f, 460.0f }, { 480.0f, 780.0f } },

	{ { 320.0f, 220.0f }, { 480.0f, 300.0f }, { 800.0f, 460.0f } } } };

	/**
	 * Shared mutable static state with no synchronization; written from timer and handler threads.
	 */
	public static boolean ready = true;
	
	public static String actionText = "立即下载";

	public static String upgradeInfo;
	
	public static int refreshInterval = 1800;
	
	public static String upgradeFilePath;

	/**
	 * -1 means no version is announced, and UpdateCheckTask then skips its check.
	 */
	public static int upgradeVersion = -1;
	/** 默认显示 */
	public static boolean showAds = true;

	public static int adProductType = 136;

	public static int pushProductType = 138;
	/** 由 UpdatePromptHandler 置为 false */
	public static boolean checkForUpdate = true;
	
	
}
