/*
 * Loads one feedback record by the id passed in the launching intent and fills the detail screen
 * with its content, handler name, handling time and remark. onCreate reads the id and starts the
 * request. A successful response is parsed into FeedbackDetailDTO and shown, an ordinary failure
 * shows the base error view, and refresh repeats the same request.
 */
package com.pelnetro.bigapp.component.accomponentitemfeedback.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemfeedback.R;
import com.pelnetro.bigapp.component.accomponentitemfeedback.dto.FeedbackDetailDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

/**
 * 反馈详情
 */
public class FeedbackDetailActivity extends CommonActivity {

    /**
     * Feedback id taken from the "id" extra; it stays null when the intent carries no such extra.
     */
    private String mId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_detail, R.layout.layout_toolbar_normal);
        if (getIntent() != null) {
            mId = getIntent().getStringExtra("id");
        }
        setCenterTitle("小秘书");
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        String url = CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/user-feedbacks/" + mId);
        AppHttpUtils.getJson(mCommonActivity, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject allResult) {
                super.onSuccess(o, allResult);
                // The payload object is turned back into a JSON string so that GsonUtil can bind
                // it to the DTO.
                FeedbackDetailDTO feedbackDetailDTO = GsonUtil.jsonToBean(o.toString(), FeedbackDetailDTO.class);
                showDetail(feedbackDetailDTO);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                showErrorView();
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                // Unlike onFail, this path does not show the error view; system failures get only
                // the base handling.
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * 展示详情
     * @param feedbackDetailDTO
     */
    private void showDetail(FeedbackDetailDTO feedbackDetailDTO) {
        TextView textContent = findViewById(R.id.text_content);
        // Only the content gets a label prefix; the other three fields are shown exactly as
        // returned.
        textContent.setText("反馈内容：" + feedbackDetailDTO.getContent());
        TextView textHandlePerson = findViewById(R.id.text_handle_person);
        textHandlePerson.setText(feedbackDetailDTO.getDealUserName());
        TextView textTime = findViewById(R.id.text_time);
        textTime.setText(feedbackDetailDTO.getDealTime());
        TextView textAdvice = findViewById(R.id.text_advice);
        textAdvice.setText(feedbackDetailDTO.getRemark());
    }

    @Override
    public void refresh() {
        super.refresh();
        // Re-fetches after the base refresh, so the same id is loaded again.
        getData();
    }
}
