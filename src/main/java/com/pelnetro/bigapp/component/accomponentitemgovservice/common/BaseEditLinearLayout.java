/*
 * A labelled text-entry form row whose title and starting text come from an EditViewDTO bound
 * through setValue. getValue reads the typed text, checks it against the DTO's required flag and
 * rule code, and either returns it as a single-property JsonObject keyed by the DTO's field name
 * or shows a toast and returns null. Construction inflates the layout and then calls initView,
 * which subclasses can override. The protected listener fields and focusChange are hooks for
 * subclasses to attach or override.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.BaseFormDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.EditViewDTO;
import com.pelnetro.common.utils.IdCardUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;

/**
 * 文本信息填写型控件，提供基本特效
 */
public class BaseEditLinearLayout extends LinearLayout {
    /**
     * Assigned in initView and used for every toast in getValue, so an overriding initView that
     * skips super leaves it null.
     */
    private Context context;
    /**
     * 填写框标题控件
     */
    protected TextView titleTV;
    /**
     * 填写信息控件
     */
    protected EditText mInputET;
    /**
     * 填写框EditTexT的数据模型
     */
    private EditViewDTO editViewDTO;

    /**
     * 清除文本框的点击事件
     */
    protected View.OnClickListener onClickListener
            = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Requesting focus after clearing puts the cursor back in the now-empty field.
            mInputET.setText("");
            mInputET.requestFocus();
        }
    };

    /**
     * 文本变化监听（基础版空实现，可以扩展）
     */
    protected TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 焦点变化监听（转交给focusChange处理）
     */
    protected View.OnFocusChangeListener focusListener
            = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Forwarding to a method lets subclasses override focusChange instead of replacing the
            // listener object.
            focusChange(hasFocus);
        }
    };

    public BaseEditLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public BaseEditLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Called from both constructors, so an overriding initView runs before any subclass field
     * initializers.
     */
    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this layout, which
        // is why findViewById in initView can find them.
        inflater.inflate(R.layout.item_base_edit_view,this);
        initView(context,attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        this.context = context;
        titleTV = (TextView) findViewById(R.id.item_base_form_view_title);
        mInputET = (EditText) findViewById(R.id.item_base_form_view_value);
    }

    /**
     * 数据初始化
     * @param baseFormDTO
     */
    protected void setValue(BaseFormDTO baseFormDTO) {
        // Any other DTO type is ignored, leaving the previously bound DTO and text unchanged.
        if(baseFormDTO instanceof EditViewDTO) {
            editViewDTO = (EditViewDTO) baseFormDTO;
            // 数据展示
            this.titleTV.setText(editViewDTO.getTitle());
            this.mInputET.setText(editViewDTO.getValue());
        }
    }

    /**
     * 得到数据（符合提交校验规则）
     * @return
     */
    protected JsonObject getValue() {
        // A null result means nothing to submit, whether because no DTO was bound or because
        // validation failed below.
        if(editViewDTO == null) return null;
        // 本地校验(空值校验，校验格式等)
        String value = mInputET.getText().toString();
        // 必填项不能为空
        if(editViewDTO.isNotNull()) {
            if(TextUtils.isEmpty(value)) {
                ToastUtils.show(context,editViewDTO.getHint());
                return null;
            }
        }
        // Rules apply only to non-empty text, so an optional field left empty passes and yields an
        // empty string value.
        if(!TextUtils.isEmpty(value)){
            // 校验规则（1、身份证校验，2、手机号，3、邮箱，其他不校验）
            int rule = editViewDTO.getRule();
            // Rule codes other than 1 to 3 skip validation; for example rule 2 with "123" fails
            // isPhoneValid, toasts and returns null.
            switch (rule) {
                case 1 : // 身份证格式校验
                    IdCardUtil idCardUtil = new IdCardUtil(value);
                    // Any nonzero result from isCorrect is treated as invalid.
                    if(idCardUtil.isCorrect() != 0) {
                        ToastUtils.show(context,R.string.validate_card_id);
                        return null;
                    }
                    break;
                case 2 : // 手机号校验
                    if(!ValidUtils.isPhoneValid(value)){
                        ToastUtils.show(context,R.string.validate_phone);
                        return null;
                    }
                    break;
                case 3 : // 邮箱校验
                    if(!ValidUtils.isMailValid(value)){
                        ToastUtils.show(context,"请输入正确的邮箱");
                        return null;
                    }
                    break;
            }
        }
        // 校验通过
        JsonObject jsonObject = new JsonObject();
        // The value is stored as typed, without the trimming that getEditTextContent applies.
        jsonObject.addProperty(editViewDTO.getFieldName(),value);
        return jsonObject;
    }

    /**
     * 焦点发生变化（子类定义，基础版空实现）
     * @param hasFocus
     */
    public void focusChange(boolean hasFocus) {
    }

    /**
     * 获得编辑框
     * @return
     */
    public EditText getEditText(){
        return mInputET;
    }

    /**
     * 获得编辑的内容
     * @return
     */
    public String getEditTextContent(){
        EditText editText = getEditText();
        if(editText != null){
            // Surrounding whitespace is removed, so "  abc " becomes "abc".
            String content = editText.getText().toString().trim();
            return content;
        }
        return "";
    }

    /**
     * 设置提示内容
     * @param resid
     */
    public void setHint(int resid){
        mInputET.setHint(resid);
    }

}
