package com.pelnetro.common.view.picker;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelnetro.common.R;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5, job 6: the single choice picker returns the tapped entry to its caller. */
public class SingleChooseActivityTest extends ServerTestBase {

    @Test
    public void singleChoice_returnsTappedEntry() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SingleChooseActivity.startAction(caller, new ArrayList<>(Arrays.asList("居民身份证", "护照", "港澳通行证")), "居民身份证", "证件类型", 7);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        SingleChooseActivity picker = Robolectric.buildActivity(SingleChooseActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.choose_parent_rl).isSelected());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("护照", shadowOf(picker).getResultIntent().getStringExtra(SingleChooseActivity.KEY_CHECKED_DATA));
    }
}
