/*
 * Shows the material submission step of an online application: a step bar on top, then one
 * SubmitFileFragment for each material in the DTO's json5 list, each added into a generated holder
 * view once that holder lays out, plus a PaperSubmitFileFragment for the paper pickup method once
 * any material is marked paper. The material fragments report add, remove and paper choices
 * through a listener that keeps mAllCount and showPaperWayMap current and drives the upload
 * counter and the paper section's visibility. getDeclareItemsParams gathers every fragment's data
 * into the shared declareItemsParams, which the draft save, the next step, the form-result save
 * and finish all build on. Results from child screens come back through onActivityResult and are
 * routed by request code to a fragment, to the params, or to a save whose reply rebuilds the
 * material list.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareItemsBaseInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareMaterialsDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareMaterialsListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.StepDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.PaperSubmitFileFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.StepTopFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.SubmitFileFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.DeclareItemsParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.DeclareMaterialsParams;
import com.pelnetro.bigapp.framework.frameworkphotoselector.AgainsterHelper;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdiUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineAffairsReceivedFilesActivity extends CommonActivity {
    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;
    private StepTopFragment stepTopFragment;
    private ArrayList<SubmitFileFragment> fileFragmentList = new ArrayList<>();
    /**
     * Keys are each material fragment's container id (Fragment.getId()), and an entry exists only
     * while that material is marked for paper submission, so its size is the number of such
     * materials.
     */
    private Map<Integer, Boolean> showPaperWayMap = new HashMap<>();
    private int showPaperWayCount;
    /**
     * Only the fragments' add and remove callbacks change this after a refresh; while it is 0,
     * setCount hides the counter and ignores its arguments.
     */
    private int mAllCount;//上传的总个数
    private int mUploadCount;//已经上传的个数
    private TextView countTV;
    private LinearLayout countLL;//总个数父控件
    private PaperSubmitFileFragment paperSubmitFileFragment;
    private ArrayList<String> mFromList = new ArrayList<>();//表单ID
    /**
     * Maps the position key from a form result to the returned form id; SparseArray iterates keys
     * in ascending order, so the form ID lists built from it follow key order, and a repeated key
     * replaces its earlier id.
     */
    private SparseArray<String> mSparseArray = new SparseArray<>();
    /**
     * This is a 1-based material number, set from outside through setPosition; onActivityResult
     * subtracts 1 from it to pick the fragment for photo results, which carry no index of their
     * own.
     */
    private String position = "1";
    private DeclareItemsParams declareItemsParams;

    private DeclareItemsBaseInfoDTO declareItemsDTO;

    /**
     * Starts the screen for a result with request code 1332; the DTO, params and mode travel as
     * extras that are read back in onCreate and nextStep.
     */
    public static void startAction(Activity activity, DeclareItemsBaseInfoDTO declareItemsDTO, DeclareItemsParams declareItemsParams, String mode) {
        Intent intent = new Intent(activity, OnlineAffairsReceivedFilesActivity.class);
        intent.putExtra("KEY_DATA", declareItemsDTO);
        intent.putExtra(GovServiceConstants.MODE_TYPE, mode);
        intent.putExtra("declareItemsParams", declareItemsParams);
        activity.startActivityForResult(intent, 1332);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_affairs_received_files);
        setCenterTitle("在线办理");
        declareItemsDTO = (DeclareItemsBaseInfoDTO) getIntent().getSerializableExtra("KEY_DATA");
        declareItemsParams = (DeclareItemsParams) getIntent().getSerializableExtra("declareItemsParams");
        // initView must run before initData, because refreshMaterialList calls setCount, which
        // touches countTV and countLL.
        initView();
        initData();
        bindView();
    }

    private void bindView() {
        findViewById(R.id.online_affairs_handle_info_close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //保存草稿
        findViewById(R.id.online_affairs_handle_info_save_craft_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCraft();
            }
        });
        //下一步
        findViewById(R.id.online_affairs_handle_info_next_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
    }

    /**
     * Rebuilds the form ID list from mSparseArray in key order, validates with checks on, and
     * hands the params with handle state 0, not a draft, to the pickup-method screen along with
     * the form IDs.
     */
    private void nextStep() {
        mFromList.clear();
        if (mSparseArray.size() > 0) {
            for (int i = 0; i < mSparseArray.size(); i++) {
                int key = mSparseArray.keyAt(i);
                String str = mSparseArray.get(key);
                //表单ID
                mFromList.add(str);
            }
        }
        //非草稿
        DeclareItemsParams param = getDeclareItemsParams(declareItemsParams, true);
        // Null means a fragment failed its check or the postal-address prompt was shown, so
        // nothing is passed on.
        if (param == null) {
            return;
        }
        param.setHandleState(0);
        OnlineAffairsGetWayActivity.startAction(mCommonActivity, declareItemsDTO, param, getIntent().getStringExtra(GovServiceConstants.MODE_TYPE), mFromList);
    }

    //保存草稿
    private void saveCraft() {
        // Checks are off for a draft, but a null from a fragment or a missing postal address still
        // stops the save.
        DeclareItemsParams param = getDeclareItemsParams(declareItemsParams, false);
        if (param == null) {
            return;
        }
        param.setHandleState(OnlineAffairsHandleInfoActivity.KEY_CRAFT_TYPE);
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.SAVE_CRAFT, param, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // The server's result is stored as the params id, so later saves and the params
                // passed to the next step carry the same draft id.
                declareItemsParams.setId(result.toString());
                ToastUtils.show(mCommonActivity, "已保存草稿");
            }
        }, "");
    }

    /**
     * Fills the passed params in place and returns that same object, or returns null to abort.
     * Each fragment's getDeclareMaterialsParams(isNeedCheck) must be non-null, and the first null
     * stops the loop before anything is set. When the paper section exists, its pickup type and
     * address id are copied in; type "post" with an empty address id opens a dialog offering the
     * address picker and yields null after the object has already been changed.
     */
    private DeclareItemsParams getDeclareItemsParams(DeclareItemsParams declareItemsParams, boolean isNeedCheck) {
        List<DeclareMaterialsParams> materialsParamsList = new ArrayList<>();
        for (SubmitFileFragment submitFileFragment : fileFragmentList) {
            if (submitFileFragment.getDeclareMaterialsParams(isNeedCheck) == null) {
                //数据校验不通过
                return null;
            }
            materialsParamsList.add(submitFileFragment.getDeclareMaterialsParams(isNeedCheck));
        }
        declareItemsParams.setMaterialsParamsList(materialsParamsList);
        //获取是否邮寄和快递地址
        if (paperSubmitFileFragment != null) {
            //得到邮政快递还是直领
            declareItemsParams.setGetType(paperSubmitFileFragment.getType());
            //获取快递地址
            declareItemsParams.setGetUserAddrId(paperSubmitFileFragment.getGetUserAddrId());
            //校验下快递地址是否为空
            if (declareItemsParams.getGetType().equals("post") && TextUtils.isEmpty(declareItemsParams.getGetUserAddrId())) {
                //提示设置
                CustomDialog dialog = new CustomDialog.Builder(mCommonActivity).setTitle("请选择材料提交快递寄件地址")
                        .setPositiveButton("去选择", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                paperSubmitFileFragment.openChooseAddrActivity();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                dialog.show();
                return null;
            }
        }
        return declareItemsParams;
    }


    /**
     * Both counter views start hidden, and setCount shows them only once the total is above zero.
     */
    private void initView() {
        countTV = (TextView) findViewById(R.id.received_files_count_tv);
        countTV.setVisibility(View.GONE);
        countLL = (LinearLayout) findViewById(R.id.received_files_count_ll);
        countLL.setVisibility(View.GONE);
    }

    /**
     * Only acts when mAllCount is already above 0: a positive countAll then replaces the total,
     * and selectCount is added to or subtracted from mUploadCount. Example: with mAllCount 3 and
     * mUploadCount 1, setCount(1, 0, true) shows "2/3". When mAllCount is 0, both views are
     * hidden.
     */
    public void setCount(int selectCount, int countAll, boolean isPlus) {
        if (mAllCount > 0) {
            countTV.setVisibility(View.VISIBLE);
            countLL.setVisibility(View.VISIBLE);
            if (countAll > 0) {
                this.mAllCount = countAll;
            }
            if (isPlus) {
                mUploadCount = mUploadCount + selectCount;
            } else {
                mUploadCount = mUploadCount - selectCount;
            }
            countTV.setText(mUploadCount + "/" + mAllCount);
        } else {
            countTV.setVisibility(View.GONE);
            countLL.setVisibility(View.GONE);
        }
    }

    private void initData() {
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
        List<StepDTO> stepDTOList = getStepDTOList();
        stepTopFragment = StepTopFragment.newInstance(stepDTOList);
        fTransaction.show(stepTopFragment);
        fTransaction.add(R.id.id_top, stepTopFragment);

        // The step-bar transaction is committed first; true means json5 or its list is null.
        fTransaction.commitAllowingStateLoss();
        if (refreshMaterialList()) return;
    }


    /**
     * 材料刷新
     */
    private boolean refreshMaterialList() {
        // json5 holds the material list; a null holder or a null list leaves the current sections
        // untouched.
        DeclareMaterialsListDTO declareMaterialsListDTO = declareItemsDTO.getJson5();
        if (declareMaterialsListDTO == null) {
            return true;
        }
        List<DeclareMaterialsDTO> list = declareMaterialsListDTO.getList();
        if (list == null) {
            return true;
        }

        LinearLayout frameLayoutRoot = (LinearLayout) findViewById(R.id.frameLayout_root);
        // 新增之前移除所有现有视图
        frameLayoutRoot.removeAllViews();
        // Old material fragments are removed, but the paper section is only hidden, so it keeps
        // its chosen type and address. The list, the paper map and the total are reset before new
        // sections are built, and setCount(0, 0, true) then hides the counter because the total is
        // 0.
        FragmentTransaction removeTransaction = mFragmentManager.beginTransaction();
        for (SubmitFileFragment oldFragment : fileFragmentList) {
            removeTransaction.remove(oldFragment);
        }
        if (paperSubmitFileFragment != null) {
            removeTransaction.hide(paperSubmitFileFragment);
        }
        removeTransaction.commitAllowingStateLoss();
        fileFragmentList.clear();
        showPaperWayMap.clear();
        showPaperWayCount = 0;
        mAllCount = 0;
        setCount(0, 0, true);
        // 使用 int 作为辅助变量用于传递
        int i = 0;
        // Each material gets an inflated holder with a freshly generated id, appended to
        // frameLayout_root; finalI is its 1-based number passed to newInstance, so the third
        // material gets "3".
        for (DeclareMaterialsDTO declareMaterialsDTO : list) {
            View view = View.inflate(mCommonActivity, R.layout.frame_layout_view, null);
            int fragmentViewID = IdiUtils.generateViewId();
            frameLayoutRoot.addView(view);
            view.setId(fragmentViewID);
            i++;
            int finalI = i;

            // 插入Fragment,采用监听绘制完成的回调来添加Fragment
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //移除监听防止重复添加
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The fragment is added only after its holder has laid out, so the container
                    // id it is added to is already in the view hierarchy.
                    SubmitFileFragment fileFragment = SubmitFileFragment.newInstance("" + finalI, declareMaterialsDTO);
                    fileFragment.setWayOnclickListener(new SubmitFileFragment.WayOnclickListener() {
                        @Override
                        public void onclick(boolean isPaper, boolean isAdd, int size) {
                            // Paper state is tracked per container id, so repeated paper reports
                            // from one material count once.
                            if (isPaper) {
                                showPaperWayMap.put(fileFragment.getId(), true);
                            } else {
                                showPaperWayMap.remove(fileFragment.getId());
                            }
                            showPaperWayCount = showPaperWayMap.size();
                            //上传方式展示
                            if (isAdd) {
                                mAllCount = mAllCount + size;
                                setCount(0, mAllCount, true);
                            } else {
                                // The total never goes below 0: a total of 2 minus a size of 5
                                // gives 0, and setCount then hides the counter.
                                mAllCount = mAllCount - size;
                                if (mAllCount < 0) {
                                    mAllCount = 0;
                                }
                                setCount(0, mAllCount, true);
                            }
                            //纸质材料
                            if (paperSubmitFileFragment == null && isPaper) {
                                // The paper section is created once, from json6, on the first
                                // paper report; after that it is shown while any material is
                                // marked paper and hidden when none is.
                                FragmentTransaction fTransaction = mFragmentManager.beginTransaction();
                                paperSubmitFileFragment = PaperSubmitFileFragment.newInstance(declareItemsDTO.getJson6(), "纸质材料提交方式");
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
                    // fileFragmentList fills in the order the holders' layout callbacks run, and
                    // onActivityResult indexes into it.
                    fileFragmentList.add(fileFragment);
                }
            });
        }
        return false;
    }

    /**
     * Four fixed steps: the first two are marked complete, material submission is current, and
     * pickup method is still pending.
     */
    @NonNull
    private List<StepDTO> getStepDTOList() {
        List<StepDTO> registerStepDTOList = new ArrayList<>();
        StepDTO stepDTO = new StepDTO();
        stepDTO.setCompleteFlag(true);
        stepDTO.setName("基本信息");
        stepDTO.setNode("1");
        registerStepDTOList.add(stepDTO);

        stepDTO = new StepDTO();
        stepDTO.setCompleteFlag(true);
        stepDTO.setName("办理信息");
        stepDTO.setNode("2");
        registerStepDTOList.add(stepDTO);

        stepDTO = new StepDTO();
        stepDTO.setCurrentFlag(true);
        stepDTO.setName("材料提交");
        stepDTO.setNode("3");
        registerStepDTOList.add(stepDTO);

        stepDTO = new StepDTO();
        stepDTO.setName("领取方式");
        stepDTO.setNode("4");
        registerStepDTOList.add(stepDTO);
        return registerStepDTOList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Address picks are forwarded unchanged to the paper section.
        if (requestCode == PaperSubmitFileFragment.REQUEST_CODE_SELECT_ADDRESS){
            paperSubmitFileFragment.onActivityResult(requestCode, resultCode, data);
        }
        else if (requestCode == 1332) {
            // When the downstream flow finishes with RESULT_OK, this screen closes with RESULT_OK
            // too; KEY_RESULT instead brings back edited params, which replace the current ones.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == OnlineAffairsBaseInfoActivity.KEY_RESULT) {
                declareItemsParams = (DeclareItemsParams) data
                        .getSerializableExtra("KEY_DATA");
            }
        } else if (requestCode == SubmitFileFragment.REQUEST_CODE_MATERIAL_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // callBackExtraParam is parsed as an index into fileFragmentList; an
                    // unparsable or out-of-range value throws, and the empty catch drops the
                    // result.
                    String fragmentIndex = data.getStringExtra("callBackExtraParam");
                    if (!TextUtils.isEmpty(fragmentIndex)) {
                        SubmitFileFragment submitFileFragment = fileFragmentList.get(Integer.valueOf(fragmentIndex));
                        submitFileFragment.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                }
            }
        } else if (requestCode == SubmitFileFragment.REQUEST_CODE_LICENCE_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String fragmentIndex = data.getStringExtra("callBackExtraParam");
                    if (!TextUtils.isEmpty(fragmentIndex)) {
                        SubmitFileFragment submitFileFragment = fileFragmentList.get(Integer.valueOf(fragmentIndex));
                        submitFileFragment.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 22 || requestCode == AgainsterHelper.REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // These results carry no fragment index, so the 1-based position set through
                    // setPosition picks the fragment, and any failure is swallowed.
                    SubmitFileFragment submitFileFragment = fileFragmentList.get(Integer.valueOf(position) - 1);
                    submitFileFragment.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 1) {
            // For form results, the first entry of the position array is the key, and each result
            // immediately saves a draft so the reply can refresh the material list.
            if (resultCode == RESULT_OK && data != null) {
                String result = data.getStringExtra("result");
                String[] poi = data.getStringArrayExtra("position");
                int key = Integer.parseInt(poi[0]);
                mSparseArray.put(key, result);
                saveAndUpdataMaterialInfo();
            }
        }
    }

    /**
     * Saves a draft with the current form IDs and rebuilds the material sections from the server's
     * reply.
     */
    public void saveAndUpdataMaterialInfo() {
        DeclareItemsParams param = getDeclareItemsParams(declareItemsParams, false);
        if (param == null) {
            return;
        }
        //添加form好信息
        ArrayList<String> mFromList = new ArrayList<>();
        if (mSparseArray.size() > 0) {
            for (int i = 0; i < mSparseArray.size(); i++) {
                int key = mSparseArray.keyAt(i);
                String str = mSparseArray.get(key);
                //表单ID
                mFromList.add(str);
            }
        }
        // The new form list is set only for this request, and the previous one is put back on the
        // shared params after postJson returns.
        List<String> mBefornFromList = param.getFormList();
        param.setFormList(mFromList);
        param.setHandleState(OnlineAffairsHandleInfoActivity.KEY_CRAFT_TYPE);
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.SAVE_CRAFT_AND_RETURN_MATERIAL_INFO, param, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                //json1  json5
                JsonObject resultJsonObject = GsonUtil.getJsonObject(result.toString());
                // json1.id becomes the params id; json5 is parsed into the material list, stored
                // on the DTO and rendered by refreshMaterialList.
                JsonObject json1JsonObject = resultJsonObject.getAsJsonObject("json1");
                String id = json1JsonObject.get("id").getAsString();
                declareItemsParams.setId(id);
                JsonObject json5JsonOb = resultJsonObject.getAsJsonObject("json5");
                DeclareMaterialsListDTO declareMaterialsListDTO = (DeclareMaterialsListDTO) GsonUtil.jsonToBean(json5JsonOb.toString(), new TypeToken<DeclareMaterialsListDTO>() {
                }.getType());
                declareItemsDTO.setJson5(declareMaterialsListDTO);
                refreshMaterialList();
            }
        }, "");
        param.setFormList(mBefornFromList);
    }

    @Override
    public void finish() {
        DeclareItemsParams olddeclareItemsParams = declareItemsParams;
        String oldInfo = GsonUtil.getJsonStr(olddeclareItemsParams);
        DeclareItemsParams newdeclareItemsParams = getDeclareItemsParams(declareItemsParams, false);
        if (newdeclareItemsParams == null) {
            // The address prompt is showing; the screen stays open so it can be answered.
            return;
        }
        String newInfo = GsonUtil.getJsonStr(newdeclareItemsParams);
        if (!oldInfo.equals(newInfo)) {
            Intent intent = new Intent();
            intent.putExtra("KEY_DATA", newdeclareItemsParams);
            setResult(OnlineAffairsBaseInfoActivity.KEY_RESULT, intent);
        }
        super.finish();
    }

    /**
     * Called from outside this class; the value must parse to a number of 1 or more for the
     * photo-result path to find a fragment.
     */
    public void setPosition(String position) {
        this.position = position;
    }
}
