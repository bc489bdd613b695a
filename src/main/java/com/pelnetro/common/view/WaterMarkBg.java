/*
 * A Drawable that repeats one text string in staggered rows over its bounds, with the canvas
 * rotated about its centre. The constructor fixes the text, angle, colour and size, where the size
 * is in sp scaled by scaledDensity. Rows are laid out to reach half the diagonal past each edge,
 * so the rotated pattern still covers the corners.
 */
package com.pelnetro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Background drawing the watermark text repeatedly across the view, rotated by degress.
 */
public class WaterMarkBg extends Drawable {

    private final Paint paint = new Paint();
    private final String content;
    private final int degress;

    public WaterMarkBg(Context context, String content, int degress, int fontSize, String colorString) {
        // Null text becomes empty, and draw then paints nothing.
        this.content = content == null ? "" : content;
        this.degress = degress;
        int color;
        try {
            // If parsing the colour string throws, a fixed default colour is used.
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            color = 0x10000000;
        }
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        // Uses right and bottom as the size, which equals the bounds only when they start at 0,0.
        int width = getBounds().right;
        int height = getBounds().bottom;
        if (width <= 0 || height <= 0 || content.length() == 0) {
            return;
        }
        float textWidth = paint.measureText(content);
        // Rows are four text heights apart. Example: 40 px text gives 160 px between rows.
        float step = paint.getTextSize() * 4;
        canvas.save();
        canvas.rotate(degress, width / 2f, height / 2f);
        // Example: a 300 by 400 view has a diagonal of 500, so rows run from y -250 to 650 and
        // columns from x -250 to 550.
        int diagonal = (int) Math.sqrt(width * width + height * height);
        int index = 0;
        for (float y = -diagonal / 2f; y <= height + diagonal / 2f; y += step) {
            // Every other row starts half a text width further right, which staggers the pattern.
            // Within a row, copies repeat every two text widths.
            float start = -diagonal / 2f + (index++ % 2) * (textWidth / 2);
            for (float x = start; x < width + diagonal / 2f; x += textWidth * 2) {
                canvas.drawText(content, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, since the background shows between the words.
        return PixelFormat.TRANSLUCENT;
    }
}
