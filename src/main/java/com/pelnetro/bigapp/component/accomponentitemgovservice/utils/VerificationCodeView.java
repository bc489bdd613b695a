/*
 * Draws a local image of a 4-character random code on a light grey background. The constructor
 * calls refreshCode, so vCode is set before the first draw, and each refresh also redraws.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 本地图形验证码，4位字母数字，refreshCode 重新生成
 */
public class VerificationCodeView extends View {

    /**
     * Each of the 4 characters is drawn uniformly and independently from this pool; one character
     * can appear more than once.
     */
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";

    private Random random = new Random();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String vCode;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshCode();
    }

    /**
     * This returns the code currently shown, for comparison with what the user types. It changes
     * after every refreshCode call.
     */
    public String getvCode() {
        return vCode;
    }

    public void refreshCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        vCode = sb.toString();
        // invalidate schedules onDraw, so the new code appears on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#EEEEEE"));
        int w = getWidth();
        int h = getHeight();
        // Text size and baseline follow the view height. For example, at a height of 50 px the
        // text is 30 px tall with its baseline at 35 px.
        paint.setTextSize(h * 0.6f);
        for (int i = 0; i < vCode.length(); i++) {
            // Colour components stay below 150 so the characters are dark against the grey
            // background. New colours are picked on every draw, so the same code can change colour
            // between redraws.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Each character starts 0.3 of a slot into its quarter of the width. At a width of 200
            // px, the x positions are 15, 65, 115 and 165.
            canvas.drawText(String.valueOf(vCode.charAt(i)), w * (i + 0.3f) / vCode.length(), h * 0.7f, paint);
        }
    }
}
