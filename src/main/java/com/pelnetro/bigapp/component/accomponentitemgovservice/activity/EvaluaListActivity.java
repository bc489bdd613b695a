/*
 * Shows a screen listing evaluation nodes. startAction passes the list as a serializable Intent
 * extra, and initView reads it back and builds one clickable row per entry inside a LinearLayout.
 * Tapping a row hands that entry's evaluate URL to LinkUtils.handleAdLinks.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.EvaluateDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.html.LinkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 评价界面
 */
public class EvaluaListActivity extends CommonActivity {


    /**
     * The list is cast to ArrayList so it can go into the Intent as a Serializable extra under
     * "KEY_DATA", the key initView reads.
     */
    public static void startAction(Activity activity, List<EvaluateDTO> evaluateList) {
        Intent intent = new Intent(activity, EvaluaListActivity.class);
        ArrayList<EvaluateDTO> data = (ArrayList<EvaluateDTO>) evaluateList;
        intent.putExtra("KEY_DATA", data);
        activity.startActivity(intent);
    }

    private List<EvaluateDTO> evaluateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.govservice_activity_evalua_list);
        initView();
    }

    private void initView() {
        setCenterTitle("请选择评价节点");
        evaluateList = (List<EvaluateDTO>) getIntent().getSerializableExtra("KEY_DATA");
        LinearLayout evaluaListLL = (LinearLayout) findViewById(R.id.evalua_list_ll);

        LayoutInflater inflater = LayoutInflater.from(mCommonActivity);

        // An empty list leaves the layout with no rows, and the loop relies on the extra having
        // been set by startAction.
        for (final EvaluateDTO evaluateDTO : evaluateList) {
            // Inflating with the parent but attachToRoot false gives the row the container's
            // layout params before addView attaches it.
            View view = inflater.inflate(R.layout.item_my_affairs_evalua, evaluaListLL, false);
            TextView titleTV = (TextView) view.findViewById(R.id.title_tv);
            titleTV.setText(evaluateDTO.getNodename());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkUtils.handleAdLinks(mCommonActivity, evaluateDTO.getEvaluateurl());
                }
            });
            evaluaListLL.addView(view);
        }


    }


}
