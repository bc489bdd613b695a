/*
 * Shows a report screen for an article or a comment. It loads the report reasons from the server
 * into a list, lets the user pick one, and posts the report. onCreate binds the views, reads the
 * resource id, type and optional name from the Intent, then fetches the reason list. The resource
 * type picks between the article and generic endpoints for both the list and the post. Picking a
 * row stores the reason id and position, enables the report button and shows the reason box only
 * for the last row; report() checks that state, sends a ReportParams and closes the screen after a
 * successful response.
 */
package com.pelnetro.common.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.R;
import com.pelnetro.common.ServiceConfig;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BanSlidingRecyclerView;
import com.pelnetro.common.view.EditLimitTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * desc:举报
 */
public class DiscoveryReportActivity extends CommonActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    public static final int KEY_REQUEST_CODE = 11100;

    protected static final String KEY_RESOURCE_ID = "KEY_RESOURCE_ID";
    protected static final String KEY_RESOURCE_TYPE = "KEY_RESOURCE_TYPE";
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_COMMENT = 1;
    ArrayList<String> addType = new ArrayList<String>();
    private String mResourceId;
    private int mResourceType;
    private String mUserId;
    TextView mTitleTV;
     View report_bt;
    private View mSelectView;
    EditText mReasonET;
    /**
     * Id of the chosen ReportTypeDTO, copied in onItemClick and sent as the report type.
     */
    private int mReportType;
    String mReasonStr = "";
    /**
     * Index of the selected row, or -1 until a row is picked; report() and setBtnStatus() both
     * treat -1 as no choice.
     */
    int selectorPosition = -1;
    /**
     * Filled from the server response in getReportType(); it stays null if that result is null,
     * and the adapter then has no rows to tap.
     */
    List<ReportTypeDTO> ReportTypeDTOlist;

    private BanSlidingRecyclerView recyclerView;
    ReportTypeAdapter mAdapter;

    /**
     * Sent with the report only when the type is TYPE_ARTICLE.
     */
    private String resourceName = "";

    /**
     * 跳转到该页面
     *
     * @param activity
     * @param id
     */
    public static void startAction(Context activity, String id, int type) {
        Intent it = new Intent(activity, DiscoveryReportActivity.class);
        it.putExtra(KEY_RESOURCE_ID, id);
        it.putExtra(KEY_RESOURCE_TYPE, type);
        activity.startActivity(it);
    }

    /**
     * Same as the other overload, but also passes resourceName under the "resourceName" key that
     * onCreate reads back.
     */
    public static void startAction(Context activity, String id, String resourceName, int type) {
        Intent it = new Intent(activity, DiscoveryReportActivity.class);
        it.putExtra(KEY_RESOURCE_ID, id);
        it.putExtra(KEY_RESOURCE_TYPE, type);
        it.putExtra("resourceName", resourceName);
        activity.startActivity(it);
    }

    /**
     * Must run after setContentView, since it looks the views up in that layout. The button starts
     * disabled and the reason box hidden until onItemClick changes them.
     */
    public void bindView(){

        mTitleTV = (TextView)findViewById(R.id.discovery_report_title);

        report_bt = (Button)findViewById(R.id.report_bt);

        report_bt.setEnabled(false);
        report_bt.setOnClickListener(this);

        mReasonET =(EditText)findViewById(R.id.reason_et);
        // The watcher is built with a limit of 140 for this field.
        mReasonET.addTextChangedListener(new EditLimitTextWatcher(140, mReasonET));



        recyclerView = (BanSlidingRecyclerView)findViewById(R.id.listView);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mCommonActivity);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ReportTypeAdapter();
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        mReasonET.setVisibility(View.GONE);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_report);
        setCenterTitle(R.string.activity_discovery_report);

        bindView();

        mResourceId = getIntent().getStringExtra(KEY_RESOURCE_ID);
        // Without this extra the type defaults to TYPE_COMMENT, so the generic report endpoints
        // are used.
        mResourceType = getIntent().getIntExtra(KEY_RESOURCE_TYPE, TYPE_COMMENT);

        resourceName = getIntent().getStringExtra("resourceName");

        // Runs last so the request starts only once the views exist and the resource type is set,
        // because the type decides which list endpoint is used.
        initView();
    }

    private void initView() {
        showTitle();
        getReportType();

    }

    /**
     * 显示标题
     */
    protected void showTitle() {
    }

    @Override
    public void onClick(View v) {
        // A click on the button sends the report; after that the clicked view is marked selected
        // and the one marked before is cleared.
        if (v.getId() == R.id.report_bt) {
            report();
        }
        if (mSelectView != null) {
            mSelectView.setSelected(false);
        }
        mSelectView = v;
        v.setSelected(true);

    }

    public void getReportType(){
        // Example: TYPE_ARTICLE uses the article list endpoint, while TYPE_COMMENT or any other
        // value keeps the generic one.
        String url = ServiceConfig.DISCOVERY_REPORT_TYPE_LIST;
        if(mResourceType == TYPE_ARTICLE){
            url = ServiceConfig.DISCOVERY_ARTICLE_REPORT_TYPE_LIST;
        }
        AppHttpUtils.getJson(mCommonActivity,
                url,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        if(null == result){
                            return;
                        }
                        // The result is turned back into text with toString and parsed as a list
                        // of ReportTypeDTO; the row order here decides which row is the free-text
                        // one.
                        ReportTypeDTOlist = (List) GsonUtil.jsonToBean(result.toString(), new TypeToken<List<ReportTypeDTO>>(){}.getType());
                        mAdapter.setNewData(ReportTypeDTOlist);
                    }
                });
    }
    /**
     * 举报
     */
    public void report() {
        // -1 means no reason is picked yet, so a toast asks for one instead of sending.
        if (selectorPosition == -1) {
            ToastUtils.show(mCommonActivity, "请选择举报原因");
            return;
        }

        // The last row of the list is the free-text option, and only then is the typed reason read
        // and required. For any other row mReasonStr is reset to empty.
        if(selectorPosition == ReportTypeDTOlist.size()-1){
            mReasonStr = mReasonET.getText().toString().trim();
            if (TextUtils.isEmpty(mReasonStr)) {
                ToastUtils.show(mCommonActivity, "请填写举报理由");
                return;
            }
        } else {
            mReasonStr = "";
        }


        ReportParams reportParams = new ReportParams();
        reportParams.setResourceId(mResourceId);
        reportParams.setReason(mReasonStr);
        reportParams.setReportType(mReportType);

        String url = ServiceConfig.DISCOVERY_POST_REPORT;
        // Articles go to their own endpoint and also carry resourceName; other types send only the
        // id, reason and report type.
        if(mResourceType == TYPE_ARTICLE){
            url = ServiceConfig.DISCOVERY_ARTICLE_POST_REPORT;
            reportParams.setResourceName(resourceName);
        }

        AppHttpUtils.postJson(mCommonActivity,
                url,
                reportParams, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        // A null result is shown as a repeat report. Any non-null result fires the
                        // SERVER_REPORT statistics event, and its text picks the toast: "true" in
                        // any letter case means accepted, anything else is treated as a repeat.
                        if (null == result) {
                            ToastUtils.show(mCommonContext, "请勿重复举报");
                        } else {
                            String url_evnet = "ACComponentItemStatistics://method/setEvent?eventId=SERVER_REPORT&extraParamsJsonStr=";
                            ACRouter.getACRouter().getmClient().invoke(mCommonContext, new ACUri(url_evnet),
                                    new RouterCallback() {
                                        @Override
                                        public void callback(Result result) {
                                        }
                                    });
                            if (result.toString().equalsIgnoreCase("true")) {
                                ToastUtils.show(mCommonContext, "已举报，受理中");
                            } else {
                                ToastUtils.show(mCommonContext, "请勿重复举报");
                            }
                        }

                        // Runs for every successful response, so the screen closes whether or not
                        // the report was accepted.
                        finish();
                    }
                },"");
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Example: with five reasons, tapping position 4 stores that item's id, enables the button
        // and shows the reason box; tapping positions 0 to 3 hides it.
        mReportType = ReportTypeDTOlist.get(position).getId();
        selectorPosition = position;
        setBtnStatus();
        // Passes the same index to the adapter so its check marks match selectorPosition.
        mAdapter.changeState(selectorPosition);
        if(position ==  ReportTypeDTOlist.size()-1){
            mReasonET.setVisibility(View.VISIBLE);
        }else {
            mReasonET.setVisibility(View.GONE);
        }
    }

    private void setBtnStatus(){
        if(selectorPosition!=-1){
            report_bt.setEnabled(true);
        }else {
            report_bt.setEnabled(false);
        }
    }
}
