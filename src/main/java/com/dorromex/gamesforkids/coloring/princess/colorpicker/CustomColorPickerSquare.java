package com.dorromex.gamesforkids.coloring.princess.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation/value square of the colour picker for one hue: saturation grows left to right,
 * value grows bottom to top (white at the top left, the pure hue at the top right, black along the
 * bottom).
 */
public class CustomColorPickerSquare extends View {

    private Paint mPaint = new Paint();
    private final float[] mColor = new float[]{0.0f, 1.0f, 1.0f};

    public CustomColorPickerSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two gradients in one ComposeShader draw only in software before API 28.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        Shader valueShader = new LinearGradient(0.0f, 0.0f, 0.0f, height, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturationShader = new LinearGradient(0.0f, 0.0f, width, 0.0f, Color.WHITE, Color.HSVToColor(mColor), Shader.TileMode.CLAMP);
        mPaint.setShader(new ComposeShader(valueShader, saturationShader, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0.0f, 0.0f, width, height, mPaint);
    }

    /**
     * @param hue degrees in [0,360)
     */
    public void setHue(float hue) {
        mColor[0] = hue;
        invalidate();
    }
}
