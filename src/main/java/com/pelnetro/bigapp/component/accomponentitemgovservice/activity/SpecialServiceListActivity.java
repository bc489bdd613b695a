/*
 * Lists the matters of one department, either all of them or only those of a special type. It also
 * offers a search entry and a dismissable banner showing the department's published count. The
 * starter passes an area code, a type string and the department DTO. onCreate reads them, wires
 * the views, adds the list fragment, then fills the banner text. The mode is fixed to the
 * department mode and sent both to the fragment and to the search page.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.AllMatterListParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.utils.MarqueTextView;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.view.FontIconText;

/**
 *一趟不用跑最多跑一趟
 */
public class SpecialServiceListActivity extends CommonActivity {

    private FontIconText mCloseAd;
    private RelativeLayout mMarqueeRl;
    private MarqueTextView mMarqueeText;

    /**
     * Set to the department mode in initView and not changed afterwards.
     */
    private String mode;//模式
    private AllMatterListParams params;
    private String areaCode, mSpecialType, mType;
    private View searchView;
    private AllServiceListFragment allServiceListFragment;
    private GovDeptDTO mGovDeptDTO;

    public static void startAction(Activity activity, String areaCode, String type, GovDeptDTO govDeptDTO) {
        Intent intent = new Intent(activity, SpecialServiceListActivity.class);
        intent.putExtra("KEY_DATA", govDeptDTO);
        intent.putExtra("type", type);
        intent.putExtra("areaCode", areaCode);
        // With CLEAR_TOP, pages above an existing instance of this page in the task are closed
        // instead of another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_service_list);
        initView();
        getSpecialCount();
    }

    private void initView() {
        mode = GovServiceConstants.MODE_TYPE_DEPT;
        // The type arrives as a string. An empty or missing value selects the general search;
        // otherwise it is parsed as an integer special type.
        mType = getIntent().getStringExtra("type");
        areaCode = getIntent().getStringExtra("areaCode");
        mGovDeptDTO = (GovDeptDTO) getIntent().getSerializableExtra("KEY_DATA");
        mMarqueeText = (MarqueTextView) findViewById(R.id.marquee_text);
        mMarqueeRl = (RelativeLayout) findViewById(R.id.marquee_rl);
        mCloseAd = (FontIconText) findViewById(R.id.close_ad);
        // Hiding the banner container hides the scrolling text and the close icon together.
        mCloseAd.setOnClickListener(v -> mMarqueeRl.setVisibility(View.GONE));
        if (mGovDeptDTO != null) {
            setCenterTitle(mGovDeptDTO.getDeptShortName());
        }
        searchView = findViewById(R.id.layout_search_input);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the router URI for the search page. Keyword and several other parameters
                // are sent empty, and the department id and name come from the DTO.
                StringBuilder builder = new StringBuilder();
                builder.append("ACComponentItemSearchGov://activity/startAction?");
                builder.append("mode=" + mode);
                builder.append("&areaCode=" + areaCode);
                builder.append("&specialType=" + mType);
                builder.append("&type=1");
                builder.append("&keyword=");
                builder.append("&baseUrl=");
                builder.append("&positionId=");
                builder.append("&instanceId=");
                builder.append("&themeValue=");
                builder.append("&deptId=" + mGovDeptDTO.getId());
                builder.append("&titleName=" + mGovDeptDTO.getName());
                ACRouter.getACRouter().getmClient().invoke(SpecialServiceListActivity.this, new ACUri(builder.toString()), new RouterCallback<Boolean>() {

                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result.getData()) {
                        }
                    }
                });
            }
        });
        FragmentManager fragmentManage = getSupportFragmentManager();
        // The fragment is added only when the manager holds none. On recreation the fragment the
        // system restores is kept rather than a second copy being added.
        if (fragmentManage.getFragments() == null || fragmentManage.getFragments().size() == 0) {
            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            params = new AllMatterListParams();
            params.setForUser(mode);
            params.setDeptId(mGovDeptDTO.getId());
            if (!TextUtils.isEmpty(mType)) {
                // A non-numeric type makes Integer.valueOf throw NumberFormatException here.
                params.setSpecialType(Integer.valueOf(mType));
                // A special type queries the special-affairs search path under the configured
                // service URL; without one, the general affairs search path is used.
                allServiceListFragment = AllServiceListFragment.createNew(params, CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/special-affairs-search");
            } else {
                allServiceListFragment = AllServiceListFragment.createNew(params, CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/affairs-search");
            }
            fTransaction.add(R.id.all_service_list_fl, allServiceListFragment);
            fTransaction.commit();
        }
    }

    private void getSpecialCount() {
        // Types "0" and "1" pick the two banner wordings, each with the department's service
        // count. Any other type leaves the text as the layout sets it.
        if ("0".equals(mType)) {
            mMarqueeText.setText("截止今日公布：一趟不用跑" + mGovDeptDTO.getServiceNum() + "项。");
        } else if ("1".equals(mType)) {
            mMarqueeText.setText("截止今日公布：最多跑一趟" + mGovDeptDTO.getServiceNum() + "项。");
        }
    }
}
