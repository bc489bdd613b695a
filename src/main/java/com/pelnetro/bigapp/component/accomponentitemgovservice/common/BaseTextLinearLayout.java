/*
 * A read-only labelled form row: setValue shows a TextViewDTO's title and value, and getValue
 * returns the displayed value as a single-property JsonObject under the DTO's field name.
 * Construction inflates the layout, then initView looks up the two text views.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.BaseFormDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.TextViewDTO;

public class BaseTextLinearLayout extends LinearLayout {
    /**
     * 标题控件
     */
    protected TextView titleTV;
    /**
     * 值控件
     */
    protected TextView valueView;
    /**
     * 文本的数据模型
     */
    private TextViewDTO textViewDTO;

    public BaseTextLinearLayout(Context context) {
        super(context, null);
        init(context, null);
    }

    public BaseTextLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_base_text_view,this);
        initView(context,attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        titleTV = (TextView) findViewById(R.id.item_base_form_view_title);
        valueView = (TextView) findViewById(R.id.item_base_form_view_value);
    }

    /**
     * 数据初始化
     * @param baseFormDTO
     */
    protected void setValue(BaseFormDTO baseFormDTO) {
        // Other DTO types are ignored, so the previous binding and text remain.
        if(baseFormDTO instanceof TextViewDTO) {
            textViewDTO = (TextViewDTO) baseFormDTO;
            // 数据展示
            this.titleTV.setText(textViewDTO.getTitle());
            this.valueView.setText(textViewDTO.getValue());
        }
    }

    /**
     * 得到数据（符合提交校验规则）
     * @return
     */
    protected JsonObject getValue() {
        // Nothing is validated here; only the missing-DTO case returns null.
        if(textViewDTO == null) return null;
        // 校验通过
        JsonObject jsonObject = new JsonObject();
        // Whatever text is currently shown is returned, so field "a" showing "abc" yields
        // {"a":"abc"}.
        jsonObject.addProperty(textViewDTO.getFieldName(),
                valueView.getText().toString());
        return jsonObject;
    }
}
