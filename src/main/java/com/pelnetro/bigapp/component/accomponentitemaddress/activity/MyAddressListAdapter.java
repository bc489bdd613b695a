/*
 * Binds each UserAddressDTO to a row and, depending on the mode it is given, attaches handlers
 * that select, edit, delete or make an address the default. In select mode a row tap returns the
 * address to the host, and the edit area opens the editor. In manage mode the default, edit and
 * delete areas are active. A single AddressOperationClickListener class serves all of these views
 * and dispatches on the clicked view's id. After a server change the host's result is set to OK,
 * and the list is either reloaded through MyAddressListActivity or, for a non-default delete,
 * updated in place.
 */
package com.pelnetro.bigapp.component.accomponentitemaddress.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemaddress.R;
import com.pelnetro.bigapp.component.accomponentitemaddress.api.MyAddressApi;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.entity.dto.user.address.UserAddressDTO;

import java.util.ArrayList;

/**
 *@description  我的地址列表适配器
 */
public class MyAddressListAdapter extends BaseQuickAdapter<UserAddressDTO, BaseViewHolder> {

    private Activity mActivity;
    private int type;// 1 是收件地址 2是地址管理
    private String extra;
    /**
     * Holds the most recent delete confirmation; each call to remove replaces it.
     */
    private CustomDialog mConfirmDialog;

    public MyAddressListAdapter(int layoutResId, ArrayList<UserAddressDTO> data, Activity activity, int type,String extra) {
        super(layoutResId, data);
        this.mActivity = activity;
        this.type = type;
        this.extra=extra;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserAddressDTO userAddressDTO) {
        // The position is read at bind time and only the delete listener keeps it. Rows below a
        // removed one are rebound by notifyItemRangeChanged, which gives their listeners fresh
        // positions.
        int position = baseViewHolder.getLayoutPosition();
        StringBuffer userInfo = new StringBuffer();
        userInfo.append(userAddressDTO.getUserName());
        userInfo.append(" ");
        userInfo.append(userAddressDTO.getPhone());
        baseViewHolder.setText(R.id.user_info_tv, userInfo);
        // Province, city, county and detail are joined with no separator, then inserted into the
        // address_info string format.
        StringBuffer addressInfo=new StringBuffer();
        addressInfo.append(userAddressDTO.getProvince());
        addressInfo.append(userAddressDTO.getCity());
        addressInfo.append(userAddressDTO.getCounty());
        addressInfo.append(userAddressDTO.getDetailAddress());
        baseViewHolder.setText(R.id.address_info_tv,String.format(mContext.getString(R.string.address_info),addressInfo));
        int isDefault = userAddressDTO.getIsDefault();

        if (type == MyAddressApi.RECEIPT_SELECT) {
            // 默认地址标签
            baseViewHolder.setGone(R.id.default_tag,isDefault == 1);

            // The row and its edit area each get their own listener. onClick tells them apart by
            // view id, so these ids must match the checks made there.
            baseViewHolder.getView(R.id.item_ll).setOnClickListener(new AddressOperationClickListener(userAddressDTO));
            baseViewHolder.getView(R.id.edit_ll).setOnClickListener(new AddressOperationClickListener(userAddressDTO));
        }

        if (type == MyAddressApi.RECEIPT_MANAGE) {

            RadioButton radioButton = baseViewHolder.getView(R.id.default_rb);
            // The radio button and label only show isDefault. Tapping default_ll asks the server
            // instead of toggling locally, so the check changes only after the reload.
            radioButton.setChecked(isDefault == 1);
            if (isDefault == 1){
                baseViewHolder.setText(R.id.default_tv, mActivity.getString(R.string.default_address));
            }else {
                baseViewHolder.setText(R.id.default_tv, mActivity.getString(R.string.default_address_setting));
            }

            baseViewHolder.getView(R.id.default_ll).setOnClickListener(new AddressOperationClickListener(userAddressDTO));
            baseViewHolder.getView(R.id.edit_ll).setOnClickListener(new AddressOperationClickListener(userAddressDTO));
            baseViewHolder.getView(R.id.delete_ll).setOnClickListener(new AddressOperationClickListener(position, userAddressDTO));
        }
    }



    /**
     * The one-argument constructor leaves position at 0. Only remove reads position, and only the
     * delete listener is built with one.
     */
    class AddressOperationClickListener implements View.OnClickListener{
        private int position;
        private UserAddressDTO userAddressDTO;


        public AddressOperationClickListener(int position, UserAddressDTO userAddressDTO) {
            this.position = position;
            this.userAddressDTO = userAddressDTO;
        }

