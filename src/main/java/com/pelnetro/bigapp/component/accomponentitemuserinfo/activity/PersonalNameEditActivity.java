/*
 * Single-field editor for profile values, built on TextEditMiniActivity. A caller opens it through
 * startAction with one of the type constants. That type is read once in onCreate and sets the
 * input limits on the inherited edit field. In submit it also chooses which check runs and which
 * endpoint receives the value. Name changes go through PersonalInfoApi.changeNickname, and every
 * other type goes through changeValue with its own user-info URL. Each success handler shows a
 * toast and passes the submitted text to onSubmitSuccess, while a failed check only shows a toast
 * and sends nothing.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;

import com.pelnetro.bigapp.component.accomponentitemuserinfo.R;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.api.PersonalInfoApi;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.editactivity.TextEditMiniActivity;

public class PersonalNameEditActivity extends TextEditMiniActivity {

    /**
     * 姓名编辑
     */
    public static final int NAME_EDIT_TYPE = 0;
    /**
     * 邮箱
     */
    public static final int MAIL_EDIT_TYPE = 1;
    /**
     * 联系电话编辑类型
     */
    public static final int PHONE_EDIT_TYPE = 2;
    /**
     * 邮政编码编辑类型
     */
    public static final int ZIP_CODE_EDIT_TYPE = 3;
    /**
     * 单位编辑类型
     */
    public static final int COMPANY_EDIT_TYPE = 4;
    /**
     * 职位编辑类型
     */
    public static final int POSITION_EDIT_TYPE = 5;
    /**
     * 政治面貌编辑类型
     */
    public static final int POLITICAL_APPEARANCE_EDIT_TYPE = 6;
    /**
     * Set from the KEY_TYPE extra in onCreate. A value outside the seven constants gets default
     * input settings and makes submit do nothing.
     */
    private int mType;
    private static final String KEY_TYPE = "KEY_TYPE";

    /**
     * The type extra is the only one read back in this class. requestCode lets the caller pick out
     * this editor's result in onActivityResult.
     */
    public static void startAction(Activity context, String content, String hint, String title, int type, int requestCode) {

        Intent intent = new Intent(context, PersonalNameEditActivity.class);
        intent.putExtra("KEY_CONTENT", content);
        intent.putExtra("KEY_HINT", hint);
        intent.putExtra("KEY_TITLE", title);
        intent.putExtra(KEY_TYPE, type);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type extra falls back to name editing, so the field keeps its default filters
        // and input type.
        mType = getIntent().getIntExtra(KEY_TYPE, NAME_EDIT_TYPE);
        // Name, company, position and political appearance take no branch here. setFilters
        // replaces the whole filter array, so each branch sets exactly the length cap it needs.
        if (mType == MAIL_EDIT_TYPE) {

            // Mail addresses are capped at 100 characters; the address format itself is only
            // checked in submit.
            mLayoutInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        } else if (mType == ZIP_CODE_EDIT_TYPE) {

            // Zip codes get a numeric keyboard and at most 6 characters, and the full check is
            // left to ValidUtils.isPostCode on submit.
            mLayoutInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            mLayoutInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else if (mType == PHONE_EDIT_TYPE) {

            // Phone numbers get the same 12-character cap that submit checks, along with a numeric
            // keyboard.
            mLayoutInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            mLayoutInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The field is prefilled from the inherited mContent and the cursor is moved to the end
        // before focus is requested. For a 5-character value, for example, the selection is set to
        // position 5.
        mLayoutInput.getEditText().setText(mContent);
        Selection.setSelection(mLayoutInput.getEditText().getText(), mLayoutInput.getEditText().getText().length());
        mLayoutInput.getEditText().requestFocus();
    }

    @Override
    public void submit(final String content) {
        // Each case validates first and returns early with a toast on bad input, so no request is
        // sent. content is final so the anonymous handlers can pass it to onSubmitSuccess.
        switch (mType) {
            case NAME_EDIT_TYPE:
                // When ValidUtils.stringFilter rejects a name, the toast shows the hint text
                // itself as its message.
                if (!ValidUtils.stringFilter(content)) {
                    ToastUtils.show(mCommonContext, mHint);
                    return;
                }
                // The nickname call uses the application context, while the other types pass
                // mCommonContext.
                PersonalInfoApi.changeNickname(getApplicationContext(), content, new AppResultHandler() {
                    @Override
                    public boolean onSuccess(Object result) {
                        // The base handler runs first, then the toast and onSubmitSuccess hand the
                        // accepted value back; every case below repeats this pattern.
                        super.onSuccess(result);
                        ToastUtils.show(PersonalNameEditActivity.this.getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
                        onSubmitSuccess(content);
                        return true;
                    }
                }, getString(R.string.loading));
                break;
            case MAIL_EDIT_TYPE:
                // Mail input is checked here only for format, since its length was already limited
                // in onCreate.
                if (!ValidUtils.isMailValid(content)) {
                    ToastUtils.show(mCommonContext, "请输入正确的邮箱");
                    return;
                }
                PersonalInfoApi.changeValue(mCommonContext, CommonConfig.getUrl
                                ("/tongplatform/base/user-info/v1/user/change-email"), content,
                        new AppResultHandler() {
                            @Override
                            public boolean onSuccess(Object result) {
                                super.onSuccess(result);
                                ToastUtils.show(PersonalNameEditActivity.this.getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
                                onSubmitSuccess(content);
                                return true;
                            }
                        }, getString(R.string.loading));
                break;
            case PHONE_EDIT_TYPE:
                // Rejects empty input and anything over 12 characters. For example, an 11-digit
                // number passes and a 13-character one fails; no other format check is made.
                if (TextUtils.isEmpty(content) || content.length() > 12) {
                    ToastUtils.show(mCommonContext, "请输入正确的电话号码");
                    return;
                }
                PersonalInfoApi.changeValue(mCommonContext, CommonConfig.getUrl
                        ("/tongplatform/base/user-info/v1/user/change-telephone"), content, new AppResultHandler() {
                    @Override
                    public boolean onSuccess(Object result) {
                        super.onSuccess(result);
                        ToastUtils.show(PersonalNameEditActivity.this.getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
                        onSubmitSuccess(content);
                        return true;
                    }
                }, getString(R.string.loading));
                break;

            case ZIP_CODE_EDIT_TYPE:
                // Validity comes from ValidUtils.isPostCode, so the 6-character input cap on its
                // own does not make a value acceptable.
                if (!ValidUtils.isPostCode(content)) {
                    ToastUtils.show(mCommonContext, "请输入正确的邮政编码");
                    return;
                }
                PersonalInfoApi.changeValue(mCommonContext, CommonConfig.getUrl
                        ("/tongplatform/base/user-info/v1/user/change-zip-code"), content, new AppResultHandler() {
                    @Override
                    public boolean onSuccess(Object result) {
                        super.onSuccess(result);
                        ToastUtils.show(PersonalNameEditActivity.this.getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
                        onSubmitSuccess(content);
                        return true;
                    }
                }, getString(R.string.loading));
                break;
            case COMPANY_EDIT_TYPE:

                // Company, position and political appearance only need a non-empty value, and each
                // sends it to its own endpoint.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(mCommonContext, "请输入公司名称");
                    return;
                }
                PersonalInfoApi.changeValue(mCommonContext, CommonConfig.getUrl
                        ("/tongplatform/base/user-info/v1/user/change-company"), content, new AppResultHandler() {
                    @Override
                    public boolean onSuccess(Object result) {
                        super.onSuccess(result);
                        ToastUtils.show(PersonalNameEditActivity.this.getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
                        onSubmitSuccess(content);
                        return true;
                    }
                }, getString(R.string.loading));
                break;

            case POSITION_EDIT_TYPE:

                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(mCommonContext, "请输入职位");
                    return;
                }

                PersonalInfoApi.changeValue(mCommonContext, CommonConfig.getUrl
                        ("/tongplatform/base/user-info/v1/user/change-position"), content, new AppResultHandler() {
                    @Override
                    public boolean onSuccess(Object result) {
                        super.onSuccess(result);
                        ToastUtils.show(PersonalNameEditActivity.this.getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
                        onSubmitSuccess(content);
                        return true;
                    }
                }, getString(R.string.loading));
                break;
            case POLITICAL_APPEARANCE_EDIT_TYPE:
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(mCommonContext, "请输入政治面貌");
                    return;
                }
                PersonalInfoApi.changeValue(mCommonContext, CommonConfig.getUrl
                                ("/tongplatform/base/user-info/v1/user/update-political-appearance"),
                        content, new AppResultHandler() {
                            @Override
                            public boolean onSuccess(Object result) {
                                super.onSuccess(result);
                                ToastUtils.show(PersonalNameEditActivity.this.getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
                                onSubmitSuccess(content);
                                return true;
                            }
                        }, getString(R.string.loading));
                break;
            // An unknown type does nothing on submit: no request and no toast.
            default:
                break;
        }
    }
}
