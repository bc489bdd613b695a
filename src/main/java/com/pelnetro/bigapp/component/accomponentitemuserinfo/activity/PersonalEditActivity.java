/*
 * Shows the signed-in user's profile for editing and saves changed fields to the server. bindViews
 * reads the intent's string list to decide which rows are visible. It wires each row to an editor,
 * a picker or the photo chooser, then fetches the profile into userBaseDTO and the labels. Most
 * text and choice editors are separate activities started for a result: onActivityResult matches
 * the request code, writes the returned value into the label and the cached DTO, and for some
 * fields sends an update request. Date and area pickers save straight from their callbacks, and
 * handlers built from MyAppResultHandler refetch the whole profile after a successful save.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.DateUtils;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.R;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.api.GenderType;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.api.PersonalInfoApi;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.UserInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.params.UserParamsNew;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.addresspicker.AddressListener;
import com.pelnetro.common.view.editactivity.TextEditActivity;
import com.pelnetro.common.view.picker.DatePicker;
import com.pelnetro.common.view.picker.SingleChooseActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人信息编辑
 */
public class PersonalEditActivity extends CommonActivity {

    /**
     * Row containers and their value labels; initView shows or hides each container, and a
     * container with a click listener opens the matching editor or picker.
     */
    ImageView mImageviewHeader;
    View      mLayoutHeader;
    View mLayoutName;
    TextView mTextName;
    View mLayoutNickname;
    TextView  mTextNickname;
    View      mLayoutIntroduce;
    TextView  mTextIntroduce;
    View      mLayoutSex;
    TextView  mTextSex;
    View      mLayoutMail;
    TextView  mTextMail;
    View      mLayoutPhone;
    View mLayoutMobilePhone;
    TextView  mTextPhone;
    TextView mTextMobilePhone;
    View      mLayoutAddressDetail;
    TextView  mTextAddressDetail;
    View      mLayoutAddress;
    TextView  mTextAddress;
    View      mLayoutZipCode;
    TextView  mTextZipCode;
    private LinearLayout mUserCompanyLl;
    private TextView     mUserCompanyTv;

    private LinearLayout mUserPositionLl;
    private TextView     mUserPositionTv;
    private LinearLayout mUserBirthdayLl;
    private TextView     mUserBirthdayTv;
    private LinearLayout mUserPartyBirthdayLl;
    private TextView     mUserPartyBirthdayTv;
    private LinearLayout mUserNationLl;
    private TextView     mUserNationTv;
    private LinearLayout mUserPoliticalAppearanceLl;
    private TextView     mUserPoliticalAppearanceTv;
    /**
     * Field keys read from the intent's string-list extra "id". initView shows a row only when its
     * key, such as "photo" or "nation", is in this list, so the caller decides which fields appear
     * here.
     */
    private List<String> mRangList;
    //修改地址
    private AddressListener     mAddressListener;
    /**
     * Profile from the most recent fetch. It is null until the first response arrives, so every
     * editor launcher falls back to an empty string, and result handlers update it only when it is
     * non-null. Each refetch replaces it wholesale.
     */
    private UserInfoDTO         userBaseDTO;
    /**
     * Request codes for the editors started for a result. onActivityResult switches on them, so
     * each must stay distinct from the others, from PhotoChooserActivity.REQUEST_CODE and from the
     * 1002 used for the mobile phone change.
     */
    private static final int REQUEST_INTRODUCE_EDIT   = 20001;
    private static final int REQUEST_NICKNAME_EDIT    = 20002;
    private static final int REQUEST_SEX_EDIT         = 20003;
    private static final int REQUEST_MAIL_EDIT        = 20004;
    private static final int REQUEST_PHONE_EDIT       = 20005;

    private static final int REQUEST_ZIP_CODE_EDIT = 20006;

    private static final int REQUEST_ADDRESS_DETAIL_EDIT = 20007;
    private static final int REQUEST_COMPANY_EDIT        = 20008;
    private static final int REQUEST_POSITION_EDIT       = 20009;
    private static final int REQUEST_POLITICAL_APPEARANCE_EDIT = 20010;
    private static final int REQUEST_NATION_EDIT               = 20011;

    /**
     * Each picker is built on first use and then reused, so its range end and first selection are
     * fixed at that moment.
     */
    private DatePicker birthdayDatePicker, partyBirthdayDatePicker;
    /**
     * Today's date, taken when a picker is first built, to end its selectable range.
     */
    private DateUtil endDate;

