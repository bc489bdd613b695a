/*
 * Lets the user choose an app-wide font scale factor with a SeekBar and previews it on three
 * sample TextViews. The factor is 0.75 plus 0.25 per progress step, starting from the value stored
 * by ViewAttributeHelper. It is written back on destroy only if it changed.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.viewhelper.ViewAttributeHelper;

/**
 * Summary: 字体大小设置
 *
 */
public class FontSizeActivity extends CommonActivity {

    public static void startAction(Context context) {
        Intent intent = new Intent(context, FontSizeActivity.class);
        context.startActivity(intent);
    }

    private float fontMultiple;
    private SeekBar fontSizeSB;
    /**
     * Base sizes are captured in pixels once, before any scaling, so each preview is the original
     * size times the factor and repeated changes do not compound.
     */
    TextView[] tvs = new TextView[3];
    float[] tvSize = new float[3];

    /** 步长:每档增加的字体比例因子 */
    private final float INCREMENTAL_VALUE = 0.25f;

    /** 起始值:progress为0时的字体比例因子 */
    private final float START_VALUE = 0.75f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_font_size);

        initData();
        initView();
    }

    private void initData() {
        fontMultiple = ViewAttributeHelper.getFontMultiple();
    }

    private void initView() {
        setCenterTitle("字体大小");

        fontSizeSB = (SeekBar) findViewById(R.id.activity_font_size);

        // (当前字号大小的比例因子 - 起始粒度.75f)/步长粒度.25
        float size = (fontMultiple - START_VALUE) / INCREMENTAL_VALUE;
        // For example, a factor of 1.0 gives (1.0 - 0.75) / 0.25 = 1 and 1.25 gives 2. A factor
        // below 0.75 is clamped to 0, and 1.1 gives 1.4, which truncates to 1.
        fontSizeSB.setProgress(size < 0 ? 0 : (int) (size));
        fontSizeSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the factor, so programmatic progress changes leave the
                // stored value as it is.
                if (fromUser) {
                    // progress每增加1,fontMultiple增加0.25;progress=0时fontMultiple=0.75
                    fontMultiple = progress * INCREMENTAL_VALUE + START_VALUE;
                    setTextSize();
                }
            }
        });
        tvs[0] = (TextView) findViewById(R.id.tip1_tv);
        tvs[1] = (TextView) findViewById(R.id.tip2_tv);
        tvs[2] = (TextView) findViewById(R.id.tip3_tv);
        tvSize[0] = tvs[0].getTextSize();
        tvSize[1] = tvs[1].getTextSize();
        tvSize[2] = tvs[2].getTextSize();
        setTextSize();
    }

    private void setTextSize() {
        // COMPLEX_UNIT_PX matches getTextSize, which returns pixels; for example, 30px at factor
        // 1.25 becomes 37.5px.
        tvs[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize[0] * fontMultiple);
        tvs[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize[1] * fontMultiple);
        tvs[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize[2] * fontMultiple);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Saves only a changed factor, and any exception from reading or saving is ignored, so
            // closing the screen always completes.
            if (fontMultiple != ViewAttributeHelper.getFontMultiple()) {
                // 记录下当前页面选中比例因子
                ViewAttributeHelper.setFontMultiple(fontMultiple);
            }
        } catch (Exception e) {

        }
    }
}