        public AddressOperationClickListener(UserAddressDTO userAddressDTO) {
            this.userAddressDTO = userAddressDTO;
        }

        @Override
        public void onClick(View v) {
            // A click on any view whose id is not listed here does nothing.
            int id = v.getId();
            if (id == R.id.default_ll) {
                setDefault();
            } else if (id == R.id.edit_ll) {
                edit();
            } else if (id == R.id.delete_ll) {
                remove();
            } else if (id == R.id.item_ll) {
                //显示收件地址的地址item
                select();
            }
        }

        private void setDefault(){
            // Tapping an address that is already the default sends no request.
            if (userAddressDTO.getIsDefault() == 1) {
                return;
            }
            MyAddressApi.setDefault(mContext, userAddressDTO.getId(), new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result, JsonObject allResult) {
                    if (allResult != null) {
                        // The content field is compared as the string "true", and any other value
                        // leaves the list unchanged. Reloading instead of editing in place picks
                        // up the server's default flag for every row.
                        if (allResult.get("content").getAsString().equals("true")) {
                            mActivity.setResult(Activity.RESULT_OK);
                            if (mActivity instanceof MyAddressListActivity) {
                                ((MyAddressListActivity) mActivity).requestMyAddressList();
                            }
                        }
                    }
                }
            });
        }

        private void edit(){
            switch (type){
                //编辑收件地址时要把原地址请求到编辑界面
                case MyAddressApi.RECEIPT_SELECT:
                    // Both modes open the same editor. The host's onActivityResult reloads the
                    // list when it returns OK.
                    MyAddAndEditAddressActivity.startActionForEdit(mActivity,userAddressDTO.getId(),MyAddressApi.REQUEST_CODE_EDIT_ADDRESS,MyAddressApi.EDIT);
                    break;
                case MyAddressApi.RECEIPT_MANAGE:
                    MyAddAndEditAddressActivity.startActionForEdit(mActivity,userAddressDTO.getId(),MyAddressApi.REQUEST_CODE_EDIT_ADDRESS,MyAddressApi.EDIT);
                    break;
                default:
            }
        }

        private void remove(){
            String tip = mActivity.getString(R.string.confirm_address_delete);
            // Nothing is deleted until the positive button of the confirmation dialog is pressed.
            mConfirmDialog = CustomDialog.initConfirmDialog(mContext, new CustomDialog.DialogOperation() {
                @Override
                protected void positiveClick(DialogInterface dialog, int which) {
                    MyAddressApi.remove(mContext, userAddressDTO.getId(), new AppHttpResultHandler<Object>() {
                        @Override
                        public void onSuccess(Object result, JsonObject allResult) {
                            if (allResult != null) {

                                if (allResult.get("content").getAsBoolean()) {
                                    // The deletion is broadcast and the host's result set to OK
                                    // only after the server answers with content true.
                                    MyAddressApi.sendAddressDeleteBroadcast(mContext,userAddressDTO.getId());
                                    mActivity.setResult(Activity.RESULT_OK);

                                    //删除的是默认地址就刷新全表，不是默认地址则删除指定position
                                    if (userAddressDTO.getIsDefault() == 1) {
                                        // Deleting the default address reloads the list from the
                                        // server. The only exception is when it was the last row:
                                        // then the list is cleared locally, which shows the empty
                                        // placeholder.
                                        if (mActivity instanceof MyAddressListActivity) {

                                            //如果只剩一个地址直接清除
                                            if(mData.size()==1){
                                                ((MyAddressListActivity) mActivity).renderAddressList(null);
                                            }else {
                                                ((MyAddressListActivity) mActivity).requestMyAddressList();
                                            }
                                        }
                                    } else {
                                        // Example: with five rows and position 1 removed, the list
                                        // drops to four rows, and rows 1 to 3 are rebound so their
                                        // listeners hold their new positions.
                                        mData.remove(position);
                                        notifyItemRemoved(position);
                                        notifyItemRangeChanged(position,mData.size()-position);
                                    }
                                }
                            }
                        }
                    });
                }
            }, tip).create();
            mConfirmDialog.show();
        }

        private void select(){
            Intent returnIntent = new Intent();
            // The id, the caller's extra and the whole address as JSON are returned under these
            // keys, and then the screen closes.
            returnIntent.putExtra("KEY_USER_ADDRESS_ID", userAddressDTO.getId());
            returnIntent.putExtra("extra", extra);
            returnIntent.putExtra("KEY_USER_ADDRESS_DTO", GsonUtil.getJsonStr(userAddressDTO));
            mActivity.setResult(Activity.RESULT_OK, returnIntent);
            mActivity.finish();
        }
    }
}
