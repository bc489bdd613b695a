/*
 * Shows the user's saved addresses in a RecyclerView in one of two modes, chosen by the "KEY_TYPE"
 * extra: picking a delivery address, or managing addresses through MyAddressListAdapter. onCreate
 * reads the extras and calls bindView, which wires the views and builds the adapter. It then calls
 * requestMyAddressList, which loads the list from MyAddressApi and hands it to renderAddressList
 * to fill the adapter or show the empty placeholder. When the editor or the nested management
 * screen returns OK, onActivityResult reloads the list and sets this screen's own result to OK.
 * When there are no addresses the add editor opens at once, and cancelling it closes this screen.
 */
package com.pelnetro.bigapp.component.accomponentitemaddress.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemaddress.R;
import com.pelnetro.bigapp.component.accomponentitemaddress.api.MyAddressApi;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.entity.dto.user.address.UserAddressDTO;

import java.util.ArrayList;
import java.util.List;

/**
 *@description  地址管理列表界面 type 1是选择收件人地址 type 2 是地址管理里面的地址列表
 */
public class MyAddressListActivity extends CommonActivity {

    RecyclerView mMyAddressRv;
    Button mAddAddressBtn;
    LinearLayout mListBlankLl;

    private Context mContext;
    private Activity mActivity;
    private Intent mIntent;

    private ArrayList<UserAddressDTO> mUserAddressDTOList = new ArrayList<>();
    private MyAddressListAdapter mMyAddressListAdapter;
    /**
     * Stays 0 when the intent has no KEY_TYPE; renderToolBar then matches neither mode and leaves
     * itemLayout at 0.
     */
    private int startType;//  进入页面不同的标识 type==1 是选择地址 type==2是地址管理
    /**
     * Passed unchanged to the adapter, which puts it back under the same key in the selection
     * result.
     */
    private String extra;
    /**
     * Set by renderToolBar and read only once, when the adapter is built, so changing it later
     * does not affect the rows.
     */
    private int itemLayout;//item布局文件
    Button mRightBtn;

