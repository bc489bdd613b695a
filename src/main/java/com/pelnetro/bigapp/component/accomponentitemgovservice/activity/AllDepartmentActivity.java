/*
 * Shows government departments for a city or one of its sub-areas, and lets the user switch
 * between them. On creation it requests the area tree. The response sets the city name and code,
 * decides whether the area chooser is shown, and may preselect the sub-area named by the incoming
 * areaServiceCode. Every area change goes through getListDept, which puts a fresh list fragment
 * for that code into the list container; this holds for the city tab, the bottom dialog and the
 * preselection alike. The areaCode field follows the shown area so the search button can scope its
 * query.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAreaListDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.entity.dto.generalconfig.area.AreaConfigDTO;

import java.util.List;

public class AllDepartmentActivity extends CommonActivity {
    private final static String TAG = "AllDepartmentActivity";

    private EditText mSearchView;

    private TextView mCityTitle;
    private TextView mAreaTitle;
    private TextView mArea;
    private RelativeLayout mCityLayout;
    private RelativeLayout mAreaLayout;
    /**
     * Parsed area response: the city plus its sub-areas in getSubList. It stays null until the
     * area request succeeds, which is why the chooser click checks it before opening the dialog.
     */
    private GovAreaListDTO mGovAreaListDTOS;
    /**
     * Name of the chosen sub-area, shown in the area title; it is empty while the whole city is
     * shown.
     */
    private String selectArea = "";
    private String mCityCode;
    private ImageView mChooseAddress;
    /**
     * Area code passed in by the caller. If it matches a sub-area's regionInfoId, that sub-area is
     * preselected once the area data arrives.
     */
    private String areaServiceCode;
    /**
     * Set just before each list reload, in every path that calls getListDept.
     */
    private String areaCode;
    private View dialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_department, R.layout.layout_toolbar_normal);
        areaServiceCode = getIntent().getStringExtra("areaServiceCode");
        setCenterTitle("全部部门");
        bindView();
        initData();
        mChooseAddress = (ImageView) findViewById(R.id.choose_address);
        mChooseAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser only opens when sub-areas exist. Before the area request returns, or
                // when the city has none, a toast is shown instead.
                if (mGovAreaListDTOS == null || mGovAreaListDTOS.getSubList() == null || mGovAreaListDTOS.getSubList().size() == 0) {
                    ToastUtils.show(AllDepartmentActivity.this, "未获取到地区数据");
                } else {
                    showBottomDialog(mGovAreaListDTOS);
                }

            }
        });
    }

    private void bindView() {
        mCityTitle = (TextView) findViewById(R.id.city_title);
        mAreaTitle = (TextView) findViewById(R.id.area_title);
        mCityLayout = (RelativeLayout) findViewById(R.id.city_layout);
        mAreaLayout = (RelativeLayout) findViewById(R.id.area_layout);
        mSearchView = (EditText) findViewById(R.id.common_search_tv);
        // Not focusable, so a tap never opens the keyboard here; it only fires the click listener,
        // which hands the search to another component.
        mSearchView.setFocusable(false);
        mSearchView.setFocusableInTouchMode(false);
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // areaCode is the area currently shown, either the city or the chosen sub-area, so
                // search is scoped to it. Before the area request has returned it is sent empty, and
                // the search page then uses the area from its own area response.
                String mUrl = "ACComponentItemSearchGov://activity/startAction?mode=" + GovServiceConstants.MODE_TYPE_DEPT
                        + "&areaCode=" + (areaCode == null ? "" : areaCode) + "&specialType=&type=3&keyword=&positionId=&" +
                        "instanceId=&themeValue=&deptId=&titleName=";
                // The search page is opened through the router by URI. Mode, type and the empty
                // filter parameters are fixed; only areaCode varies.
                ACRouter.getACRouter().getmClient().invoke(AllDepartmentActivity.this, new ACUri(mUrl), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        result.getData().booleanValue();
                    }
                });

            }
        });
        // Returns to the whole city: the city list is reloaded, the city tab is marked selected
        // and the sub-area title is cleared.
        mCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaCode = mCityCode;
                getListDept(mCityCode);
                mCityLayout.setSelected(true);
                mAreaLayout.setSelected(false);
                mAreaTitle.setText("");
            }
        });
    }
    /**
     * Shared by the dialog handlers and the preselection. It shows the city name and the
     * selectArea text, marks the city tab or the area tab selected according to isCity, and
     * reloads the list for the given code. Callers set selectArea first so the title matches the
     * area being loaded.
     */
    private void initView(String areaCode, String cityName, boolean isCity) {
        mCityTitle.setText(cityName);
        mAreaTitle.setText(selectArea);
        if (isCity) {
            mCityLayout.setSelected(true);
            mAreaLayout.setSelected(false);
        } else {
            mCityLayout.setSelected(false);
            mAreaLayout.setSelected(true);
        }
        getListDept(areaCode);
    }

    private void getListDept(String areaCode) {
        FragmentManager fragmentManage = getSupportFragmentManager();
        // If any fragment is already attached, the container's content is replaced; otherwise the
        // first list is added. Each call builds a new fragment, so every switch starts a new list
        // bound to the new area's URL.
        if (fragmentManage.getFragments() != null && fragmentManage.getFragments().size() != 0) {
            FragmentTransaction transaction = fragmentManage.beginTransaction();
            transaction.replace(R.id.gov_dept_list, AllDeptListFragment.createNew(areaCode));
            transaction.commit();

        } else {
            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            fTransaction.add(R.id.gov_dept_list, AllDeptListFragment.createNew(areaCode));
            fTransaction.commit();
        }
    }

    /**
     * Requests the area tree. On success the city name and code are stored and areaCode defaults
     * to the city. The chooser is hidden when there are no sub-areas. Otherwise a possible
     * preselection is tried, and any case without a match falls through to the city list at the
     * end.
     */
    private void initData() {
        AppHttpUtils.getJson(this, InnochinaServiceConfig.GET_GOV_AREA, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                mGovAreaListDTOS = GsonUtil.jsonToBean(result.toString(), GovAreaListDTO.class);
                List<AreaConfigDTO> subList = mGovAreaListDTOS.getSubList();
                mCityTitle.setText(mGovAreaListDTOS.getAreaName());
                mCityCode = mGovAreaListDTOS.getAreaCode();
                areaCode = mGovAreaListDTOS.getAreaCode();
                if (subList == null || subList.size() == 0) {
                    mChooseAddress.setVisibility(View.GONE);
                } else {
                    mChooseAddress.setVisibility(View.VISIBLE);
                    // "-1" and the city's own code both mean no sub-area to preselect. For
                    // example, an areaServiceCode equal to the city code skips the loop and ends
                    // in getListDept(mCityCode).
                    if (!TextUtils.isEmpty(areaServiceCode) && !areaServiceCode.equals("-1") && !areaServiceCode.equals(areaCode)) {
                        for (int i = 0; i < subList.size(); i++) {
                            AreaConfigDTO areaConfigDTO = subList.get(i);
                            if (areaServiceCode.equals(areaConfigDTO.getRegionInfoId())) {
                                areaCode = areaServiceCode;
                                selectArea = areaConfigDTO.getName();
                                initView(areaCode, mGovAreaListDTOS.getAreaName(), false);
                                // Returning skips the city-list load below, so only the
                                // preselected sub-area's list is created.
                                return;
                            }
                        }
                    }
                }
                getListDept(mCityCode);

            }
        });

    }

    /**
     * Opens the sub-area picker built from dtoList's sub-areas. Picking a row switches to that
     * sub-area. The dismiss control does not just close the dialog: it also resets the screen to
     * the whole city.
     */
    private void showBottomDialog(final GovAreaListDTO dtoList) {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog_Animation);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_department, null);
        mArea = (TextView) contentView.findViewById(R.id.area);
        TextView dismiss = (TextView) contentView.findViewById(R.id.dismiss);
        RelativeLayout areaLayout = (RelativeLayout) contentView.findViewById(R.id.area_layout);
        RecyclerView recyclerView = (RecyclerView)contentView.findViewById(R.id.address_list);
        areaLayout.setSelected(true);
        final DialogAddressAdapter addressAdapter = new DialogAddressAdapter(dtoList.getSubList());
        recyclerView.setAdapter(addressAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's regionInfoId becomes both the department query code and the search
                // scope.
                areaCode = addressAdapter.getData().get(position).getRegionInfoId();
                String name = addressAdapter.getData().get(position).getName();
                mArea.setText(name);
                selectArea = name;
                initView(addressAdapter.getData().get(position).getRegionInfoId(), dtoList.getAreaName(), false);
                bottomDialog.dismiss();
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mArea.setText("");
                selectArea = "";
                areaCode = dtoList.getAreaCode();
                initView(dtoList.getAreaCode(), dtoList.getAreaName(), true);
                bottomDialog.dismiss();
            }
        });

        dialogConfig(bottomDialog, contentView);

    }

    /**
     * Docks the dialog at the bottom, full width and 352dp tall; tapping outside closes it.
     */
    private void dialogConfig(Dialog bottomDialog, View view) {
        Window window = bottomDialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = dip2px(this, 352);
        window.setAttributes(lp);
        bottomDialog.show();
    }

    /**
     * Converts dp to pixels, rounding to nearest. At density 2.0, 352dp gives 352*2+0.5 = 704.5,
     * truncated to 704 px; at density 1.5 it gives 528.5, so 528 px.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
