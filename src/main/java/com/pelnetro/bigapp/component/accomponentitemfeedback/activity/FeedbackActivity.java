/*
 * Feedback form built on the text editor below: it raises the character limit to 140, relabels the
 * editor's save button and gives it a new click action. Submitting posts the typed text as a
 * UserFeedbackParams body. On success this screen closes and the success screen opens; on any
 * failure the form stays open and shows a retry toast.
 */
package com.pelnetro.bigapp.component.accomponentitemfeedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemfeedback.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.entity.params.user.feedback.UserFeedbackParams;

/**
 * 意见反馈
 */
public class FeedbackActivity extends TextEditActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the base onCreate runs bindViews, which uses
        // this value as the default limit and hands it to the length watcher.
        setRemainWordCount(140);
        super.onCreate(savedInstanceState);
        setCenterTitle("意见反馈");
        final EditText editText = findViewById(R.id.edit_content);
        editText.setHint("请输入您的意见并留下联系方式（邮箱或手机号）");
        TextView button = getSaveButton();
        button.setText("提交");
        // This replaces the base listener, so the base minimum-length check and result intent are
        // skipped; with no minimum set, the button stays disabled until the text holds a
        // non-whitespace character.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(editText.getText().toString());
            }
        });
    }

    /**
     * 提交
     */
    private void submit(String content) {
        UserFeedbackParams params = new UserFeedbackParams();
        params.setContent(content);
        AppHttpUtils.postJson(getApplicationContext(), CommonConfig.getServiceUrl()
                + "/tongplatform/common/generalconfig/v1/user-feedbacks/", params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject allResult) {
                super.onSuccess(o, allResult);
                // Finishing first removes the form from the back stack, so leaving the success
                // screen does not return to it.
                finish();
                Intent intent = new Intent(FeedbackActivity.this, FeedbackSuccessActivity.class);
                startActivity(intent);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                ToastUtils.show(getApplicationContext(), "提交失败，请重试");
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                // System failures reuse onFail, so they show the same toast.
                return onFail(allResult);
            }

        }, getString(R.string.loading));
    }
}
