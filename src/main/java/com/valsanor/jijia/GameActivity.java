/*
 * Runs one jigsaw level. onCreate cuts the level's picture into a 3x3 grid of bitmaps, shuffles
 * which piece sits at each board position and builds one ImageView per position. onTileClick pairs
 * taps into swaps, and swap updates order, redraws both tiles and checks isSolved. The order array
 * is the only changing game state: pieces is indexed by piece and tiles by position. Once the
 * puzzle is solved, onSolved records it in preferences and later taps are ignored.
 */
package com.valsanor.jijia;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * The jigsaw of one level: the level's picture is cut into SIZE x SIZE tiles and shuffled. The
 * player taps one tile and then another to swap them, until every tile is in its place.
 */
public class GameActivity extends BaseActivity {
	/** The picture of each level, from index 1 (index 0 is unused). */
	public static int[] picSource = {
			0, R.drawable.pt_level_1, R.drawable.pt_level_2, R.drawable.pt_level_3, R.drawable.pt_level_4,
			R.drawable.pt_level_5, R.drawable.pt_level_6, R.drawable.pt_level_7, R.drawable.pt_level_8, R.drawable.pt_level_9,
			R.drawable.pt_level_10, R.drawable.pt_level_11, R.drawable.pt_level_12, R.drawable.pt_level_13, R.drawable.pt_level_14,
			R.drawable.pt_level_15, R.drawable.pt_level_16, R.drawable.pt_level_17, R.drawable.pt_level_18, R.drawable.pt_level_19,
			R.drawable.pt_level_20, R.drawable.pt_level_21, R.drawable.pt_level_22, R.drawable.pt_level_23, R.drawable.pt_level_24,
			R.drawable.pt_level_25, R.drawable.pt_level_26, R.drawable.pt_level_27, R.drawable.pt_level_28, R.drawable.pt_level_29,
			R.drawable.pt_level_30, R.drawable.pt_level_31, R.drawable.pt_level_32, R.drawable.pt_level_33, R.drawable.pt_level_34,
			R.drawable.pt_level_35, R.drawable.pt_level_36, R.drawable.pt_level_37, R.drawable.pt_level_38, R.drawable.pt_level_39,
			R.drawable.pt_level_40, R.drawable.pt_level_41, R.drawable.pt_level_42, R.drawable.pt_level_43, R.drawable.pt_level_44,
			R.drawable.pt_level_45, R.drawable.pt_level_46, R.drawable.pt_level_47, R.drawable.pt_level_48, R.drawable.pt_level_49,
			R.drawable.pt_level_50, R.drawable.pt_level_51, R.drawable.pt_level_52, R.drawable.pt_level_53, R.drawable.pt_level_54,
			R.drawable.pt_level_55, R.drawable.pt_level_56, R.drawable.pt_level_57, R.drawable.pt_level_58, R.drawable.pt_level_59,
			R.drawable.pt_level_60, R.drawable.pt_level_61, R.drawable.pt_level_62, R.drawable.pt_level_63, R.drawable.pt_level_64,
			R.drawable.pt_level_65, R.drawable.pt_level_66, R.drawable.pt_level_67, R.drawable.pt_level_68, R.drawable.pt_level_69,
			R.drawable.pt_level_70
	};
	static final int SIZE = 3;

