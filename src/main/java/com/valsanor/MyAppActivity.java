package com.valsanor;

public class MyAppActivity {
	/** The app's type, set by SevenUtils.init2. */
	public static String typeApp;
}
