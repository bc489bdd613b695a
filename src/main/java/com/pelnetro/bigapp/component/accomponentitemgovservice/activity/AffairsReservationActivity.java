/*
 * Shows the service list for one department, plus a search entry limited to that department. The
 * intent extras "id", "title" and "areaCode" configure it. The id becomes the deptId filter for
 * both the embedded AllServiceListFragment and the search URL, and both use department mode.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.AllMatterListParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;

/**
 * 描述：政务办事－预约办理
 */
public class AffairsReservationActivity extends CommonActivity {

    private EditText mSearchView;
    private String mId;
    private String title;
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affairs_reservation, R.layout.layout_toolbar_normal);
        mId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        areaCode = getIntent().getStringExtra("areaCode");
        // A null area becomes empty, so the search URL carries "areaCode=" rather than the text
        // "null".
        if (areaCode == null) {
            areaCode = "";
        }
        // An empty title falls back to the department-service heading.
        if (TextUtils.isEmpty(title)) {
            setCenterTitle("部门服务");
        } else {
            setCenterTitle(title);
        }

        initSearchView();
        initServiceListFragment();
    }

    private void initSearchView() {
        mSearchView = (EditText) findViewById(R.id.common_search_tv);
        // The field is made non-focusable, so tapping it opens the search component instead of the
        // keyboard.
        mSearchView.setFocusable(false);
        mSearchView.setFocusableInTouchMode(false);
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search opens in department mode with the current area and this department's
                // id and title.
                String url = "ACComponentItemSearchGov://activity/startAction?mode=" + GovServiceConstants.MODE_TYPE_DEPT + "&areaCode=" + areaCode + "&specialType=&type=1&keyword=&positionId=&instanceId=&themeValue=&deptId=" + mId + "&titleName=" + title;
                ACUri acUri = new ACUri(url);
                ACRouter.getACRouter().getmClient().invoke(AffairsReservationActivity.this, acUri, new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        boolean response = result.getData();
                    }
                });
            }
        });
    }

    private void initServiceListFragment() {
        FragmentManager fragmentManage = getSupportFragmentManager();
        // The fragment is added only if the manager holds none, so a fragment restored after
        // recreation is not added a second time.
        if (fragmentManage.getFragments() == null || fragmentManage.getFragments().size() == 0) {
            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            // The list filters by deptId and department mode and queries the affairs-search
            // endpoint that is passed alongside; areaCode is not part of these params.
            AllMatterListParams params = new AllMatterListParams();
            params.setDeptId(mId);
            params.setForUser(GovServiceConstants.MODE_TYPE_DEPT);
            fTransaction.add(R.id.list_service_fl, AllServiceListFragment.createNew(params,
                    CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/affairs-search"));
            fTransaction.commit();
        }
    }
}
