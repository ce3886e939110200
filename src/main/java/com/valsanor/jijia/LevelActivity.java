/*
 * Shows a 70-cell grid of levels and opens GameActivity when the player taps an unlocked one. A
 * solved level's cell shows its picture, and any other cell shows a placeholder. onCreate binds
 * the layout and the "Settings" preferences. onStart reads the solve flags from "Settings" and
 * attaches a fresh LevelAdapter, so levels solved while this screen was away show up on return.
 * Which levels are unlocked comes from SPUtils, a separate preference file. onStop records the
 * first visible position, and the next onStart scrolls back to it.
 */
package com.valsanor.jijia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LevelActivity extends BaseActivity {

	GridView level_grid;
	SharedPreferences mSettings;
	/**
	 * First visible grid position, saved in onStop. -1 means nothing is saved yet, so the first
	 * onStart keeps the default scroll.
	 */
	int index = -1;
	int top;
	/**
	 * Static, so every instance shares it; each onStart adds one to it 500 ms later.
	 */
	static int flag;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pt_level);
		initHeader();
		setTitle(getString(R.string.level_title));
		mSettings=getSharedPreferences("Settings", MODE_PRIVATE);
		level_grid = (GridView) findViewById(R.id.level_grid);
	}
	
	public void onStart() {
		super.onStart();	
		
		List<Integer> dataList = new ArrayList<Integer>();
		// Levels run 1..70, so cell i-1 holds level i. picSource is indexed by level number, not
		// by cell, so cell 0 uses picSource[1].
		for(int i=1; i <= 70; i++) {
			if(mSettings.getBoolean("solve_"+i, false))
				dataList.add(GameActivity.picSource[i]);
			else{
				dataList.add(R.drawable.placeholder);
			}
		}
		
		// A new adapter on each onStart keeps the grid in step with the solve flags read just
		// above.
		level_grid.setAdapter(new LevelAdapter(dataList, this));
		level_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				// The stored level is 1-based and position is 0-based. With Level = 3, positions
				// 0..2 open, which is levels 1..3. Positions above that ignore the tap.
				if(SPUtils.getLevel(LevelActivity.this) <= position) return;
				Intent intent = new Intent(LevelActivity.this, GameActivity.class);
				intent.putExtra("level", position + 1);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		if(index >= 0) {
			level_grid.setSelection(index);
		}
		new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	flag++;
	        }
	    }, 500);
	}

	public void onStop() {
		super.onStop();
		index = level_grid.getFirstVisiblePosition();
		View v = level_grid.getChildAt(0);
	    // Pixel offset of the first visible cell within the grid, 0 when the grid has no child
	    // views.
	    top = (v == null) ? 0 : v.getTop();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Slides this screen out to the right, the reverse of the slide-in used when it was
		// opened.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}


	
	/**
	 * Binds drawable resource IDs to grid cells. A ViewHolder kept in each view's tag lets
	 * recycled views skip findViewById, which then runs only when a view is first inflated.
	 */
	public class LevelAdapter extends BaseAdapter {
		List<Integer> list = null;
		Context context;
		LayoutInflater inflater = null;
		
		public LevelAdapter(List<Integer> list, Context context) {
			this.list = list;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {			
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {			
			return position;
		}
		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			ViewHolder holder = null;
			if (v == null) {
				v = inflater.inflate(R.layout.pt_simple_level_item, null);
				holder = new ViewHolder();
				v.setTag(holder);
				holder.image = (ImageView) v.findViewById(R.id.image);
				holder.text = (TextView) v.findViewById(R.id.text);
			} else {
				holder = (ViewHolder) v.getTag();
			}	
			
			// The label uses the 1-based level number, so pos 0 shows 第1关.
			holder.text.setText("第" + (pos + 1) + "关");
			
			// Each entry is a drawable ID, either the level picture or the placeholder chosen in
			// onStart.
			holder.image.setImageResource(list.get(pos));
			
			return v;
		}
		
		class ViewHolder {
			ImageView image;
			TextView text;
		}
	}	
	
	/**
	    * 从Assets中读取图片
	    */
	   private BitmapDrawable getImageFromAssetsFile(String fileName)
	   {
	       Bitmap image = null;
	       AssetManager am = getResources().getAssets();
	       InputStream is=null;
	       // The finally block closes the stream even though the try returns. On IOException it
	       // prints the trace and falls through to return null.
	       try
	       {
	     	  is =am.open(fileName);
	           image = BitmapFactory.decodeStream(is);
	           return new BitmapDrawable(getResources(), image);

	       }
	       catch (IOException e)
	       {
	           e.printStackTrace();
	       }
	       finally{
	    	   if(is!=null){
	    		   try {
					is.close();
				} catch (IOException e) {
				}
	    	   }
	       }

	       return null;

	   }
}
