/*
 * Holds the color-name lookup tables for the coloring screens and turns bitmap resources into
 * mutable bitmaps that can be drawn on. The three maps share the same color keys, spelled as they
 * stand such as crimpson, and map each name to a color resource, a pencil view id or a bucket view
 * id; only the two id maps add a color_picker key. decodeMutableBitmapFromResourceId decodes a
 * resource and falls back to convertToMutable when the decoder did not return a mutable bitmap.
 */
package com.dorromex.gamesforkids.coloring.princess.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.sybelia.babydrawing.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

public class ColoringUtility {

    /**
     * Built once when the class loads; black and white take their ids from another library's R
     * class rather than this app's.
     */
    public static final Map<String, Integer> COLORS_MAPS = createMap();
    public static final Map<String, Integer> COLORS_BRUSH_ID_MAPS = createBrushMapID();
    public static final Map<String, Integer> COLORS_BUCKET_ID_MAPS = createBucketMapID();

    /**
     * Copies the pixels into a memory-mapped temporary file in the cache directory, recycles the
     * input, creates an empty bitmap of the same size and config and copies the pixels back into
     * it. The passed bitmap may have been recycled, so callers must use only the returned one; any
     * exception returns null.
     */
    public static Bitmap convertToMutable(Context context, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config bmpConfig=bitmap.getConfig();

        File cacheDir = context.getCacheDir();
        File file = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // createTempFile adds its own unique part to the time-based prefix, so two calls in
            // the same millisecond get different files.
            file = File.createTempFile(Long.toString(System.currentTimeMillis()), null, cacheDir);
            file.deleteOnExit();
            randomAccessFile = new RandomAccessFile(file, "rw");
            FileChannel fileChannel = randomAccessFile.getChannel();
            // The mapped region holds the whole pixel data: for a 100 by 50 ARGB_8888 bitmap
            // getRowBytes is 400, giving 400 * 50 = 20000 bytes.
            MappedByteBuffer mappedByteBuffer = fileChannel
                    .map(FileChannel.MapMode.READ_WRITE, 0, bitmap.getRowBytes() * height);
            bitmap.copyPixelsToBuffer(mappedByteBuffer);
            // Recycled only once the pixels are in the buffer; from here on the caller's original
            // bitmap cannot be drawn.
            bitmap.recycle();
            bitmap = Bitmap.createBitmap(width, height, bmpConfig);
            // copyPixelsToBuffer left the position at the end, so it is rewound before the same
            // bytes are read back.
            mappedByteBuffer.position(0);
            bitmap.copyPixelsFromBuffer(mappedByteBuffer);
            fileChannel.close();
            randomAccessFile.close();
            file.delete();
        } catch (Exception e) {
            return null;
        } finally {
            // Also closes and removes the temp file when an exception returned null above.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception ignored) {
                }
            }
            if (file != null) {
                file.delete();
            }
        }
        return bitmap;
    }

    /**
     * Keys are createMap's color names plus color_picker, which selects the picker pencil view.
     */
    private static Map<String, Integer> createBrushMapID() {
        Map<String, Integer> result = new HashMap<>();
        result.put("aquamarine", R.id.pencil_aquamarine);
        result.put("beige", R.id.pencil_beige);
        result.put("black", R.id.pencil_black);
        result.put("blue", R.id.pencil_blue);
        result.put("bright_green", R.id.pencil_bright_green);
        result.put("brown", R.id.pencil_brown);
        result.put("copper", R.id.pencil_copper);
        result.put("crimpson", R.id.pencil_crimson);
        result.put("gold", R.id.pencil_gold);
        result.put("green", R.id.pencil_green);
        result.put("grey", R.id.pencil_grey);
        result.put("light_blue", R.id.pencil_light_blue);
        result.put("magenta", R.id.pencil_magenta);
        result.put("orange", R.id.pencil_orange);
        result.put("pink", R.id.pencil_pink);
        result.put("purple", R.id.pencil_purple);
        result.put("red", R.id.pencil_red);
        result.put("violet", R.id.pencil_vailet);
        result.put("white", R.id.pencil_white);
        result.put("yellow", R.id.pencil_yellow);

        result.put("color_picker", R.id.color_picker);
        return result;
    }

    /**
     * Same keys as createBrushMapID, pointing at the bucket views; color_picker maps to the bucket
     * picker view.
     */
    private static Map<String, Integer> createBucketMapID() {
        Map<String, Integer> result = new HashMap<>();
        result.put("aquamarine", R.id.bucket_aquamarine);
        result.put("beige", R.id.bucket_beige);
        result.put("black", R.id.bucket_black);
        result.put("blue", R.id.bucket_blue);
        result.put("bright_green", R.id.bucket_bright_green);
        result.put("brown", R.id.bucket_brown);
        result.put("copper", R.id.bucket_copper);
        result.put("crimpson", R.id.bucket_crimson);
        result.put("gold", R.id.bucket_gold);
        result.put("green", R.id.bucket_green);
        result.put("grey", R.id.bucket_grey);
        result.put("light_blue", R.id.bucket_light_blue);
        result.put("magenta", R.id.bucket_magenta);
        result.put("orange", R.id.bucket_orange);
        result.put("pink", R.id.bucket_pink);
        result.put("purple", R.id.bucket_purple);
        result.put("red", R.id.bucket_red);
        result.put("violet", R.id.bucket_vailet);
        result.put("white", R.id.bucket_white);
        result.put("yellow", R.id.bucket_yellow);

        result.put("color_picker", R.id.color_picker_bucket);
        return result;
    }

    /**
     * Values are color resource ids, not color values, so they must be resolved through Resources
     * before use.
     */
    private static Map<String, Integer> createMap() {
        Map<String, Integer> result = new HashMap<>();
        result.put("aquamarine", R.color.aquamarine);
        result.put("beige", R.color.beige);
        result.put("black", com.valsanor.myad.R.color.black);
        result.put("blue", R.color.blue);
        result.put("bright_green", R.color.bright_green);
        result.put("brown", R.color.brown);
        result.put("copper", R.color.copper);
        result.put("crimpson", R.color.crimson);
        result.put("gold", R.color.gold);
        result.put("green", R.color.green);
        result.put("grey", R.color.grey);
        result.put("light_blue", R.color.light_blue);
        result.put("magenta", R.color.magenta);
        result.put("orange", R.color.orange);
        result.put("pink", R.color.pink);
        result.put("purple", R.color.purple);
        result.put("red", R.color.red);
        result.put("violet", R.color.vailet);
        result.put("white", com.valsanor.myad.R.color.white);
        result.put("yellow", R.color.yellow);
        return result;
    }

    public static Bitmap decodeMutableBitmapFromResourceId(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // On API 11 and later the decoder is asked for a mutable bitmap at the resource's own
        // pixel size; below that inMutable is not available, so the result goes through
        // convertToMutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            options.inMutable = true;
            options.inScaled = false;
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId, options);
        // The bitmap is drawn without density scaling.
        bmp.setDensity(Bitmap.DENSITY_NONE);

        // convertToMutable can return null, so this method can return null too.
        if (!bmp.isMutable()) {
            bmp = convertToMutable(context, bmp);

        }
        return bmp;
    }
}
