/*
 * A form screen for adding or editing a user's shipping address, started for result by two static
 * launchers that pass the mode and either an address id or an initial-default flag. onCreate reads
 * those extras, and the mode decides the title, whether the delete button and default row show,
 * and whether the existing address is fetched to prefill the form. The region comes from an
 * AddressListener picker and is held in the cur fields; validate copies the form into the shared
 * mUserAddressParams that the add and update calls send. Save and delete disable both buttons
 * until a response handler re-enables them, and a content value of "true" sets RESULT_OK and
 * closes the screen.
 */
package com.pelnetro.bigapp.component.accomponentitemaddress.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.qqtheme.framework.picker.AddressPicker;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemaddress.R;
import com.pelnetro.bigapp.component.accomponentitemaddress.api.MyAddressApi;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.addresspicker.AddressListener;
import com.pelnetro.innochina.entity.dto.user.address.UserAddressDTO;
import com.pelnetro.innochina.entity.params.user.address.UserAddressParams;

public class MyAddAndEditAddressActivity extends CommonActivity {


    /**
     * 选择区域
     */
    private AddressListener mAddressListener;

    /**
     * Hold the region last confirmed in the picker or loaded by renderAddress; validate copies
     * province, city and county from here into the request params.
     */
    private String curProvince, curCity, curCounty, curAreaCode;


    private Intent mIntent;

    EditText mReceiverNameEt;
    EditText mReceiverPhoneEt;
    TextView mReceiverAddressTv;
    RelativeLayout mReceiverAddressRl;
    EditText mReceiverDetailAddressEt;
    Switch mDefaultSw;
    RelativeLayout mDefaultRl;
    Button mSubmitButton;
    Button mRightBtn;
    /**
     * One params object is reused for every submit; its id is set only in renderAddress, so in add
     * mode no id is set on it.
     */
    private UserAddressParams mUserAddressParams = new UserAddressParams();
    /**
     * Read from KEY_TYPE with default 0 and matched against MyAddressApi.ADD and EDIT; a value
     * matching neither leaves the title unset, and submit sends nothing after validating.
     */
    private int startType;
    private Context mContext;
    private Activity mActivity;
    private String mId;
    /**
     * When true, the default switch starts checked.
     */
    private boolean mIsInit;
    private CustomDialog mConfirmDialog;

    /**
     * Passes no address id, so nothing is fetched; isInit only pre-checks the default switch.
     */
    public static void startActionForAdd(Activity context, int requestCode, int type, boolean isInit) {
        Intent intent = new Intent(context, MyAddAndEditAddressActivity.class);
        intent.putExtra("KEY_TYPE", type);
        intent.putExtra("KEY_INIT_TYPE", isInit);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The id passed here is used for the initial fetch, the update params and the delete call; no
     * init flag is sent, so the switch state comes from the loaded address.
     */
    public static void startActionForEdit(Activity context, String id, int requestCode, int type) {
        Intent intent = new Intent(context, MyAddAndEditAddressActivity.class);
        intent.putExtra("KEY_TYPE", type);
        intent.putExtra("KEY_USER_ADDRESS_ID", id);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_add_and_edit_address);
        mContext = this;
        mActivity = this;
        mIntent = getIntent();
        // bindView must run before the extras are read because mDefaultSw is set from them, and
        // renderToolBar must come after because it reads startType and mId.
        bindView();
        if (mIntent != null) {
            startType = mIntent.getIntExtra("KEY_TYPE", 0);
            mId = mIntent.getStringExtra("KEY_USER_ADDRESS_ID");
            mIsInit = mIntent.getBooleanExtra("KEY_INIT_TYPE", false);
            if (mIsInit) {
                mDefaultSw.setChecked(true);
            }
        }
        mReceiverPhoneEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        renderToolBar();
    }