    /**
     * Birthday as a long timestamp from the profile. Null or -1 means not set: the label is then
     * left unchanged and the picker opens on today.
     */
    private Long    personalBirthday;
    /**
     * The same birthday formatted as yyyy-MM-dd, parsed back later to seed the picker's selection.
     */
    private String  personalBirthdayStr;
    /**
     * Party member date, with the same null or -1 rule as personalBirthday.
     */
    private Long    partyBirthday;
    private String  partyBirthdayStr;
    /**
     * Options offered by the nation chooser, in this order. The chosen entry's text is what gets
     * shown, stored and sent.
     */
    String[] nations = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族",
            "哈尼族", "哈萨克族", "傣族", "黎族", "僳僳族", "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族",
            "仫佬族", "羌族", "布朗族", "撒拉族", "毛难族", "仡佬族", "锡伯族", "阿昌族", "普米族",
            "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族"};

    /**
     * The layout must be set before bindViews, which looks up every view by id and starts the
     * profile fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_edit);
        bindViews();
    }

    private void bindViews() {
        // Read first because initView, called below, calls contains on this list.
        // getStringArrayListExtra gives null when the extra is absent, so callers must supply it.
        mRangList = getIntent().getStringArrayListExtra("id");

        mLayoutHeader = findViewById(R.id.user_head_image_wrapper);
        mImageviewHeader = (ImageView) findViewById(R.id.user_head_civ);
        mLayoutNickname = findViewById(R.id.user_nickname_ll);
        mLayoutName = findViewById(R.id.user_name_ll);
        mTextNickname = (TextView) findViewById(R.id.user_nickname_tv);
        mTextName = (TextView) findViewById(R.id.user_name_tv);
        mLayoutIntroduce = findViewById(R.id.user_introduce_ll);
        mTextIntroduce = (TextView) findViewById(R.id.user_introduce_tv);
        mLayoutSex = findViewById(R.id.user_sex_ll);
        mTextSex = (TextView) findViewById(R.id.user_sex_tv);
        mLayoutMail = findViewById(R.id.user_mail_ll);
        mTextMail = (TextView) findViewById(R.id.user_mail_tv);
        mLayoutPhone = findViewById(R.id.user_phone_ll);
        mLayoutMobilePhone = findViewById(R.id.user_mobile_phone_ll);
        mTextPhone = (TextView) findViewById(R.id.user_phone_tv);
        mTextMobilePhone = (TextView) findViewById(R.id.user_mobile_phone_tv);
        mLayoutAddressDetail = findViewById(R.id.user_address_detail_ll);
        mTextAddressDetail = (TextView) findViewById(R.id.user_address_detail_tv);
        mLayoutAddress = findViewById(R.id.user_address_ll);
        mTextAddress = (TextView) findViewById(R.id.user_address_tv);
        mLayoutZipCode = findViewById(R.id.user_zip_code_ll);
        mTextZipCode = (TextView) findViewById(R.id.user_zip_code_tv);

        mUserCompanyLl = (LinearLayout) findViewById(R.id.user_company_ll);
        mUserCompanyTv = (TextView) findViewById(R.id.user_company_tv);
        mUserPositionLl = (LinearLayout) findViewById(R.id.user_position_ll);
        mUserPositionTv = (TextView) findViewById(R.id.user_position_tv);
        mUserBirthdayLl = (LinearLayout) findViewById(R.id.user_birthday_ll);
        mUserBirthdayTv = (TextView) findViewById(R.id.user_birthday_tv);
        mUserPartyBirthdayLl = (LinearLayout) findViewById(R.id.user_party_birthday_ll);
        mUserPartyBirthdayTv = (TextView) findViewById(R.id.user_party_birthday_tv);
        mUserNationLl = (LinearLayout) findViewById(R.id.user_nation_ll);
        mUserNationTv = (TextView) findViewById(R.id.user_nation_tv);
        mUserPoliticalAppearanceLl = (LinearLayout) findViewById(R.id.user_political_appearance_ll);
        mUserPoliticalAppearanceTv = (TextView) findViewById(R.id.user_political_appearance_tv);
        // initView runs after every lookup above because it sets visibility on these views.
        initView();
        setCenterTitle("个人信息");
        // Storage permission is requested before the chooser opens; a refusal does nothing, so the
        // avatar stays as shown.
        mLayoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtils.requestPermission(mCommonActivity,
                        PermissionUtils.WRITE_EXTERNAL_STORAGE,
                        new PermissionUtils.OnPermissionResultListener() {
                            @Override
                            public void onSuccess(int requestCode, @NonNull String[] permission) {
                                openPhotoChooser();
                            }

                            @Override
                            public void onCancel(int requestCode, @NonNull String[] permission) {
                            }
                        });
            }
        });
        mLayoutIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openIntroduceEdit();
            }
        });
        mLayoutAddressDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddressDetailEdit();
            }
        });
        mLayoutNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNicknameEdit();
            }
        });
        mLayoutMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMailEdit();
            }
        });
        mLayoutPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhoneEdit();
            }
        });

        // The mobile number is changed in another component through a router URI. The
        // requestCode=1002 in the URL is the code matched by case 1002 in onActivityResult, which
        // shows the returned number masked.
        mLayoutMobilePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String actionUrl = "ACComponentItemSetting://method/startModifyPhoneAction?requestCode=" + 1002;
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity,
                        new ACUri(actionUrl), new RouterCallback<Boolean>() {
                            @Override
                            public void callback(Result<Boolean> result) {
                                boolean isSet = result.getData();
                            }
                        });
            }
        });

        mLayoutZipCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openZipCodeEdit();
            }
        });
        mUserCompanyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCompanyEdit();
            }
        });
        mUserPositionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPositionEdit();
            }
        });
        // Offers every GenderType display value and preselects the label's current text; the
        // choice comes back under REQUEST_SEX_EDIT.
        mLayoutSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sex = "";
                if (mTextSex.getText() != null) {
                    sex = mTextSex.getText().toString();
                }

                //列表
                ArrayList<String> data = new ArrayList<>();
                // Options come from GenderType in its declaration order, each as its display
                // value.
                for (GenderType type : GenderType.values()) {
                    data.add(type.getValue());
                }
                // The current label text is passed as the preselected option, or an empty string
                // if the text was null.
                SingleChooseActivity.startAction(mCommonActivity, data, sex, "性别", REQUEST_SEX_EDIT);
            }
        });
        // The listener writes the chosen area into mTextAddress with the given prompt text.
        // confirm passes the three area names and the listener's area code to changeArea, which
        // saves them.
        mAddressListener = new AddressListener(mCommonActivity, mTextAddress, "请选择所在地址");
        mAddressListener.setOnAddressOnclickLister(new AddressListener.OnAddressOnclickLister() {
            @Override
            public void confirm(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county) {
                changeArea(province.getAreaName(), city.getAreaName(), county.getAreaName(), mAddressListener.getAreaCode());
            }
        });
        mLayoutAddress.setOnClickListener(mAddressListener);

        // Both date rows open lazily built pickers. Their callbacks save the date and update the
        // label only after the server accepts it.
        mUserBirthdayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthdayDatePicker();
            }
        });
        mUserPartyBirthdayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPartyBirthdayDatePicker();
            }
        });
        // Same flow as the gender row, with the nations array copied into a new list of options
        // and REQUEST_NATION_EDIT as the code.
        mUserNationLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nation = "";
                if (mUserNationTv.getText() != null) {
                    nation = mUserNationTv.getText().toString();
                }

                //列表
                ArrayList<String> data = new ArrayList<>(Arrays.asList(nations));
                SingleChooseActivity.startAction(mCommonActivity, data, nation, "民族", REQUEST_NATION_EDIT);
            }
        });
        mUserPoliticalAppearanceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPoliticalAppearanceEdit();
            }
        });
        // The fetch comes last so that mAddressListener and the other views it fills are already
        // set up.
        showPersonalInfo();
    }

    /**
     * Each row is visible exactly when its key is in mRangList. Key names differ from view names:
     * "householdRegister" controls the area row, "address" the detail address row and
     * "partyMemberBirthday" the party date row. The introduction and zip code rows are not touched
     * here.
     */
    private void initView() {
        if (mRangList.contains("photo")) {
            mLayoutHeader.setVisibility(View.VISIBLE);
        } else {
            mLayoutHeader.setVisibility(View.GONE);
        }
        if (mRangList.contains("nickname")) {
            mLayoutNickname.setVisibility(View.VISIBLE);
        } else {
            mLayoutNickname.setVisibility(View.GONE);
        }
        if (mRangList.contains("name")) {
            mLayoutName.setVisibility(View.VISIBLE);
        } else {
            mLayoutName.setVisibility(View.GONE);
        }

        if (mRangList.contains("sex")) {
            mLayoutSex.setVisibility(View.VISIBLE);
        } else {
            mLayoutSex.setVisibility(View.GONE);
        }
        if (mRangList.contains("email")) {
            mLayoutMail.setVisibility(View.VISIBLE);
        } else {
            mLayoutMail.setVisibility(View.GONE);
        }
        if (mRangList.contains("phone")) {
            mLayoutPhone.setVisibility(View.VISIBLE);
        } else {
            mLayoutPhone.setVisibility(View.GONE);
        }
        if (mRangList.contains("mobilephone")) {
            mLayoutMobilePhone.setVisibility(View.VISIBLE);
        } else {
            mLayoutMobilePhone.setVisibility(View.GONE);
        }

        if (mRangList.contains("company")) {
            mUserCompanyLl.setVisibility(View.VISIBLE);
        } else {
            mUserCompanyLl.setVisibility(View.GONE);
        }
        if (mRangList.contains("position")) {
            mUserPositionLl.setVisibility(View.VISIBLE);
        } else {
            mUserPositionLl.setVisibility(View.GONE);
        }

        if (mRangList.contains("householdRegister")) {
            mLayoutAddress.setVisibility(View.VISIBLE);
        } else {
            mLayoutAddress.setVisibility(View.GONE);
        }
        if (mRangList.contains("address")) {
            mLayoutAddressDetail.setVisibility(View.VISIBLE);
        } else {
            mLayoutAddressDetail.setVisibility(View.GONE);
        }

        if (mRangList.contains("personalBirthday")){
            mUserBirthdayLl.setVisibility(View.VISIBLE);
        } else {
            mUserBirthdayLl.setVisibility(View.GONE);
        }
        if (mRangList.contains("partyMemberBirthday")){
            mUserPartyBirthdayLl.setVisibility(View.VISIBLE);
        } else {
            mUserPartyBirthdayLl.setVisibility(View.GONE);
        }
        if (mRangList.contains("nation")){
            mUserNationLl.setVisibility(View.VISIBLE);
        } else {
            mUserNationLl.setVisibility(View.GONE);
        }
        if (mRangList.contains("politicalAppearance")){
            mUserPoliticalAppearanceLl.setVisibility(View.VISIBLE);
        } else {
            mUserPoliticalAppearanceLl.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the picked area names and area code as a JSON PUT. Unlike MyAppResultHandler, success
     * here only shows a toast and does not refetch the profile.
     */
    private void changeArea(String province, String city, String country, String areaCode) {
        UserParamsNew params = new UserParamsNew();
        params.setProvince(province);
        params.setCity(city);
        params.setCountry(country);
        params.setResidentCountyCode(areaCode);

        String originalUrl = "/tongplatform/base/user-info/v1/user/change-province-and-city";
        String url = CommonConfig.getUrl(originalUrl);
        AppHttpUtils.putJson(this, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject allData) {
                super.onSuccess(data, allData);
                ToastUtils.show(getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
            }

            // System failures are routed to onFail, so both kinds show the same retry toast and
            // return what the base onFail returns.
            @Override
            public boolean onSysFail(JsonObject allData) {
                return onFail(allData);
            }

            @Override
            public boolean onFail(JsonObject allData) {
                ToastUtils.show(getApplicationContext(), "更新失败，请重试");
                return super.onFail(allData);
            }
        }, "");
    }

    /**
     * 打开详细地址编辑
     */
    private void openAddressDetailEdit() {
        // Seeds the editor with the cached detail address, or empty text before the profile has
        // loaded. The result arrives under REQUEST_ADDRESS_DETAIL_EDIT and is saved with
        // changeAddressDetail.
        String text = "";
        if (userBaseDTO != null) {
            text = userBaseDTO.getAddress();
        }
        TextEditActivity.startActionForResult(this, "详细地址", text, 140,
                REQUEST_ADDRESS_DETAIL_EDIT, "请输入详细地址");
    }

    /**
     * 打开Introduce编辑
     */
    private void openIntroduceEdit() {
        // Seeds the editor with the cached introduction. The result returns under
        // REQUEST_INTRODUCE_EDIT and is saved with changeIntroduction.
        String text = "";
        if (userBaseDTO != null) {
            text = userBaseDTO.getIntroduction();
        }
        TextEditActivity.startActionForResult(this, "个人简介", text, 140,
                REQUEST_INTRODUCE_EDIT, "请输入个人简介");
    }

    /**
     * 打开公司编辑
     */
    private void openCompanyEdit(){
        // Uses the shared single-line editor with its company type constant; the result returns
        // under REQUEST_COMPANY_EDIT.
        String text = "";
        if(userBaseDTO != null){
            text = userBaseDTO.getCompany();
        }
        PersonalNameEditActivity
                .startAction(this, text, "请输入所在公司", "公司", PersonalNameEditActivity.COMPANY_EDIT_TYPE, REQUEST_COMPANY_EDIT);
    }


    /**
     * 打开职位编辑
     */
    private void openPositionEdit(){
        // Same editor with the position type constant; the result returns under
        // REQUEST_POSITION_EDIT.
        String text = "";
        if(userBaseDTO != null){
            text = userBaseDTO.getPosition();
        }
        PersonalNameEditActivity
                .startAction(this, text, "请输入职位", "职位", PersonalNameEditActivity.POSITION_EDIT_TYPE, REQUEST_POSITION_EDIT);
    }

    /**
     * 打开政治面貌编辑
     */
    private void openPoliticalAppearanceEdit(){
        // Same editor with the political appearance type constant; the result returns under
        // REQUEST_POLITICAL_APPEARANCE_EDIT.
        String text = "";
        if(userBaseDTO != null){
            text = userBaseDTO.getPoliticalAppearance();
        }
        PersonalNameEditActivity
                .startAction(this, text, "请输入政治面貌", "政治面貌", PersonalNameEditActivity.POLITICAL_APPEARANCE_EDIT_TYPE, REQUEST_POLITICAL_APPEARANCE_EDIT);
    }


    /**
     * 打开昵称编辑
     */
    private void openNicknameEdit() {
        // Same editor with the name type constant and a hint describing the accepted nickname
        // characters; the result returns under REQUEST_NICKNAME_EDIT.
        String text = "";
        if(userBaseDTO != null){
            text = userBaseDTO.getNickname();
        }
        PersonalNameEditActivity
                .startAction(this, text, "请输入15字以内的中文、数字、字母",
                        "昵称", PersonalNameEditActivity.NAME_EDIT_TYPE, REQUEST_NICKNAME_EDIT);
    }

    /**
     * 打开邮箱编辑
     */
    private void openMailEdit() {
        // Same editor with the mail type constant, seeded from the cached email.
        String text = "";
        if(userBaseDTO != null){
            text = userBaseDTO.getEmail();
        }
        //修改邮箱
        PersonalNameEditActivity
                .startAction(this, text, "请输入邮箱", "邮箱", PersonalNameEditActivity.MAIL_EDIT_TYPE, REQUEST_MAIL_EDIT);
    }

    /**
     * 打开电话编辑
     */
    private void openPhoneEdit() {
        // Same editor with the phone type constant, seeded from the cached desk telephone rather
        // than the mobile number.
        String text = "";
        if(userBaseDTO != null){
            text = userBaseDTO.getTelephone();
        }
        //修改电话号码
        PersonalNameEditActivity
                .startAction(this, text, "请输入电话号码，如：059583888888", "电话号码", PersonalNameEditActivity.PHONE_EDIT_TYPE, REQUEST_PHONE_EDIT);
    }

    /**
     * 打开邮政编码编辑
     */
    private void openZipCodeEdit(){
        // Same editor with the zip code type constant; the result returns under
        // REQUEST_ZIP_CODE_EDIT.
        String text = "";
        if(userBaseDTO != null){
            text = userBaseDTO.getZipCode();
        }
        //修改邮政编码
        PersonalNameEditActivity
                .startAction(this, text, "请输入邮政编码，如362000", "邮政编码", PersonalNameEditActivity.ZIP_CODE_EDIT_TYPE, REQUEST_ZIP_CODE_EDIT);

    }

    /**
     * 打开拍照
     */
    private void openPhotoChooser() {
        // Crop mode makes the chooser return the cropped image, which onActivityResult handles
        // under PhotoChooserActivity.REQUEST_CODE.
        PhotoChooser photoChooser = PhotoChooser.create(this);
        photoChooser.setTargetClass(PhotoChooserActivity.class);
        photoChooser.setMode(PhotoChooser.Mode.CUT);
        photoChooser.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each edit case ignores non-OK results, then writes the returned value to its label and,
        // if the profile is loaded, to the cached DTO. The introduction, gender, address detail
        // and nation cases also send an update request.
        switch (requestCode) {
            // The cropped image from the photo chooser in crop mode is read with UCrop.getOutput.
            case PhotoChooserActivity.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);
                    //Uri转file
                    try {
                        // The file URI is converted through java.net.URI so File gets a path. A
                        // malformed URI is reported and skips the upload, but the preview below is
                        // still shown.
                        File file = new File(new URI(resultUri.toString()));
                        uploadPhoto(file);
                    } catch (URISyntaxException e) {
                      BugReporter.getInstance().postException(e);
                        e.printStackTrace();
                    }

                    if (userBaseDTO != null) {
                        // The local URI string is stored as the photo id until changePhoto saves
                        // the server file id and the profile is refetched.
                        userBaseDTO.setPhotoId(resultUri.toString());
                    }
                    // The local cropped file is shown at once, before the upload and save finish.
                    UniversalImageLoaderUtils.displayImage(resultUri.toString(), mImageviewHeader, R.drawable.img_default_photo);
                }
                break;

            case REQUEST_INTRODUCE_EDIT://简介
                if (resultCode != RESULT_OK)
                    break;
                // Text editors return their value under the extra "KEY_CONTENT"; choosers use
                // "KEY_CHECKED_DATA".
                String introduction = data.getStringExtra("KEY_CONTENT");
                mTextIntroduce.setText(introduction);
                if (userBaseDTO != null) {
                    userBaseDTO.setIntroduction(introduction);
                }
                // The label and DTO change before the request is sent; when it succeeds, the
                // profile is refetched from the server.
                changeIntroduction(introduction);
                break;

            case REQUEST_NICKNAME_EDIT:
                if (resultCode != RESULT_OK)
                    break;
                // This result updates only the label and the cached DTO, and this method sends no
                // request for it. The mail, phone, zip code, company, position and political
                // appearance cases work the same way.
                String nickname = data.getStringExtra("KEY_CONTENT");
                mTextNickname.setText(nickname);
                if (userBaseDTO != null) {
                    userBaseDTO.setNickname(nickname);
                }
                break;

            case REQUEST_SEX_EDIT:
                if (resultCode != RESULT_OK)
                    break;
                // The chooser returns the chosen display text, one of the GenderType values
                // offered in bindViews.
                String sex = data.getStringExtra("KEY_CHECKED_DATA");
                mTextSex.setText(sex);
                if (userBaseDTO != null) {
                    // The DTO stores the GenderType code while the label keeps the display text;
                    // the text is mapped back through GenderType.getCode.
                    userBaseDTO.setGender(GenderType.getCode(sex));
                }
                changeGender(sex);
                break;

            case REQUEST_MAIL_EDIT:
                if (resultCode != RESULT_OK)
                    break;
                String mail = data.getStringExtra("KEY_CONTENT");
                mTextMail.setText(mail);
                if (userBaseDTO != null) {
                    userBaseDTO.setEmail(mail);
                }
                break;

            case REQUEST_PHONE_EDIT:
                if (resultCode != RESULT_OK)
                    break;
                String phoneNumber = data.getStringExtra("KEY_CONTENT");
                mTextPhone.setText(phoneNumber);
                if (userBaseDTO != null) {
                    userBaseDTO.setTelephone(phoneNumber);
                }
                break;
            // Matches the requestCode=1002 sent in the router URL. Only this case checks data for
            // null, and the number is shown masked by StringUtils.getPhoneStar rather than stored
            // in the DTO.
            case 1002:
                if (resultCode != RESULT_OK)
                    break;
                if(data!=null){
                    String mobilePhoe =  data.getStringExtra("KEY_DATA");
                    mTextMobilePhone.setText(StringUtils.getPhoneStar(mobilePhoe));
				}
                break;
            case REQUEST_ZIP_CODE_EDIT:
                if (resultCode != RESULT_OK)
                    break;
                String zipCode = data.getStringExtra("KEY_CONTENT");
                mTextZipCode.setText(zipCode);
                if (userBaseDTO != null) {
                    userBaseDTO.setZipCode(zipCode);
                }
                break;
            case REQUEST_ADDRESS_DETAIL_EDIT:
                if (resultCode != RESULT_OK)
                    break;
                String addressDetail = data.getStringExtra("KEY_CONTENT");
                mTextAddressDetail.setText(addressDetail);
                if (userBaseDTO != null) {
                    userBaseDTO.setAddress(addressDetail);
                }
                changeAddressDetail(addressDetail);
                break;

            case REQUEST_COMPANY_EDIT://单位
                if(resultCode != RESULT_OK)
                    break;
                String company = data.getStringExtra("KEY_CONTENT");
                mUserCompanyTv.setText(company);
                if(userBaseDTO != null){
                    userBaseDTO.setCompany(company);
                }
                break;
            case REQUEST_POSITION_EDIT://职位
                if(resultCode != RESULT_OK)
                    break;
                String position = data.getStringExtra("KEY_CONTENT");
                mUserPositionTv.setText(position);
                if(userBaseDTO != null){
                    userBaseDTO.setPosition(position);
                }
                break;
            case REQUEST_POLITICAL_APPEARANCE_EDIT://政治面貌
                if(resultCode != RESULT_OK)
                    break;
                String politicalAppearance = data.getStringExtra("KEY_CONTENT");
                mUserPoliticalAppearanceTv.setText(politicalAppearance);
                if(userBaseDTO != null){
                    userBaseDTO.setPoliticalAppearance(politicalAppearance);
                }
                break;
            case REQUEST_NATION_EDIT://民族
                if(resultCode != RESULT_OK)
                    break;
                // Nation comes back as the chosen entry of nations and is stored and sent as that
                // text.
                String nation = data.getStringExtra("KEY_CHECKED_DATA");
                mUserNationTv.setText(nation);
                if(userBaseDTO != null){
                    userBaseDTO.setNation(nation);
                }
                changeNation(nation);
                break;

        }
        // Runs after every result, including unmatched codes, to close any keyboard left open by
        // the editor.
        SystemUtils.hideSoftInput(mCommonActivity, 0);
    }

    /**
     * 上传图片
     *
     * @param file
     */
    private void uploadPhoto(File file) {
        // Wraps the one file in a list for the batch upload. When the handler gets a null id list
        // it returns without saving; otherwise the first file id is sent to changePhoto.
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        FileUploadUtils.uploadPics(this, fileList, new UploadResultHandler<Object>() {
            @Override
            public boolean onSuccess(Object data, List<FileResultDTO> fileIds) {
                if (fileIds == null) {
                    return true;
                }
                changePhoto(fileIds.get(0).getFileId());
                return true;
            }
        });
    }

    /**
     * 获取并展示个人信息
     */
    private void showPersonalInfo() {
        // Loads the profile asynchronously; the response replaces the cached copy before the
        // labels are filled.
        PersonalInfoApi.getMyBaseInfo(getApplicationContext(),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject allData) {
                        super.onSuccess(data, allData);
                        // data.toString() is reparsed with Gson, so the handler's data object must
                        // render as the profile JSON.
                        userBaseDTO = GsonUtil.jsonToBean(data.toString(),
                                UserInfoDTO.class);
                        showPersonalInfo(userBaseDTO);
                    }
                });
    }

    /**
     * 展示个人基础信息
     *
     * @param userBaseDTO
     */
    private void showPersonalInfo(UserInfoDTO userBaseDTO) {
        // Does nothing for a null DTO, for example when parsing yields no object.
        if (userBaseDTO == null)
            return;
        mTextNickname.setText(userBaseDTO.getNickname());
        mTextName.setText(userBaseDTO.getName());
        mTextIntroduce.setText(userBaseDTO.getIntroduction());
        // The three area names are set before updateAreaCode and updateLocation are called, so
        // both work from the fetched names.
        mAddressListener.setProvinceName(userBaseDTO.getProvince());
        mAddressListener.setCityName(userBaseDTO.getCity());
        mAddressListener.setCountyName(userBaseDTO.getCountry());
        mAddressListener.updateAreaCode();
        mAddressListener.updateLocation();
        mTextSex.setText(GenderType.getValue(userBaseDTO.getGender()));
        // The photo URL is formatted with size 128 before loading, with the default drawable as
        // placeholder.
        String url = UniversalImageLoaderUtils.getFormatUrl(userBaseDTO.getPhotoUrl(), 128);
        UniversalImageLoaderUtils.displayImage(url, mImageviewHeader, R.drawable.img_default_photo);
        // For app type "3" the desk telephone shown is cut to its first 11 characters; a
        // 13-character value keeps characters 0 to 10. Shorter or empty values are shown as they
        // are.
        if ("3".equals(CommonConfig.appType)) {
            if (!TextUtils.isEmpty(userBaseDTO.getTelephone()) && userBaseDTO.getTelephone().length() > 11) {
                mTextPhone.setText(userBaseDTO.getTelephone().substring(0, 11));
            } else {
                mTextPhone.setText(userBaseDTO.getTelephone());
            }
        } else {
            mTextPhone.setText(userBaseDTO.getTelephone());
        }

        // The mobile number is shown as received here, while the 1002 result path shows it masked.
        mTextMobilePhone.setText(userBaseDTO.getPhone());
        mTextMail.setText(userBaseDTO.getEmail());
        mTextAddressDetail.setText(userBaseDTO.getAddress());
        mTextZipCode.setText(userBaseDTO.getZipCode());

        mUserCompanyTv.setText(userBaseDTO.getCompany());
        mUserPositionTv.setText(userBaseDTO.getPosition());

        // A date is shown only when present and not -1, so a missing date leaves whatever the
        // label already holds.
        personalBirthday = userBaseDTO.getPersonalBirthday();
        if (personalBirthday != null && personalBirthday != -1) {
            personalBirthdayStr = DateUtil.getDateTimeByLong(personalBirthday, "yyyy-MM-dd");
            mUserBirthdayTv.setText(personalBirthdayStr);
        }
        partyBirthday = userBaseDTO.getPartyMemberBirthday();
        if (partyBirthday != null && partyBirthday != -1) {
            partyBirthdayStr = DateUtil.getDateTimeByLong(partyBirthday, "yyyy-MM-dd");
            mUserPartyBirthdayTv.setText(partyBirthdayStr);
        }

        mUserNationTv.setText(userBaseDTO.getNation());

        mUserPoliticalAppearanceTv.setText(userBaseDTO.getPoliticalAppearance());
    }

    /**
     * 修改性别
     *
     * @param genderStr
     */
    private void changeGender(String genderStr) {
        // The display text is mapped to its GenderType code and sent as a string, so the server
        // gets the code, not the label.
        String gender = "" + GenderType.getCode(genderStr);
        PersonalInfoApi.changeGender(getApplicationContext(), gender,
                new MyAppResultHandler(mCommonActivity.getString(R.string.modify_success)), getString(R.string.loading));
    }

    /**
     * 修改个人简介
     *
     * @param introduction
     */
    private void changeIntroduction(String introduction) {
        // Saves the edited introduction text; on success MyAppResultHandler shows a toast and
        // refetches the profile.
        PersonalInfoApi.changeIntroduction(getApplicationContext(),
                introduction,
                new MyAppResultHandler(mCommonActivity.getString(R.string.modify_success)), getString(R.string.loading));
    }

    /**
     * Saves the detail address the same way as the introduction, through the same handler.
     */
    private void changeAddressDetail(String addressDetail) {
        PersonalInfoApi.changeAddressDetail(getApplicationContext(),
                addressDetail,
                new MyAppResultHandler(mCommonActivity.getString(R.string.modify_success)), getString(R.string.loading));
    }

    /**
     * 修改民族
     *
     * @param value
     */
    private void changeNation(String value) {
        // Nation has its own endpoint but goes through the generic changeValue, which takes the
        // full URL and the value text.
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/update-nation");
        PersonalInfoApi.changeValue(getApplicationContext(),
                url,
                value,
                new MyAppResultHandler(mCommonActivity.getString(R.string.modify_success)), getString(R.string.loading));
    }

    /**
     * 修改头像
     *
     * @param photo
     */
    private void changePhoto(String photo) {
        // Called with the server file id from uploadPhoto; unlike the other saves, no loading text
        // is passed.
        PersonalInfoApi.changePhoto(getApplicationContext(), photo,
                new MyAppResultHandler(mCommonActivity.getString(R.string.modify_success)));
    }

    /**
     * Shared result handler for single-field saves. Success shows the given tip and refetches the
     * profile, which replaces userBaseDTO and every label with server values; failure is left to
     * the base class.
     */
    private class MyAppResultHandler extends AppResultHandler {
        private String tips;

        public void setTips(String tips) {
            this.tips = tips;
        }

        public MyAppResultHandler(String tips) {
            setTips(tips);
        }

        @Override
        public boolean onSuccess(Object data) {
            super.onSuccess(data);
            ToastUtils.show(getApplicationContext(), tips);
            // The refetch replaces the locally written values with what the server now holds.
            showPersonalInfo();
            return true;
        }

        @Override
        public boolean onFail() {
            return super.onFail();
        }
    }
    /**
     * 选择日历
     */
    private void showBirthdayDatePicker() {
        // Built once. The range runs from 1900-01-01 to the date of first use, and the first
        // selection is the saved birthday or, if unset, that same day.
        if (birthdayDatePicker == null) {

            endDate = new DateUtil();
            // Year, month and day strings from DateUtil are converted to Integer for the range end
            // and the default selection.
            Integer yearEnd = Integer.valueOf(endDate.getYear());
            Integer monthEnd = Integer.valueOf(endDate.getMonth());
            Integer dayEnd = Integer.valueOf(endDate.getDay());

            birthdayDatePicker = new DatePicker(mCommonActivity, 0);
            //设置范围
            birthdayDatePicker.setRangeStart(1900, 1, 1);//开始时间
            // The end is fixed at the day the picker is built, so later dates cannot be chosen.
            birthdayDatePicker.setRangeEnd(yearEnd, monthEnd, dayEnd);//结束时间
            birthdayDatePicker.setHasUpToNow(false);
            birthdayDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    onSelectedBirthdayDate(year, month, day);
                }
            });

            // The saved birthday is parsed back from its yyyy-MM-dd text so the picker gets
            // separate year, month and day strings.
            if (personalBirthday != null && personalBirthday != -1) {
                DateUtil dateUtil = new DateUtil(personalBirthdayStr, "yyyy-MM-dd");
                birthdayDatePicker.setSelectedItem(dateUtil.getYear(), dateUtil.getMonth(), dateUtil.getDay(),true);
            } else {
                //设置默认选中当前时间
                birthdayDatePicker.setSelectedItem(yearEnd, monthEnd, dayEnd);
            }

        }
        birthdayDatePicker.show();
    }

    /**
     * 提交选择的生日时间戳
     *
     * @param year
     * @param month
     * @param day
     */
    private void onSelectedBirthdayDate(String year, String month, String day) {

        // The picked strings become a timestamp at midnight of that day, with the month reduced by
        // one for setTime. For example, year "1990", month "03" and day "07" give setTime(1990, 2,
        // 7, 0, 0, 0).
        final DateUtil dateUtil = new DateUtil();
        dateUtil.setTime(Integer.valueOf(year), Integer.valueOf(month) - 1,
                Integer.valueOf(day), 0, 0, 0);
        final long selectDate = dateUtil.getNowtime();
        // The timestamp is sent as its decimal text. The label changes only on success, so a
        // failed save leaves the old date shown.
        final String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/update-personal-birthday");

        PersonalInfoApi.changeValue(mCommonContext, url, selectDate + "", new AppResultHandler() {
            @Override
            public boolean onSuccess(Object result) {
                super.onSuccess(result);
                ToastUtils.show(getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
                // The label is rebuilt from the same DateUtil whose timestamp was sent, so it
                // matches the saved value.
                setSelectTime(mUserBirthdayTv, dateUtil);
                return true;
            }
        }, getString(R.string.loading));
    }

    /**
     * 显示选择的时间
     *
     * @param tv
     * @param dateUtil
     */
    private void setSelectTime(TextView tv, DateUtil dateUtil) {

        // Rebuilds yyyy-MM-dd from the DateUtil, padding month and day to two digits. For example,
        // month "3" and day "7" of 1990 give "1990-03-07".
        String year = dateUtil.getYear();
        String month = dateUtil.getMonth();
        String day = dateUtil.getDay();
        int intMonth = Integer.parseInt(month);
        int intDay = Integer.parseInt(day);
        tv.setText(year + "-" + DateUtils.fillZero(intMonth) + "-"
                + DateUtils.fillZero(intDay));
    }
    /**
     * Same as showBirthdayDatePicker, but seeded from partyBirthday and saving through
     * onSelectedPartyBirthdayDate. endDate is overwritten with the current day when this picker is
     * first built.
     */
    private void showPartyBirthdayDatePicker() {
        if (partyBirthdayDatePicker == null) {

            endDate = new DateUtil();
            Integer yearEnd = Integer.valueOf(endDate.getYear());
            Integer monthEnd = Integer.valueOf(endDate.getMonth());
            Integer dayEnd = Integer.valueOf(endDate.getDay());

            partyBirthdayDatePicker = new DatePicker(mCommonActivity, 0);
            //设置范围
            partyBirthdayDatePicker.setRangeStart(1900, 1, 1);//开始时间
            partyBirthdayDatePicker.setRangeEnd(yearEnd, monthEnd, dayEnd);//结束时间
            partyBirthdayDatePicker.setHasUpToNow(false);
            partyBirthdayDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    onSelectedPartyBirthdayDate(year, month, day);
                }
            });

            if (partyBirthday != null && partyBirthday != -1) {
                DateUtil dateUtil = new DateUtil(partyBirthdayStr, "yyyy-MM-dd");
                partyBirthdayDatePicker.setSelectedItem(dateUtil.getYear(), dateUtil.getMonth(), dateUtil.getDay(),true);
            } else {
                //设置默认选中当前时间
                partyBirthdayDatePicker.setSelectedItem(yearEnd, monthEnd, dayEnd);
            }

        }
        partyBirthdayDatePicker.show();
    }

    /**
     * 提交选择的入党时间戳
     *
     * @param year
     * @param month
     * @param day
     */
    private void onSelectedPartyBirthdayDate(String year, String month, String day) {

        // Same conversion as onSelectedBirthdayDate, sent to the party member endpoint; the result
        // is shown in mUserPartyBirthdayTv after success.
        final DateUtil dateUtil = new DateUtil();
        dateUtil.setTime(Integer.valueOf(year), Integer.valueOf(month) - 1,
                Integer.valueOf(day), 0, 0, 0);
        final long selectDate = dateUtil.getNowtime();
        final String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/update-party-member-birthday");

        PersonalInfoApi.changeValue(mCommonContext, url, selectDate + "", new AppResultHandler() {
            @Override
            public boolean onSuccess(Object result) {
                super.onSuccess(result);
                ToastUtils.show(getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
                setSelectTime(mUserPartyBirthdayTv, dateUtil);
                return true;
            }
        }, getString(R.string.loading));
    }
}