    /**
     * 地址管理
     * @param activity
     * @param requestCode
     * @param type 1 是收件地址 2是地址管理
     */
    public static void startActionForResult(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, MyAddressListActivity.class);
        intent.putExtra("KEY_TYPE", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 地址管理
     * @param activity
     * @param requestCode
     * @param extra 业务方额外的标识 返回地址id的时候原样返回
     * @param type 1 是收件地址 2是地址管理
     */
    public static void startActionForResult(Activity activity, int requestCode, String extra,int type) {
        Intent intent = new Intent(activity, MyAddressListActivity.class);
        intent.putExtra("KEY_TYPE", type);
        intent.putExtra("extra", extra);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;

        setContentView(R.layout.activity_my_address_list);
        mIntent = getIntent();
        if (mIntent != null) {
            startType = mIntent.getIntExtra("KEY_TYPE", 0);
            extra=mIntent.getStringExtra("extra");
        }
        // bindView must run before initData because the load callback writes into the adapter that
        // bindView creates.
        bindView();
        initData();

    }


    private void bindView() {
        mAddAddressBtn = findViewById(R.id.add_address_btn);
        mAddAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fourth argument is true only when the list has no address yet.
                if(mMyAddressListAdapter.getData().size()==0){
                    MyAddAndEditAddressActivity.startActionForAdd(mActivity,MyAddressApi.REQUEST_CODE_ADD_ADDRESS,MyAddressApi.ADD,true);
                }else{
                    MyAddAndEditAddressActivity.startActionForAdd(mActivity,MyAddressApi.REQUEST_CODE_ADD_ADDRESS,MyAddressApi.ADD,false);
                }
            }
        });
        mMyAddressRv = findViewById(R.id.my_address_rv);
        mRightBtn = (Button) findViewById(R.id.right_menu);
        // The right button is made visible only in select mode. It opens a second instance of this
        // screen in manage mode, and an OK result from it reloads this list so that changes made
        // there show here.
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //地址管理
                startActionForResult(mActivity,MyAddressApi.REQUEST_CODE_MANAGE_ADDRESS,MyAddressApi.RECEIPT_MANAGE);
            }
        });
        /***
         * 空数据下的占位布局
         */
        mListBlankLl = findViewById(R.id.list_blank_ll);
        // renderToolBar must come after both buttons are found, since it sets their text and
        // visibility. It must also come before the adapter is built, since it sets itemLayout.
        renderToolBar();
        mMyAddressRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with the empty field list; rows arrive later through setNewData.
        mMyAddressListAdapter = new MyAddressListAdapter(itemLayout, mUserAddressDTOList, mActivity, startType,extra);
        mMyAddressRv.setAdapter(mMyAddressListAdapter);

    }

    private void initData() {
        requestMyAddressList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The loading view is left showing while the auto-add editor opens with no transition, so
        // it is hidden here when this screen comes back to the front.
        hideLoadingView();
    }

    /**
     * 获取用户地址列表并显示
     */
    public void requestMyAddressList() {
        showLoadingView();
        MyAddressApi.getMyAddressList(mContext, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // A null body or an empty list both open the add editor under the auto-add request
                // code, with the fourth argument true; onActivityResult finishes this screen if
                // that editor is cancelled.
                if (result == null){
                    MyAddAndEditAddressActivity.startActionForAdd(mActivity,MyAddressApi.REQUEST_CODE_ADD_AUTO_ADDRESS,MyAddressApi.ADD,true);
                    mActivity.overridePendingTransition(0,0);
                    return;
                }
                mUserAddressDTOList = (ArrayList<UserAddressDTO>) GsonUtil.jsonToBean(result.toString(), new TypeToken<List<UserAddressDTO>>() {}.getType());
                // The list is rendered before the emptiness check, so an empty result still shows
                // the placeholder behind the editor that opens next.
                renderAddressList(mUserAddressDTOList);
                // 防止出现地址为空的数据
                if (mUserAddressDTOList == null || mUserAddressDTOList.size() == 0) {
                    MyAddAndEditAddressActivity.startActionForAdd(mActivity,MyAddressApi.REQUEST_CODE_ADD_AUTO_ADDRESS,MyAddressApi.ADD,true);
                    mActivity.overridePendingTransition(0,0);
                } else {
                    hideLoadingView();
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideLoadingView();
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                hideLoadingView();
                return super.onSysFail(allResult);
            }
        });
    }


    /**
     * 地址列表渲染
     */
    public void renderAddressList(ArrayList<UserAddressDTO>mUserAddressDTOList) {
        // The parameter hides the field of the same name, so the field is not changed here. A null
        // or empty list is swapped for a fresh empty list, so setNewData never receives null.
        if (mUserAddressDTOList == null || mUserAddressDTOList.size() ==0) {
            showEmptyView();
            mUserAddressDTOList=new ArrayList<>();
        } else {
            hideEmptyView();
        }
        mMyAddressListAdapter.setNewData(mUserAddressDTOList);
    }

    @Override
    public View initEmptyView() {
        // The placeholder is inflated only on the first call; later calls reuse that child instead
        // of adding another copy.
        if (mListBlankLl.getChildCount() == 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View childView = layoutInflater.inflate(R.layout.item_empty_layout, null);
            ImageView blankIv = childView.findViewById(R.id.blank_iv);
            TextView blankTv = childView.findViewById(R.id.blank_tv);
            blankIv.setImageResource(R.drawable.img_blank_common);
            blankTv.setText(R.string.blank_receipt_address);
            mListBlankLl.addView(childView);
        }
        return mListBlankLl;
    }

    @Override
    public void showEmptyView() {
        initEmptyView();
        mListBlankLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        mListBlankLl.setVisibility(View.GONE);
    }

    private void renderToolBar() {
        // Any other startType sets no title, leaves both buttons as the layout defines them and
        // keeps itemLayout at 0.
        switch (startType) {
            case MyAddressApi.RECEIPT_SELECT://收件地址管理
                setCenterTitle(R.string.select_address_title);
                itemLayout= R.layout.item_receipt_address_editable;
                mRightBtn.setText(R.string.address_manage);
                mRightBtn.setVisibility(View.VISIBLE);
                mAddAddressBtn.setVisibility(View.GONE);
                break;
            case MyAddressApi.RECEIPT_MANAGE://地址管理
                setCenterTitle(R.string.manage_address_title);
                mAddAddressBtn.setVisibility(View.VISIBLE);
                itemLayout= R.layout.item_manage_address;
                break;
            default:
        }
    }


    /**
     * 事件回调处理
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 事件回调数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each OK branch sets this screen's result to OK before reloading, so a caller waiting for
        // a result learns that the addresses changed even if the user then backs out.
        switch (requestCode) {
            case MyAddressApi.REQUEST_CODE_ADD_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    mActivity.setResult(Activity.RESULT_OK);
                    requestMyAddressList();
                }
                break;
            case MyAddressApi.REQUEST_CODE_MANAGE_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    mActivity.setResult(Activity.RESULT_OK);
                    requestMyAddressList();
                }
                break;
            case MyAddressApi.REQUEST_CODE_EDIT_ADDRESS:
                if (resultCode == Activity.RESULT_OK){
                    // Unlike the other branches, an edit returns an empty Intent as data rather
                    // than none.
                    mActivity.setResult(Activity.RESULT_OK,new Intent());
                    requestMyAddressList();
                }
                break;
            case MyAddressApi.REQUEST_CODE_ADD_AUTO_ADDRESS:
                if (resultCode == Activity.RESULT_OK){
                    mActivity.setResult(Activity.RESULT_OK);
                    requestMyAddressList();
                }else {
                    // The auto-add editor opens only when there are no addresses, so cancelling it
                    // leaves nothing to list or pick, and this screen closes.
                    finish();
                }
                break;
            default:
        }
        super.onActivityResult(requestCode, resultCode, data);

    }


}
