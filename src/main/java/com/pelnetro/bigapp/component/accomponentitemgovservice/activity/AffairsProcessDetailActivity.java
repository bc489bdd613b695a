/*
 * Shows one declaration's processing details, passed in as JSON. startAction serializes a
 * DeclareQueryDTO into the "KEY_DATA" extra with Gson. onCreate parses it back, and shotData
 * copies its fields into the layout's text views. A missing or empty extra leaves the views as the
 * layout defines them.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareQueryDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;

/**
 * 描述：政务办事－办理中
 */
public class AffairsProcessDetailActivity extends CommonActivity {

    /**
     * The DTO travels as a JSON string, so only fields that GsonUtil serializes reach the detail
     * screen.
     */
    public static void startAction(Activity activity, DeclareQueryDTO data) {
        Intent intent = new Intent(activity, AffairsProcessDetailActivity.class);
        intent.putExtra("KEY_DATA", GsonUtil.getJsonStr(data));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because shotData looks up its views.
        setContentView(R.layout.govservice_activity_handle_progress_query, R.layout.layout_toolbar_normal);
        initView();
    }

    private void initView() {
        setCenterTitle("办理中详情");
        if (getIntent() != null) {
            String str = getIntent().getStringExtra("KEY_DATA");
            // With no data, the parse and fill steps are skipped entirely.
            if (!StringUtil.isEmpty(str)) {
                DeclareQueryDTO declareQueryDTO = GsonUtil.jsonToBean(str, DeclareQueryDTO.class);
                shotData(declareQueryDTO);
            }
        }
    }

    /**
     * Writes each field as received, without formatting; the times come already formatted as
     * strings.
     */
    private void shotData(DeclareQueryDTO declareQueryDTO) {
        TextView textCode = findViewById(R.id.text_code);
        textCode.setText(declareQueryDTO.getProjId());

        TextView textTime = findViewById(R.id.text_time);
        textTime.setText(declareQueryDTO.getDeclareTimeStr());

        TextView textService = findViewById(R.id.text_service_name);
        textService.setText(declareQueryDTO.getServiceName());

        TextView textStatus = findViewById(R.id.text_status);
        textStatus.setText(declareQueryDTO.getHandleStatus());

        TextView textServiceId = findViewById(R.id.text_service_id);
        textServiceId.setText(declareQueryDTO.getServiceId());

        TextView textDept = findViewById(R.id.text_dept);
        textDept.setText(declareQueryDTO.getDeptName());

        TextView textFinishTime = findViewById(R.id.text_finish_time);
        textFinishTime.setText(declareQueryDTO.getFinishTimeStr());

    }
}
