/*
 * Lets the user supply or correct application materials for one matter, identified by the "id"
 * extra, and submit them. initData fetches the replenish detail, shows the reason, and adds one
 * SubmitFileFragment per material inside its own generated container. A counter of rows that chose
 * paper submission decides whether the single PaperSubmitFileFragment is added, shown or hidden.
 * Saving gathers every fragment's DeclareMaterialsParams plus the paper delivery choice into
 * GovReplenishParams, posts it to APPLY_REPLENISH and opens the success screen. onActivityResult
 * routes picker, camera and address results to the right child fragment.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareMaterialsDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovReplenishDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.PaperSubmitFileFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.SubmitFileFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.DeclareMaterialsParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.GovReplenishParams;
import com.pelnetro.bigapp.framework.frameworkphotoselector.AgainsterHelper;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 补齐补正
 */

public class AppendFilesActivity extends CommonActivity {

    /**
     * Request body reused for every save. Its id is set in initData, and a KEY_RESULT return under
     * request code 1332 can replace it.
     */
    private GovReplenishParams declareItemsParams = new GovReplenishParams();

    //补正材料的fragment集合
    private ArrayList<SubmitFileFragment> fileFragmentList = new ArrayList<>();

    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;
    /**
     * Stays null until the first row chooses paper submission. It is then created once and only
     * shown or hidden afterwards.
     */
    private PaperSubmitFileFragment paperSubmitFileFragment;

