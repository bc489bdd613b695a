package com.pelnetro.common.view.editactivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelnetro.common.R;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5, job 6: the text editor returns the edited text to its caller. */
public class TextEditActivityTest extends ServerTestBase {

    @Test
    public void textEdit_returnsEditedText() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TextEditActivity.startActionForResult(caller, "昵称", "张三", 20, 5, "请输入昵称");
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        TextEditActivity editor = Robolectric.buildActivity(TextEditActivity.class, intent).setup().get();
        EditText text = editor.findViewById(R.id.edit_content);
        assertEquals("张三", text.getText().toString());

        text.setText("张小三");
        editor.getRightButton().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("张小三", shadowOf(editor).getResultIntent().getStringExtra(TextEditActivity.KEY_CONTENT));
    }
}
