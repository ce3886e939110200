/*
 * Main menu that starts GameActivity at the highest unlocked level or opens the LevelActivity
 * grid. onCreate sets up sound, a banner and a launch counter. It also prepares an interstitial
 * ad, but only when the agreement flag is set and SevenUtils.isload returns "1". onResume shows
 * that interstitial at most once per instance, and onADClosed asks for a new one so a later show
 * has an ad requested. The back key finishes the activity at once.
 */
package com.valsanor.jijia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.sybelia.babydrawing.SevenUtils;
import com.umeng.analytics.MobclickAgent;

public final class MenuActivity extends Activity 
implements View.OnClickListener {
	Button menu_button_play;
	Button menu_button_level;
	Button menu_button_jump;
	Button menu_button_pop;
	Button menu_button_mouse;
	SharedPreferences mSettings;
	UnifiedInterstitialAD mUnifiedInterstitialAD;
	 LinearLayout mView1;
	 LinearLayout mView2;
	/**
	 * Set on the first qualifying onResume, so the interstitial appears once per activity instance
	 * and not each time the menu comes back to the foreground.
	 */
	boolean isShow=false;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pt_menu);
        menu_button_play = (Button) findViewById(R.id.menu_button_play);
        menu_button_level = (Button) findViewById(R.id.menu_button_level);
	
        menu_button_play.setOnClickListener(this);
        menu_button_level.setOnClickListener(this);
       
        mSettings=getSharedPreferences("Settings", MODE_PRIVATE);
        SoundUtils.load(this);
		// Sound stays on unless the "Sound" preference was saved as false.
		SoundUtils.soundOn=mSettings.getBoolean("Sound", true);
		if (SevenUtils.isload(this).equalsIgnoreCase(SevenUtils.showAd)) {
			((ViewGroup) findViewById(R.id.viewAd)).removeAllViews();
			SevenUtils.showBannerByHome2(this, (ViewGroup) findViewById(R.id.viewAd));
 		}
		
		// Launch count, which is 1 on the first launch because getOpen defaults to 1. When the
		// count read is 10 or 30, that is on the 10th and 30th launches, the store page for this
		// package opens.
		int open=SPUtils.getOpen(this);
		if(open==10||open==30){
			  Toast.makeText(this, getResources().getString(R.string.app_name)+"请给五星好评哦！", Toast.LENGTH_SHORT).show();
			  Uri uri = Uri.parse("market://details?id=" + getPackageName());
			  Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
			  myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  startActivity(myIntent);
		
		}
		// Saved after the check, so each launch sees the count from before it: the first launch
		// reads 1 and stores 2.
		SPUtils.saveOpen(this, open+1);
		
		// The agreement flag comes from the SPUtils in the utils package, not this package's
		// SPUtils. Both it and the isload value must hold before the interstitial is created.
		if(com.valsanor.utils.SPUtils.getXieyi(this)&&SevenUtils.isload(this).equalsIgnoreCase("1")){
			mUnifiedInterstitialAD=SevenUtils.showInerstitialByHome(this, new UnifiedInterstitialADListener() {
				
				@Override
				public void onVideoCached() {
					
				}
				
				@Override
				public void onRenderSuccess() {
					
				}
				
				@Override
				public void onRenderFail() {
					
				}
				
				@Override
				public void onNoAD(AdError error) {
					
				}
				
				@Override
				public void onADReceive() {
					
				}
				
				@Override
				public void onADOpened() {
					
				}
				
				@Override
				public void onADLeftApplication() {
					
				}
				
				@Override
				public void onADExposure() {
					
				}
				
				@Override
				public void onADClosed() {
					// Requests the next ad once this one closes, so a later show(), such as the
					// one in showDialog, has a fresh ad requested.
					mUnifiedInterstitialAD.loadAD();
					
				}
				
				@Override
				public void onADClicked() {
					
				}
			});
			if(SevenUtils.isload(this).equalsIgnoreCase("1") && mUnifiedInterstitialAD!=null) {
				mUnifiedInterstitialAD.loadAD();
			}
		}
	
    }
   
	 @Override
	  public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	    // isShow is set even when the ad object is null, so a later resume never tries again.
	    if(SevenUtils.isload(this).equalsIgnoreCase("1")&&!isShow){
			isShow=true;
			
			if(mUnifiedInterstitialAD!=null){
				mUnifiedInterstitialAD.show();
			}
		}
	  }
	  
	  @Override
	  public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	  }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and closes the menu directly, without the exit dialog. Other keys
		// return false and get no handling here.
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return false;
	}
	

	public void onClick(View v) {
	
		// The click sound plays for any view routed here, before the id is checked.
		SoundUtils.playClick();
		if (v.getId() == R.id.menu_button_play){	
		    Intent intent = new Intent(this, GameActivity.class);
		    // Play starts at the highest unlocked level, the same 1-based value LevelActivity uses
		    // as its unlock limit.
		    intent.putExtra("level", SPUtils.getLevel(this));
		    startActivity(intent); 
		    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else if (v.getId() == R.id.menu_button_level){	
			 startActivity(new Intent(this, LevelActivity.class));
			 overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	
	/**
	 * Builds an exit confirmation in which the positive button finishes the activity.
	 */
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出游戏");
		builder.setMessage("确定退出游戏吗!!");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,
					int which){
				finish();
			}
		});
		
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,
					int which){
				
			}
		});
		// The builder keeps only one negative button. When isload is "1", this call replaces the
		// cancel button set above, so the dialog offers the interstitial in place of cancel.
		if(SevenUtils.isload(this).equalsIgnoreCase("1")){
			builder.setNegativeButton("更多好玩",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,
						int which){
					
					if(mUnifiedInterstitialAD!=null){
						mUnifiedInterstitialAD.show();
					}
				}
			});
		}
		// The created dialog is discarded; builder.show() creates and shows its own.
		builder.create();
		builder.show();
	}

}