    /**
     * The caller gets this screen's result under request code 1332, carrying the matter id and the
     * personal/enterprise mode.
     */
    public static void startAction(Activity mActivity, String id,String mode) {
        Intent intent = new Intent(mActivity,AppendFilesActivity.class);
        intent.putExtra("id",id);
        intent.putExtra(GovServiceConstants.MODE_TYPE, mode);
        mActivity.startActivityForResult(intent, 1332);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_append_files);
        setCenterTitle("补齐补正");
        // The loading view goes up before initData starts its request, and each request callback
        // hides it again.
        showLoadingView();
        initView();
        initData();
        bindView();
    }

    private void bindView() {
        findViewById(R.id.online_affairs_handle_info_save_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCraft();
            }
        });
    }

    private void saveCraft() {
        // A null result means collection stopped, either because a fragment returned null or
        // because the address dialog was shown, so nothing is posted.
        GovReplenishParams declareItemsParams = getDeclareItemsParams(this.declareItemsParams,true);
        if (declareItemsParams == null) {
            return;
        }
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.APPLY_REPLENISH, declareItemsParams,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        // Passes the mode this screen was started with on to the success screen.
                        OnlineAffairsSuccessActivity.startAction(mCommonActivity,getIntent().getStringExtra(GovServiceConstants.MODE_TYPE));
                    }
                }, "");
    }

    /**
     * Fills and returns the given object, not a copy. Fragments are read in fileFragmentList
     * order, which is the order their layout callbacks ran, and the first null result aborts the
     * whole collection.
     */
    private GovReplenishParams getDeclareItemsParams(GovReplenishParams declareItemsParams, boolean isRegisterMessage) {
        List<DeclareMaterialsParams> data = new ArrayList<>();
        for (SubmitFileFragment fragment : fileFragmentList) {
            DeclareMaterialsParams declareMaterialsParams = fragment.getDeclareMaterialsParams(isRegisterMessage);
            if (declareMaterialsParams == null) {
                return null;
            }
            data.add(fragment.getDeclareMaterialsParams(isRegisterMessage));
        }
        declareItemsParams.setMaterialsParamsList(data);
        // Paper delivery fields are applied whenever the paper fragment exists, even if it is
        // hidden because no row still chooses paper.
        if (paperSubmitFileFragment != null) {
            declareItemsParams.setGetType(paperSubmitFileFragment.getType());
            declareItemsParams.setPostUserAddrId(paperSubmitFileFragment.getGetUserAddrId());

            if (declareItemsParams.getGetType().equals("post")) {
                // For the "post" delivery type an empty address stops the save. The dialog can
                // open the address chooser, and the user has to press save again afterwards.
                if (TextUtils.isEmpty(declareItemsParams.getGetAddress())) {
                    CustomDialog dialog = new CustomDialog.Builder(mCommonActivity)
                            .setTitle("请选择材料提交快递寄件地址")
                            .setPositiveButton("去选择", new DialogInterface.OnClickListener() {
                                @Override
                                public void
                                onClick(DialogInterface dialogInterface, int i) {
                                    paperSubmitFileFragment.openChooseAddrActivity();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            })
                            .create();
                    dialog.show();
                    return null;
                }
            }
        }
        return declareItemsParams;
    }

    private void initView() {

    }

    public void setCount(int count1, int count2, boolean isHadParams) {

    }

    private void initData() {
        // The id must be set before the request, since saveCraft posts this same object.
        declareItemsParams.setId(getIntent().getStringExtra("id"));
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
        AppHttpUtils.getJson(mCommonActivity, InnochinaServiceConfig.GET_REPLENISH_DETIAL
                + getIntent().getStringExtra("id"), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                hideLoadingView();
                // The result is turned back into JSON text with toString and parsed into the DTO.
                GovReplenishDTO govReplenishDTO = GsonUtil.jsonToBean(result.toString(), GovReplenishDTO.class);
                ((TextView) findViewById(R.id.append_file_reason_tv)).setText(govReplenishDTO.getReason());
                List<DeclareMaterialsDTO> list = govReplenishDTO.getMaterialList();
                // With no material list the reason stays shown but no file rows are built.
                if (list == null) {
                    return;
                }
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.frameLayout_root);
                // Clears any containers from an earlier load so rows are not duplicated.
                linearLayout.removeAllViews();
                int index = 0;
                for (DeclareMaterialsDTO declareMaterialsDTO : list) {
                    // Each material gets its own container with a generated id, which the fragment
                    // transaction below uses as its target.
                    View view = View.inflate(mCommonActivity, R.layout.frame_layout_view, null);
                    int fragmentViewID = IdiUtils.generateViewId();
                    linearLayout.addView(view);
                    view.setId(fragmentViewID);
                    // The index is 1-based: the first material's fragment receives "1", the second
                    // "2", and so on.
                    index++;
                    int finalIndex = index;
                    // The fragment is added only after its container has been laid out, so the
                    // container view already exists under its id. The listener removes itself and
                    // therefore runs once per row.
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            SubmitFileFragment fileFragment = SubmitFileFragment.newInstance(finalIndex + "", declareMaterialsDTO);
                            fileFragment.setWayOnclickListener(new SubmitFileFragment.WayOnclickListener() {
                                @Override
                                public void onclick(boolean isPaperWay, boolean isUploadWay, int allCount) {
                                    // Counts rows currently choosing paper, never below 0. Two
                                    // rows picking paper give 2; one switching away gives 1 and
                                    // the panel stays shown; the other switching gives 0 and it is
                                    // hidden.
                                    if (isPaperWay) {
                                        showPaperWayCount++;
                                    } else {
                                        showPaperWayCount--;
                                        if (showPaperWayCount < 0) {
                                            showPaperWayCount = 0;
                                        }
                                    }
                                    // The first paper choice creates the panel in
                                    // frameLayout_way_root. commitAllowingStateLoss avoids an
                                    // exception if the activity state was already saved, at the
                                    // cost of the change possibly not being restored.
                                    if (paperSubmitFileFragment == null && isPaperWay) {
                                        FragmentTransaction fTransaction = mFragmentManager.beginTransaction();
                                        paperSubmitFileFragment = PaperSubmitFileFragment.newInstance(govReplenishDTO.getPaperGetTypeDTO(), "纸质材料提交方式");
                                        fTransaction.add(R.id.frameLayout_way_root, paperSubmitFileFragment);
                                        fTransaction.commitAllowingStateLoss();
                                    } else if (showPaperWayCount > 0 && paperSubmitFileFragment != null) {
                                        FragmentTransaction fTransaction = mFragmentManager.beginTransaction();
                                        fTransaction.show(paperSubmitFileFragment);
                                        fTransaction.commitAllowingStateLoss();
                                    } else if (showPaperWayCount <= 0 && paperSubmitFileFragment != null) {
                                        FragmentTransaction fTransaction = mFragmentManager.beginTransaction();
                                        fTransaction.hide(paperSubmitFileFragment);
                                        fTransaction.commitAllowingStateLoss();
                                    }
                                }
                            });
                            FragmentTransaction fTransaction = mFragmentManager.beginTransaction();
                            fTransaction.add(fragmentViewID, fileFragment);
                            fTransaction.commitAllowingStateLoss();
                            fileFragmentList.add(fileFragment);
                        }
                    });
                }
                fTransaction.commitAllowingStateLoss();
            }

            @Override
            public void onFail(String content) {
                // Loading is hidden on both failure paths before the default failure handling
                // runs.
                hideLoadingView();
                super.onFail(content);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                hideLoadingView();
                return super.onSysFail(jsonObject);
            }
        });

    }

    //记录选择纸质材料提交方式的Fragment个数

    private int showPaperWayCount;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Address picker results go to the paper submission fragment, which opened the picker.
        if (requestCode == PaperSubmitFileFragment.REQUEST_CODE_SELECT_ADDRESS) {
            //选择快递地址返回，交给纸质材料提交方式的fragment处理
            paperSubmitFileFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1332) {
            // RESULT_OK from a child started with 1332 closes this screen with RESULT_OK, so the
            // result also reaches this screen's caller under 1332.
            if (Activity.RESULT_OK == resultCode) {
                setResult(RESULT_OK);
                finish();
            } else if (OnlineAffairsBaseInfoActivity.KEY_RESULT == resultCode) {
                //取回传的申报参数
                declareItemsParams = (GovReplenishParams)data.getSerializableExtra("KEY_DATA");
            }

        } else if (requestCode == SubmitFileFragment.REQUEST_CODE_MATERIAL_SELECT) {

            if (resultCode == RESULT_OK) {
                try {
                    // callBackExtraParam names the target fragment and is used directly as a
                    // fileFragmentList index. A non-numeric or out-of-range value is dropped by
                    // the empty catch.
                    String fragmentIndex = data.getStringExtra("callBackExtraParam");
                    if (!TextUtils.isEmpty(fragmentIndex)) {

                        SubmitFileFragment fragment =
                                fileFragmentList.get(Integer.valueOf(fragmentIndex));

                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                }

            }
        } else if (requestCode == SubmitFileFragment.REQUEST_CODE_LICENCE_SELECT) {
            if (resultCode == RESULT_OK) {
                try {
                    String fragmentIndex = data.getStringExtra("callBackExtraParam");
                    if (!TextUtils.isEmpty(fragmentIndex)) {

                        SubmitFileFragment fragment =
                                fileFragmentList.get(Integer.valueOf(fragmentIndex));

                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                }

            }
        } else if (requestCode == 22
                || requestCode == AgainsterHelper.REQUEST_CODE_TAKE_PHOTO) {

            // Results for request 22 and for taking a photo use the 1-based position field, so
            // position "3" goes to list element 2.
            if (resultCode == RESULT_OK) {
                try {
                    SubmitFileFragment fragment =
                            fileFragmentList.get(Integer.valueOf(position) - 1);

                    fragment.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Defaults to "1", the first fragment. It has to be set through setPosition before a photo or
     * request-22 result arrives, or that result goes to the first fragment.
     */
    private String position = "1";

    //设置需要回传的具体位置
    public void setPosition(String position) {
        this.position = position;
    }
}