	int level;
	/** order[pos] is the piece shown at board position pos; solved when order[pos] == pos. */
	int[] order = new int[SIZE * SIZE];
	Bitmap[] pieces = new Bitmap[SIZE * SIZE];
	ImageView[] tiles = new ImageView[SIZE * SIZE];
	/** The first tile tapped, or -1. */
	int selected = -1;
	TextView game_status;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pt_game);
		initHeader();
		// The level comes from the intent extra and defaults to 1. It indexes picSource, so it
		// must lie between 1 and picSource.length - 1.
		level = getIntent().getIntExtra("level", 1);
		setTitle(getString(R.string.pt_game_title, level));
		game_status = (TextView) findViewById(R.id.game_status);

		Bitmap picture = BitmapFactory.decodeResource(getResources(), picSource[level]);
		// Integer division drops the remainder: a 301-pixel-wide picture gives 100-pixel pieces,
		// and its last pixel column is never shown.
		int w = picture.getWidth() / SIZE;
		int h = picture.getHeight() / SIZE;
		for (int i = 0; i < SIZE * SIZE; i++) {
			// Piece i is cut at column i % SIZE and row i / SIZE. For i = 5 that is column 2, row
			// 1, at x = 2w, y = h.
			pieces[i] = Bitmap.createBitmap(picture, (i % SIZE) * w, (i / SIZE) * h, w, h);
			order[i] = i;
		}
		Random random = new Random();
		// A Fisher-Yates shuffle, redone while the result is the solved order, so the board never
		// starts complete.
		do {
			for (int i = order.length - 1; i > 0; i--) {
				int j = random.nextInt(i + 1);
				int t = order[i];
				order[i] = order[j];
				order[j] = t;
			}
		} while (isSolved());

		LinearLayout board = (LinearLayout) findViewById(R.id.game_board);
		// 2 dp converted to pixels: at density 2 this is 4 pixels around each tile.
		int margin = (int) (2 * getResources().getDisplayMetrics().density);
		for (int row = 0; row < SIZE; row++) {
			LinearLayout line = new LinearLayout(this);
			line.setOrientation(LinearLayout.HORIZONTAL);
			board.addView(line, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			for (int col = 0; col < SIZE; col++) {
				final int pos = row * SIZE + col;
				ImageView tile = new ImageView(this);
				tile.setTag("tile_" + pos);
				tile.setAdjustViewBounds(true);
				tile.setScaleType(ImageView.ScaleType.FIT_XY);
				tile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onTileClick(pos);
					}
				});
				// Zero width with weight 1 splits each row equally among its SIZE tiles.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				params.setMargins(margin, margin, margin, margin);
				line.addView(tile, params);
				tiles[pos] = tile;
				// Called after tiles[pos] is assigned, since showTile reads that array.
				showTile(pos);
			}
		}
	}

	void onTileClick(int pos) {
		// Once the puzzle is solved taps do nothing, so the finished picture cannot be broken up
		// again.
		if (isSolved()) return;
		SoundUtils.playClick();
		if (selected == -1) {
			selected = pos;
			// The first tap only marks the tile, dimming it to half opacity.
			tiles[pos].setAlpha(0.5f);
		} else {
			int first = selected;
			// The selection is cleared before swapping, so tapping the same tile twice just
			// deselects it.
			selected = -1;
			tiles[first].setAlpha(1f);
			if (first != pos) {
				swap(first, pos);
			}
		}
	}

	/** Swaps the pieces at board positions a and b, and checks whether the picture is whole. */
	void swap(int a, int b) {
		int t = order[a];
		order[a] = order[b];
		order[b] = t;
		showTile(a);
		showTile(b);
		if (isSolved()) {
			onSolved();
		}
	}

	boolean isSolved() {
		for (int i = 0; i < order.length; i++) {
			if (order[i] != i) return false;
		}
		return true;
	}

	void showTile(int pos) {
		tiles[pos].setImageBitmap(pieces[order[pos]]);
	}

	/** Marks the level solved and unlocks the next one, never lowering the stored level. */
	void onSolved() {
		SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
		editor.putBoolean("solve_" + level, true);
		editor.commit();
		// The stored level is only ever raised. The last level (70, since picSource has 71
		// entries) unlocks nothing.
		if (level < picSource.length - 1 && SPUtils.getLevel(this) < level + 1) {
			SPUtils.saveLevel(this, level + 1);
		}
		game_status.setText(R.string.pt_game_win);
	}
}
