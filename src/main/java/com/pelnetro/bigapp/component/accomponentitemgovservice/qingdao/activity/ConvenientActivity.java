package com.pelnetro.bigapp.component.accomponentitemgovservice.qingdao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.MyMatterListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.qingdao.adapter.PublicServiceAdapter;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdiUtils;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing screen. It lists service themes fetched from the server, embeds a licence card fragment
 * obtained through the router, and shows an unread-message badge on the right title icon. Tapping
 * a theme row opens NewbornActivity for that theme.
 */
public class ConvenientActivity extends CommonActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    TextView rightTipNumberTv;
    PublicServiceAdapter publicServiceAdapter;
    RecyclerView publicServiceRV;
    /**
     * This list is shared by reference with publicServiceAdapter. It must be changed in place and
     * never reassigned, or notifyDataSetChanged will not see the new items.
     */
    ArrayList<GovThemeDTO> govThemeDTOS = new ArrayList<>();
    String title = "便捷西海岸";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient);
        setCenterTitle(title);
        initView();
        getData();
    }

    private void initView() {
        FontIconText fontIconTextRight = findViewById(R.id.right_fit);
        fontIconTextRight.setText(R.string.icon_msg_round);
        fontIconTextRight.setVisibility(View.VISIBLE);
        fontIconTextRight.setOnClickListener(this);
        rightTipNumberTv = findViewById(R.id.right_tip_number_tv);
        publicServiceRV = findViewById(R.id.public_service_rv);
        publicServiceRV.setHasFixedSize(true);
        publicServiceRV.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mCommonContext);
        publicServiceRV.setLayoutManager(layoutManager);
        publicServiceAdapter = new PublicServiceAdapter(govThemeDTOS);
        publicServiceAdapter.setOnItemChildClickListener(this);
        publicServiceRV.setAdapter(publicServiceAdapter);
        findViewById(R.id.material_tv).setOnClickListener(this);
        findViewById(R.id.my_handling_tv).setOnClickListener(this);
        // 我的证照
        String liceneseUri = "ACComponentItemEcezt://method/getRecommendCardLienceView?" + "instanceId="
                + IdiUtils.generateViewId();
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(liceneseUri),
                new RouterCallback<Fragment>() {
                    @Override
                    public void callback(RouterCallback.Result<Fragment> result) {
                        // Only a non-null result with code 0 adds the card. Any other outcome
                        // leaves my_license_layout empty.
                        if (result != null && result.getCode() == 0) {
                            Fragment fragment = result.getData();
                            if (fragment != null) {
                                addFragmentContent(R.id.my_license_layout, fragment, "liceneseTag");
                                // 隐藏证照卡片自带的标题栏
                                final int intialResID = getResources().getIdentifier("recommend_my_licences_title_ll", "id",
                                        mCommonContext.getApplicationContext().getPackageName());
                                // The delay is needed because commitAllowingStateLoss is
                                // asynchronous, so the fragment's views do not exist yet when
                                // addFragmentContent returns. If inflation takes longer than 300
                                // ms, the card's title bar stays visible.
                                publicServiceRV.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        View changeView = findViewById(intialResID);
                                        if (changeView != null) {
                                            changeView.setVisibility(View.GONE);
                                        }
                                    }
                                }, 300);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume so the badge picks up messages read on the message page.
        readUnreadMessageNumber();
    }

    private void readUnreadMessageNumber() {
        final String messageUri = "ACComponentItemMessage://method/getTheNumberOfunreadMessage";
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(messageUri), new RouterCallback<Integer>() {
            @Override
            public void callback(RouterCallback.Result<Integer> result) {
                // A count of zero or less hides the badge. Any positive count is shown as its
                // number.
                if (result.getData() <= 0) {
                    rightTipNumberTv.setVisibility(View.GONE);
                } else {
                    rightTipNumberTv.setVisibility(View.VISIBLE);
                    rightTipNumberTv.setText(String.valueOf(result.getData()));
                }
            }
        });
    }

    /**
     * commitAllowingStateLoss is used because router callbacks can arrive after the activity has
     * saved its state. A plain commit would throw IllegalStateException there, while this one may
     * lose the add on restore.
     */
    public void addFragmentContent(int layoutid, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(layoutid, fragment, tag).show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_fit) {
            startMessagePage();
        } else if (v.getId() == R.id.material_tv) {
            final String materialUri = "ACComponentItemMaterial://method/startMaterialListActivity";
            ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(materialUri), new RouterCallback<Boolean>() {
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    boolean ret = result.getData();
                }
            });

        } else if (v.getId() == R.id.my_handling_tv) {
            MyMatterListActivity.startAction(mCommonActivity, "01");
        }
    }

    private void startMessagePage() {
        final String messageUri = "ACComponentItemMessage://method/startNotifyMessageListPage?systemId=9b57fc1b9dcf4f89a33d944508df194b&title=消息";
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(messageUri), new RouterCallback<Boolean>() {
            @Override
            public void callback(RouterCallback.Result<Boolean> result) {

            }
        });
    }

    /**
     * This runs once from onCreate. Items are appended without clearing, so it relies on
     * govThemeDTOS still being empty.
     */
    private void getData() {
        String themeListUrl = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-theme/" + GovServiceConstants.MODE_TYPE_PERSONAL;
        AppHttpUtils.getJson(this, themeListUrl, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject allResult) {
                super.onSuccess(data, allResult);
                // data is turned back into text and parsed as a JSON array of GovThemeDTO.
                List<GovThemeDTO> list = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<GovThemeDTO>>() {
                }.getType());
                govThemeDTOS.addAll(list);
                refreshPublicServiceData();
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return super.onSysFail(allResult);
            }
        }, "");
    }

    private void refreshPublicServiceData() {
        publicServiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes govThemeDTOS directly, which works because the adapter renders this
        // same list.
        GovThemeDTO govThemeDTO = govThemeDTOS.get(position);
        NewbornActivity.startAction(mCommonActivity, govThemeDTO);
    }
}
