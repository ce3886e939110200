package com.valsanor;

/**
 * Dates and per-channel day counts that SevenUtils.init sets and its ad rules read.
 */
public class CommonData {
	/** yyyy-MM-dd-HH-mm-ss */
	public static String endTime;
	public static int day_oppo;
	public static int day_vivo;
	public static int day_xiaomi;
	public static int day_huawei;
	public static int day_360;
	public static int day_qq;
	public static int day_baidu;
}
