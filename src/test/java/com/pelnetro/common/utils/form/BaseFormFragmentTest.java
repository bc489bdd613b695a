/*
 * Tests that parse a JSON field list into BaseFieldItem objects with GsonUtil and attach a
 * BaseFormFragment to a FragmentActivity. They then call getFormValue, which returns null and
 * shows one toast per call for an invalid field, or returns a JsonObject keyed by fieldName. Each
 * step fixes one error and checks that the next tip appears, until the values come back.
 */
package com.pelnetro.common.utils.form;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The dynamic form renders its JSON, refuses a missing required field, a name
 * not in Chinese and a wrong ID number with the code's tips, and returns the values.
 */
public class BaseFormFragmentTest extends ServerTestBase {

    /**
     * A TITLE row with no input, then two required text fields: valueType 2 on name is expected to
     * demand Chinese, and valueType 4 on idNo an ID number.
     */
    private static final String FORM = "[{\"fieldName\":\"title\",\"fieldNameCn\":\"申请人信息\",\"fieldType\":\"TITLE\"},"
            + "{\"fieldName\":\"name\",\"fieldNameCn\":\"姓名\",\"fieldType\":\"TEXT\",\"toolTip\":\"请输入姓名\",\"valueType\":2,\"required\":true},"
            + "{\"fieldName\":\"idNo\",\"fieldNameCn\":\"身份证号\",\"fieldType\":\"TEXT\",\"toolTip\":\"请输入身份证号\",\"valueType\":4,\"required\":true}]";

    private static BaseFormFragment render(String json) {
        ArrayList<BaseFieldItem> fields = GsonUtil.jsonToBean(json, new TypeToken<ArrayList<BaseFieldItem>>() {
        }.getType());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseFormFragment form = BaseFormFragment.newInstance(fields);
        // commitNow runs the transaction synchronously, so the fragment's views exist before
        // getEditView is called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        return form;
    }

    @Test
    public void form_validatesRequiredChineseAndIdNumber() {
        BaseFormFragment form = render(FORM);
        EditText name = form.getEditView("name");
        EditText idNo = form.getEditView("idNo");

        // With both fields empty, the toast is name's toolTip, so name is checked first.
        assertNull(form.getFormValue());
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        name.setText("Zhang");
        assertNull(form.getFormValue());
        assertEquals("请输入中文", ShadowToast.getTextOfLatestToast());

        name.setText("张三");
        // This number and the accepted one differ only in their last character, so the test
        // expects the final character to be checked.
        idNo.setText("110105194912310021");
        assertNull(form.getFormValue());
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());

        idNo.setText("11010519491231002X");
        JsonObject values = form.getFormValue();
        assertEquals("张三", values.get("name").getAsString());
        assertEquals("11010519491231002X", values.get("idNo").getAsString());
    }

    @Test
    public void pickerWithAValue_theFieldsAfterItAreStillRead() {
        // The picker comes with a preset fieldValue of "1", which matches its only option's
        // dictValue, and is followed by a required text field.
        BaseFormFragment form = render("[{\"fieldName\":\"sex\",\"fieldNameCn\":\"性别\",\"fieldType\":\"PICKER\",\"fieldValue\":\"1\","
                + "\"options\":[{\"dictName\":\"男\",\"dictValue\":\"1\"}]},"
                + "{\"fieldName\":\"name\",\"fieldNameCn\":\"姓名\",\"fieldType\":\"TEXT\",\"toolTip\":\"请输入姓名\",\"required\":true}]");
        assertNull(form.getFormValue());
        // The tip is for name, so reading stops neither at the picker nor at the field after it.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        form.getEditView("name").setText("张三");
        JsonObject values = form.getFormValue();
        // The picker's value is returned as the dictValue string, not the option's display name.
        assertEquals("1", values.get("sex").getAsString());
        assertEquals("张三", values.get("name").getAsString());
    }
}
