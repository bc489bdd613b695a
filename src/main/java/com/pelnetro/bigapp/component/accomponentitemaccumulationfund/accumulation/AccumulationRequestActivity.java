/*
 * Lists the user's accumulation fund accounts after a login step handled by another module.
 * onCreate shows a loading view, wires the list and its blank view, then asks the login module
 * through the router. Only a true login result triggers the account query. The response is parsed
 * into account DTOs and fed to the adapter, and an empty or failed result shows the blank view
 * instead. Tapping a row opens the detail screen for that account.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.R;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.dto.AccumulatedFundsAccountQueryDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

public class AccumulationRequestActivity extends CommonActivity {
    private RecyclerView mRecyclerView;
    private View mBlankView;
    private AccmulationRequestAdapter accmulationRequestAdapter;
    /**
     * Static launcher, so callers need no knowledge of the Intent this screen expects.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, AccumulationRequestActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);
        setCenterTitle("公积金查询");
        // Loading is shown before login starts. Each branch of the login and HTTP callbacks hides
        // it again.
        showLoadingView();
        initView();
        setCityLogin();
    }

    private void initView() {
        // Must run first: it assigns mBlankView, which showEmpty and hideEmpty use without a null
        // check.
        getBlankHeaderView();
        mRecyclerView = findViewById(R.id.id_recycleview);
        accmulationRequestAdapter = new AccmulationRequestAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(accmulationRequestAdapter);
        accmulationRequestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the clicked account DTO from the adapter's current data straight to the
                // detail screen.
                AccmulationDetailActivity.startAction(mCommonActivity,accmulationRequestAdapter.getItem(position));
            }
        });
    }
    private void setCityLogin() {
        // Router URI of the login method in the login component. The invoke call returns at once,
        // and the result arrives in the callback.
        final String loginRouter = "ACComponentLogin://method/login";
        //异步通知其他模块登录
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(loginRouter), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                // getData is auto-unboxed, so a null Boolean here would throw NullPointerException
                // instead of taking the failure branch.
                if (result.getData()) {
                    sendRequest();
                } else {
                    //登录失败时只隐藏加载框
                    hideLoadingView();
                }
            }
        });
    }
    private void sendRequest() {
        AppHttpUtils.getJson(this, InnochinaServiceConfig.ACCOUNT_QUERY, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                hideLoadingView();
                // The result is checked both for null and for an empty string form before being
                // parsed.
                if (result == null || TextUtils.isEmpty(result.toString())) {
                    showEmpty();
                    return;
                }
                // The result is turned back into a string and parsed again. The anonymous
                // TypeToken keeps the generic List element type, which erasure would otherwise
                // lose.
                List<AccumulatedFundsAccountQueryDTO> accountList =
                        GsonUtil.jsonToBean(result.toString(), new TypeToken<List<AccumulatedFundsAccountQueryDTO>>() {
                        }.getType());
                // A null or empty parsed list also ends on the blank view, so only a non-empty
                // list shows the RecyclerView.
                if (accountList != null && accountList.size() > 0) {
                    accmulationRequestAdapter.setNewData(accountList);
                    hideEmpty();
                } else {
                    showEmpty();
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideLoadingView();
                showEmpty();
                // After the blank view is shown, the return value is left to the base handler's
                // onFail.
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                // Same outcome as onFail, just in the opposite order. The blank view and the
                // hidden loader are set before the base handler runs.
                showEmpty();
                hideLoadingView();
                return super.onSysFail(allResult);
            }
        }, null);
    }
    /**
     * showEmpty and hideEmpty always toggle the two views as a pair, so exactly one of the blank
     * view and the list is visible.
     */
    private void showEmpty() {
        mBlankView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }
    private void hideEmpty() {
        mBlankView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
    private View getBlankHeaderView() {
        mBlankView = findViewById(R.id.recycler_view_blank_ll);
        // The blank view must contain a TextView with id blank_tip_tv, or the setText call below
        // throws.
        TextView blankTv = (TextView) mBlankView.findViewById(R.id.blank_tip_tv);
        blankTv.setText("暂无数据");
        return mBlankView;
    }
}