    private void bindView() {
        mReceiverNameEt = (EditText) findViewById(R.id.receiver_name_et);
        mReceiverPhoneEt = (EditText) findViewById(R.id.receiver_phone_et);
        mReceiverAddressTv = (TextView) findViewById(R.id.receiver_address_tv);
        mReceiverAddressRl = (RelativeLayout) findViewById(R.id.receiver_address_rl);
        // mAddressListener is assigned further down in bindView, before any click on this row can
        // arrive.
        mReceiverAddressRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddressListener.onClick(v);
            }
        });
        mReceiverDetailAddressEt = (EditText) findViewById(R.id.receiver_detail_address_et);
        mDefaultSw = (Switch) findViewById(R.id.default_sw);
        mDefaultRl = (RelativeLayout) findViewById(R.id.default_rl);
        mSubmitButton = (Button) findViewById(R.id.submit_button);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover a validation toast.
                SystemUtils.hideSoftInput(mActivity, 0);
                if (validate()) {
                    // Both buttons stay disabled until one of the response handlers re-enables
                    // them, which blocks duplicate requests while one is pending.
                    setBtnEnable(false);
                    switch (startType) {
                        case MyAddressApi.ADD:
                            MyAddressApi.add(mContext, mUserAddressParams, appHttpResultHandler);
                            break;
                        case MyAddressApi.EDIT:
                            MyAddressApi.update(mContext, mUserAddressParams, appHttpResultHandler);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        mRightBtn = (Button) findViewById(R.id.right_menu);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is built once on first tap and reused afterwards.
                if (mConfirmDialog == null) {
                    String deleteHint = getString(R.string.confirm_address_delete);
                    mConfirmDialog = CustomDialog.initConfirmDialog(mContext, new CustomDialog.DialogOperation() {
                        @Override
                        protected void positiveClick(DialogInterface dialog, int which) {
                            setBtnEnable(false);
                            MyAddressApi.remove(mContext, mId, deleteAppHttpResultHandler);
                        }
                    }, deleteHint).create();
                }
                mConfirmDialog.show();
            }
        });

        mReceiverNameEt.requestFocus();

        //初始化地址选择
        mAddressListener = new AddressListener(mActivity,
                mReceiverAddressTv, "请选择所在地区");
        mAddressListener.setOnAddressOnclickLister(new AddressListener.OnAddressOnclickLister() {
            @Override
            public void confirm(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county) {
                // If any level is missing, the previous selection and text are kept unchanged.
                if (province == null || city == null || county == null) {
                    return;
                }
                curProvince = province.getAreaName();
                curCity = city.getAreaName();
                curCounty = county.getAreaName();
                curAreaCode = county.getAreaId();
                // The names are joined without separators, so province "A", city "B" and county
                // "C" display as "ABC".
                StringBuffer sb = new StringBuffer();
                sb.append(curProvince);
                sb.append(curCity);
                sb.append(curCounty);
                mReceiverAddressTv.setText(sb);
            }
        });
    }

    /**
     * Besides the title, edit mode shows the delete button, hides the default row and starts
     * fetching the address to prefill the form.
     */
    private void renderToolBar() {
        switch (startType) {
            case MyAddressApi.ADD:
                setCenterTitle(R.string.add_new_address_title);
                break;
            case MyAddressApi.EDIT:
                setCenterTitle(R.string.edit_address_title);
                mRightBtn.setText(R.string.address_delete);
                mRightBtn.setVisibility(View.VISIBLE);
                mDefaultRl.setVisibility(View.GONE);
                requestUserAddress(mId);
                break;
            default:
                break;
        }
    }


    /**
     * Shared by both add and update requests.
     */
    private AppHttpResultHandler appHttpResultHandler = new AppHttpResultHandler<Object>() {

        @Override
        public void onSuccess(Object responseResult, JsonObject allResult) {
            // The buttons are re-enabled before the content check, so the form stays usable when
            // the content is not "true".
            setBtnEnable(true);
            if (allResult != null) {
                // Only a content value of "true" counts as success. Any other value leaves the
                // form open with the buttons enabled.
                if (allResult.get("content").getAsString().equals("true")) {
                    if (startType == MyAddressApi.EDIT) {
                        // Only edits broadcast the changed id; a successful add just returns
                        // RESULT_OK.
                        MyAddressApi.sendAddressEditBroadcast(mContext, mId);
                    }
                    setBtnEnable(true);
                    // RESULT_OK is delivered to the activity that started this one for result,
                    // together with its request code.
                    setResult(RESULT_OK);
                    ToastUtils.show(mCommonContext, R.string.save_success);
                    finish();
                }
            }
        }

        @Override
        public boolean onFail(JsonObject allResult) {
            // Re-enables the buttons, then leaves the error handling and the return value to the
            // base handler.
            setBtnEnable(true);
            return super.onFail(allResult);
        }

        @Override
        public boolean onSysFail(JsonObject allResult) {
            setBtnEnable(true);
            return super.onSysFail(allResult);
        }
    };

    /**
     * Mirrors the save handler, but every successful delete broadcasts the removed id.
     */
    private AppHttpResultHandler deleteAppHttpResultHandler = new AppHttpResultHandler<Object>() {

        @Override
        public void onSuccess(Object responseResult, JsonObject allResult) {
            setBtnEnable(true);
            if (allResult != null) {
                if (allResult.get("content").getAsString().equals("true")) {
                    //用户地址删除广播
                    MyAddressApi.sendAddressDeleteBroadcast(mContext, mId);
                    setBtnEnable(true);
                    setResult(RESULT_OK);
                    ToastUtils.show(mCommonContext, R.string.remove_success);
                    finish();
                }
            }
        }

        @Override
        public boolean onFail(JsonObject allResult) {
            setBtnEnable(true);
            return super.onFail(allResult);
        }

        @Override
        public boolean onSysFail(JsonObject allResult) {
            setBtnEnable(true);
            return super.onSysFail(allResult);
        }
    };

    @Override
    public void goBack() {
        // Hides the keyboard before the base class handles leaving the screen.
        SystemUtils.hideSoftInput(this, 0);
        super.goBack();
    }

    /**
     * Only onSuccess is overridden, so failures get the base handler's default behaviour; null
     * data is ignored and the form stays empty.
     */
    private void requestUserAddress(String id) {
        MyAddressApi.get(mContext, id, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject response) {
                if (data == null) {
                    return;
                }
                // The string form of data is parsed into a UserAddressDTO.
                UserAddressDTO userAddressDTO = GsonUtil.jsonToBean(data.toString(), UserAddressDTO.class);
                renderAddress(userAddressDTO);
            }
        });
    }

    /**
     * 填充地址
     *
     * @param userAddressDTO
     */
    private void renderAddress(UserAddressDTO userAddressDTO) {
        // The id goes into the params only here, so update requests carry it only after this fetch
        // has succeeded.
        mUserAddressParams.setId(mId);
        mReceiverNameEt.setText(userAddressDTO.getUserName());
        // Setting the selection to the text length puts the cursor after the loaded text.
        mReceiverNameEt.setSelection(mReceiverNameEt.getText().length());
        mReceiverPhoneEt.setText(userAddressDTO.getPhone());
        mReceiverPhoneEt.setSelection(mReceiverPhoneEt.getText().length());
        curProvince = userAddressDTO.getProvince();
        curCity = userAddressDTO.getCity();
        curCounty = userAddressDTO.getCounty();
        curAreaCode = userAddressDTO.getAreaCode();
        // The loaded names are given to mAddressListener before updateAreaCode and updateLocation
        // are called on it.
        mAddressListener.setProvinceName(curProvince);
        mAddressListener.setCityName(curCity);
        mAddressListener.setCountyName(curCounty);
        mAddressListener.updateAreaCode();
        mAddressListener.updateLocation();
        mReceiverDetailAddressEt.setText(userAddressDTO.getDetailAddress());
        mReceiverDetailAddressEt.setSelection(mReceiverDetailAddressEt.getText().length());
        // Only a value of 1 checks the switch; any other value leaves it unchecked, matching the
        // 1/0 encoding written in validate.
        mDefaultSw.setChecked(userAddressDTO.getIsDefault() == 1);
    }

    /**
     * 设置保存按钮
     *
     * @param enable
     */
    private void setBtnEnable(boolean enable) {
        // Save and delete are toggled together so the two requests cannot overlap.
        mSubmitButton.setEnabled(enable);
        mRightBtn.setEnabled(enable);
    }

    /**
     * 校验地址填写
     *
     * @return
     */
    private boolean validate() {
        // Name, phone and detail address are trimmed before checking; the region text is only
        // checked for emptiness. Checking stops at the first failing field with that field's
        // toast.
        String receiverName = mReceiverNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(receiverName)) {
            ToastUtils.show(mContext, R.string.validate_name);
            return false;
        }

        String receiverPhone = mReceiverPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(receiverPhone)) {
            ToastUtils.show(mContext, R.string.validate_phone_empty);
            return false;
        }

        // A non-empty phone must also pass ValidUtils.isTelOrMobileValid.
        if (!ValidUtils.isTelOrMobileValid(receiverPhone)) {
            ToastUtils.show(mContext, R.string.validate_phone);
            return false;
        }
        // The region is checked through the displayed text, not through the cur fields.
        String receiverAddress = mReceiverAddressTv.getText().toString();
        if (TextUtils.isEmpty(receiverAddress)) {
            ToastUtils.show(mContext, R.string.validate_address);
            return false;
        }
        String receiverDetailAddress = mReceiverDetailAddressEt.getText().toString().trim();
        if (TextUtils.isEmpty(receiverDetailAddress)) {
            ToastUtils.show(mContext, R.string.validate_address_detail);
            return false;
        }
        boolean isDefault = mDefaultSw.isChecked();

        // The params are written only after every check passes, so a failed validation leaves the
        // previous values in place.
        mUserAddressParams.setUserName(receiverName);
        mUserAddressParams.setPhone(receiverPhone);
        mUserAddressParams.setProvince(curProvince);
        mUserAddressParams.setCity(curCity);
        mUserAddressParams.setCounty(curCounty);
        mUserAddressParams.setDetailAddress(receiverDetailAddress);
        // The switch is encoded as 1 or 0, the same encoding renderAddress reads back.
        mUserAddressParams.setIsDefault(isDefault ? 1 : 0);

        return true;
    }

}
