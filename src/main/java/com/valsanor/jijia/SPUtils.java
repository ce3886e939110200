/*
 * Static getter and setter pairs over the private "pintu" preference file, each pair storing one
 * int or string under a fixed key. Getters return a default when nothing is stored. Setters write
 * with commit(), which saves synchronously, so the value is on disk when the setter returns. The
 * level and the launch count are read by LevelActivity and MenuActivity.
 */
package com.valsanor.jijia;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
//第一次
	public static int getFirst(Context context){
	// Returns 0 until saveFist has stored a value under "first".
	int first=0;
		SharedPreferences sp=context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
		first=sp.getInt("first", 0);
		return first;
	}
	
	/**
	 * Writes the "first" key that getFirst reads; the shared key, not the method names, links the
	 * pair.
	 */
	public static void saveFist(Context context,int  isGetted){
		SharedPreferences sp=context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
	    editor.putInt("first", isGetted);
		editor.commit();
	}
    //关卡
	public static int getLevel(Context context){
		// Defaults to 1 before any level is saved. LevelActivity treats this as the highest
		// unlocked level, 1-based.
		int level=1;
		SharedPreferences sp=context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
		level=sp.getInt("Level", 1);
		return level;
	}
	
	/**
	 * Overwrites the stored level with no range or increase check. Callers must ensure the value
	 * stays in 1..70 and never lowers the current one.
	 */
	public static void saveLevel(Context context,int level){
		SharedPreferences sp=context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
	    editor.putInt("Level", level);
		editor.commit();
	}
	
	public static int getOpen(Context context){
		// Defaults to 1, so the first launch counts as 1. MenuActivity stores the value read plus
		// one on each launch.
		int open=1;
			SharedPreferences sp=context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
			open=sp.getInt("open", 1);
			return open;
		}
		
		public static void saveOpen(Context context,int open){
			SharedPreferences sp=context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sp.edit();
		    editor.putInt("open", open);
			editor.commit();
		}

		public static String getHuaweiTime(Context context){
			// Returns null when no string has been stored, so callers must check for null before
			// using it.
			String huaweiTime=null;
			
			SharedPreferences sp=context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
			huaweiTime=sp.getString("getHuaweiTime", null);
			return huaweiTime;
		}
		
		public static void setHuaweiTime(Context context,String time){
			
			SharedPreferences sp=context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sp.edit();
		    editor.putString("getHuaweiTime", time);
			editor.commit();
		}
		
		public static int getHuaweiNum(Context context){
			// The counter reads as 0 until a value is stored.
			int huaweiNum=0;
			
			SharedPreferences sp=context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
			huaweiNum=sp.getInt("getHuaweiNum",0);
			return huaweiNum;
		}
		
		public static void setHuaweiNum(Context context,int num){
			
			SharedPreferences sp=context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sp.edit();
		    editor.putInt("getHuaweiNum", num);
			editor.commit();
		}
}
