/*
 * Collects an organisation's real-name verification details on one form, uploads the ID card,
 * licence and authorisation-file photos as they are picked, and submits everything as one request.
 * Inputs end up in the shared mEnterpriseAuthenticationParams object: pickers and upload callbacks
 * write to it immediately, while validate copies the text fields into it only when submit is
 * tapped. In update mode onCreate loads the user's existing record, fillAuthEdit pre-fills both
 * the views and the params, and the submit goes out as a PUT to that record instead of a POST. The
 * clickIv field links a photo tap to the later onActivityResult and uploadPhoto calls, and
 * uploadCount keeps submission blocked while it is above zero.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.AddressPicker;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.R;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.dto.CorporationAuthTemplateDTO;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.dto.EnterAuthManageDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.params.EnterpriseAuthenticationParams;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.utils.BooleanType;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.utils.GenderType;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.utils.ImageLoadingView;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.bigimage.ImagePreviewActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.html.H5FileDownloadActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.imageloader.UniversalImageLoader;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdCardUtil;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.TextAreaLinearLayout;
import com.pelnetro.common.view.addresspicker.AddressListener;
import com.pelnetro.common.view.picker.DatePicker;
import com.pelnetro.common.view.picker.SingleChooseActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 【企业实名认证】
 */
public class CertificationEnterpriseActivity extends CommonActivity implements View.OnClickListener {

    /**
     * 是否修改
     */
    private static final String KEY_UPDATE = "KEY_UPDATE";
    /**
     * Request codes for the three SingleChooseActivity pickers; onActivityResult tells their
     * results apart from PhotoChooserActivity.REQUEST_CODE by these values, so each must stay
     * distinct from that code and from one another.
     */
    private static final int REQUEST_SEX_EDIT = 20003;
    private static final int REQUEST_LICENSE_EDIT = 20004;
    private static final int REQUEST_ORG_TYPE_EDIT = 20005;

    private EditText enterpriseNameEt;
    private TextView chooseLicenseTV;
    private View codeRL;
    private EditText codeEt;
    private EditText cardIdEt;
    private TextView sexTV;
    private ImageView frontIv;
    private ImageView backIv;
    private View frontFit;
    private View backFit;
    private LinearLayout ll_auth_doc;//认证文档区域
    private TextView tv_down_doc_template;//下载文档模板

    //认证文档
    private RelativeLayout doc_rl;
    private ImageView doc_iv;
    private RelativeLayout doc_fit;
    private ImageLoadingView doc_loading_rl;

    /**
     * 负责人姓名
     */
    private EditText legalNameEt;
    private RelativeLayout frontRl;
    private RelativeLayout backRl;
    private ImageLoadingView frontLoadingRl;
    private ImageLoadingView backLoadingRl;
    /**
     * Request body built up across the whole screen: pickers, upload callbacks, fillAuthEdit and
     * validate each write their part, and the submit handler sends this single instance, so
     * anything left here from an earlier step, such as a picture id, is submitted unless it is
     * cleared.
     */
    private EnterpriseAuthenticationParams mEnterpriseAuthenticationParams = new EnterpriseAuthenticationParams();
    private Button submitBt;
    private ImageView licenseIv;
    private View licenseFit;
    private ImageLoadingView licenseLoadingRl;
    private TextView orgTypeTV;
    private TextView orgAddressTV;
    private TextView auth_type_tv; //认证方式
    private TextView legal_name_title;
    private TextView card_id_title;

    /**
     * Looks up every view and wires the listeners that need no further state; it must run before
     * bindView and fillAuthEdit, which both dereference the fields assigned here.
     */
    private void initView() {
        enterpriseNameEt = findViewById(R.id.enterprise_name_et);
        codeRL = findViewById(R.id.code_rl);
        codeEt = findViewById(R.id.code_et);
        frontIv = findViewById(R.id.front_iv);
        backIv = findViewById(R.id.back_iv);
        frontRl = findViewById(R.id.front_rl);
        backRl = findViewById(R.id.back_rl);
        frontFit = findViewById(R.id.front_fit);
        backFit = findViewById(R.id.back_fit);
        licenseFit = findViewById(R.id.license_fit);
        frontLoadingRl = findViewById(R.id.front_loading_rl);
        backLoadingRl = findViewById(R.id.back_loading_rl);
        licenseLoadingRl = findViewById(R.id.license_loading_rl);
        submitBt = findViewById(R.id.submit_button);
        licenseIv = findViewById(R.id.license_iv);
        legalNameEt = findViewById(R.id.legal_name_et);
        cardIdEt = findViewById(R.id.card_id_et);
        sexTV = findViewById(R.id.choose_sex);
        chooseLicenseTV = findViewById(R.id.choose_license_tv);
        licenseLL = findViewById(R.id.license_ll);
        orgTypeTV = findViewById(R.id.org_type_tv);
        orgAddressTV = findViewById(R.id.org_address_tv);
        orgAddressDetailET = findViewById(R.id.org_address_detail_et);
        phoneET = findViewById(R.id.legal_phone);
        managementScopeET = findViewById(R.id.management_scope);
        orgDataTV = findViewById(R.id.org_date_tv);
        orgDataRL = findViewById(R.id.org_date_rl);
        managementScopeRL = findViewById(R.id.management_scope_rl);
        rl_auth_type = findViewById(R.id.rl_auth_type);
        auth_type_tv = findViewById(R.id.auth_type_tv);
        legal_name_title = findViewById(R.id.legal_name_title);
        card_id_title = findViewById(R.id.card_id_title);
        ll_auth_doc = findViewById(R.id.ll_auth_doc);
        tv_down_doc_template = findViewById(R.id.tv_down_doc_template);
        doc_rl = findViewById(R.id.doc_rl);
        doc_iv = findViewById(R.id.doc_iv);
        doc_fit = findViewById(R.id.doc_fit);
        doc_loading_rl = findViewById(R.id.doc_loading_rl);

        rl_auth_type.setOnClickListener(this);
        tv_down_doc_template.setOnClickListener(this);

        // Caps the ID number at 18 characters as typed; whether the value is a well-formed ID is
        // checked later by IdCardUtil in validate.
        cardIdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // Pre-fills the contact phone from the logged-in session; fillAuthEdit replaces it with
        // the stored telephone when the loaded record has one.
        phoneET.setText(AppSessionUtils.getInstance().getLoginInfo(mCommonContext).getPhone());
        // The listener is handed orgAddressTV and the prompt text; the confirm callback below
        // stores the province, city and county names separately in the params, which is where the
        // submitted area fields come from.
        mAddressListener = new AddressListener(mCommonActivity, orgAddressTV, "请选择机构地址");
        mAddressListener.setOnAddressOnclickLister(new AddressListener.OnAddressOnclickLister() {
            @Override
            public void confirm(AddressPicker.Province provinceName, AddressPicker.City cityName, AddressPicker.County districtName) {
                mEnterpriseAuthenticationParams.setLicenseProvince(provinceName.getAreaName());
                mEnterpriseAuthenticationParams.setLicenseCity(cityName.getAreaName());
                mEnterpriseAuthenticationParams.setLicenseCounty(districtName.getAreaName());
            }
        });
        findViewById(R.id.org_address_rl).setOnClickListener(mAddressListener);
        enterpriseNameEt.requestFocus();
    }

    /**
     * Attaches the click behaviour that needs pickers or network calls: the validity-period
     * pickers, the three single-choice screens, preview or choose and delete on each of the four
     * picture slots, and submission.
     */
    private void bindView() {
        orgDataRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today's date serves first as the initial selection and then, after add(YEAR,
                // 100), as the upper bound for both the start and end pickers.
                Calendar maxCal = Calendar.getInstance(Locale.CHINA);
                // Ignores the tap while the previous picker is still on screen, so repeated taps
                // do not stack dialogs.
                if (datePicker != null && datePicker.isShowing()) {
                    return;
                }
                datePicker = new DatePicker(mCommonActivity);
                datePicker.setHasUpToNow(true);
                datePicker.setTitleText("营业年限");
                // Calendar.MONTH is zero-based while the picker takes one-based months, hence the
                // +1: a Calendar month of 0 is shown as month 1.
                datePicker.setSelectedItem(maxCal.get(Calendar.YEAR),
                        (maxCal.get(Calendar.MONTH) + 1),
                        maxCal.get(Calendar.DAY_OF_MONTH));
                //设置范围结束日期
                maxCal.add(Calendar.YEAR, 100);
                datePicker.setRangeEnd(maxCal.get(Calendar.YEAR),
                        (maxCal.get(Calendar.MONTH) + 1),
                        maxCal.get(Calendar.DAY_OF_MONTH));
                datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String yearString, String monthString, String dayString) {
                        // The first picker returns either a start date or the permanent marker;
                        // permanent sets the forever flag to 1 and skips the end-date step,
                        // leaving the start and end timestamps in the params as they were.
                        if (yearString.equals("永久")) {
                            orgDataTV.setText("永久");
                            mEnterpriseAuthenticationParams.setCorporationCardIsForeverValid(1);
                        } else {
                            mEnterpriseAuthenticationParams.setCorporationCardIsForeverValid(0);
                            //营业年限开始
                            chooseDate = String.format(mCommonActivity.getString(R.string.certification_date), yearString, monthString, dayString);
                            //开始日期作为结束日期选择的起点
                            int startYear = Integer.valueOf(yearString);
                            int startMonth = Integer.valueOf(monthString);
                            int startDay = Integer.valueOf(dayString);
                            // A second picker chooses the end date with its range starting at the
                            // chosen start, so an end before the start cannot be selected.
                            DatePicker datePick = new DatePicker(mCommonActivity);
                            datePick.setTitleText(String.format(mCommonActivity.getString(R.string.certification_date_pattern), chooseDate, ""));
                            //设置范围开始日期
                            datePick.setRangeStart(startYear, startMonth, startDay);
                            datePick.setSelectedItem(startYear, startMonth, startDay);
                            //设置范围结束日期
                            datePick.setRangeEnd(maxCal.get(Calendar.YEAR),
                                    (maxCal.get(Calendar.MONTH) + 1),
                                    maxCal.get(Calendar.DAY_OF_MONTH) + 1);
                            datePick.setHasUpToNow(false);
                            datePick.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                                @Override
                                public void onDatePicked(String yearString, String monthString, String dayString) {
                                    String endDate = String.format(mCommonActivity.getString(R.string.certification_date), yearString, monthString, dayString);
                                    // Both strings come from the certification_date resource and
                                    // are parsed as yyyy-MM-dd into epoch milliseconds; on a
                                    // ParseException the trace is printed and the text is still
                                    // shown, and if only the end fails to parse the start has
                                    // already been stored.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        mEnterpriseAuthenticationParams.setLicenseValidStart(simpleDateFormat.parse(chooseDate).getTime());
                                        mEnterpriseAuthenticationParams.setLicenseValidEnd(simpleDateFormat.parse(endDate).getTime());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // orgDataTV shows the range, and validate later submits that
                                    // displayed text as licenseValidYmd alongside the two
                                    // timestamps when the licence section is visible.
                                    chooseDate = String.format(mCommonActivity.getString(R.string.certification_date_pattern), chooseDate, endDate);
                                    orgDataTV.setText(chooseDate);
                                }
                            });
                            datePick.show();
                        }
                    }
                });
                datePicker.show();
            }
        });

        // Passes the current text as the preselected value; the chosen label comes back under
        // REQUEST_SEX_EDIT and is turned into a GenderType code in onActivityResult.
        findViewById(R.id.choose_sex_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldSex = "";
                if (sexTV.getText() != null) {
                    oldSex = sexTV.getText().toString();
                }
                ArrayList<String> data = new ArrayList<>();
                GenderType[] genderTypes = GenderType.values();
                for (GenderType item : genderTypes) {
                    data.add(item.getValue());
                }
                SingleChooseActivity.startAction(mCommonActivity, data, oldSex, "性别", REQUEST_SEX_EDIT);
            }
        });
        findViewById(R.id.org_type_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the label-to-index map from the org_type_list resource each time the
                // picker opens, so a label's position in that array is the code later stored; for
                // example the third entry maps to 2.
                String[] orgTypeArr = getResources().getStringArray(R.array.org_type_list);
                String currentOrgType = "";
                if (orgTypeTV.getText() != null) {
                    currentOrgType = orgTypeTV.getText().toString();
                }
                int len = orgTypeArr.length;
                for (int i = 0; i < len; i++) {
                    orgType.put(orgTypeArr[i], i);
                }
                SingleChooseActivity.startAction(mCommonActivity, new ArrayList<>(Arrays.asList(orgTypeArr)), currentOrgType, "机构类型", REQUEST_ORG_TYPE_EDIT);
            }
        });
        findViewById(R.id.choose_license_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentLicenseChoice = "";
                if (chooseLicenseTV.getText() != null) {
                    currentLicenseChoice = chooseLicenseTV.getText().toString();
                }
                ArrayList<String> data = new ArrayList<>();
                // The yes/no labels come from BooleanType; onActivityResult compares the returned
                // text with the YES label to decide whether the licence rows are shown.
                for (BooleanType item : BooleanType.values()) {
                    data.add(item.getValue());
                }
                SingleChooseActivity.startAction(mCommonActivity, data, currentLicenseChoice, "是否有营业执照", REQUEST_LICENSE_EDIT);
            }
        });
        // All four picture slots share one tap handler and one delete handler, which tell the
        // slots apart by view id.
        frontIv.setOnClickListener(onPhotoClick);
        backIv.setOnClickListener(onPhotoClick);
        licenseIv.setOnClickListener(onPhotoClick);
        doc_iv.setOnClickListener(onPhotoClick);

        frontFit.setOnClickListener(onDeleteClick);
        backFit.setOnClickListener(onDeleteClick);
        licenseFit.setOnClickListener(onDeleteClick);
        doc_fit.setOnClickListener(onDeleteClick);
        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before validation; nothing is logged or sent unless validate
                // returns true.
                SystemUtils.hideSoftInput(mCommonActivity, 0);
                if (validate()) {
                    //打点
                    String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=SERVER_ENTERPRISE_AUTH_COMMIT&extraParamsJsonStr=";
                    ACRouter.getACRouter().getmClient().invoke(mCommonContext, new ACUri(eventUrl), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });

                    // Stays disabled until appHttpResultHandler re-enables it on success or
                    // failure, which stops a second tap from sending a duplicate request while one
                    // is in flight.
                    submitBt.setEnabled(false);
                    // A PUT to the record's URL is used only when the screen was opened for update
                    // and the loaded record has a non-empty authId; in every other case, including
                    // an update screen whose load returned nothing, a new record is POSTed. The
                    // PUT is given the params object while the POST is given its JSON string.
                    if (update && mEnterAuthManageDetailDTO != null && !TextUtils.isEmpty(mEnterAuthManageDetailDTO.getAuthId())) {
                        String url = InnochinaServiceConfig.UPDATE_ENTERPRISE + mEnterAuthManageDetailDTO.getAuthId();
                        AppHttpUtils.putJson(mCommonActivity, url,
                                mEnterpriseAuthenticationParams, appHttpResultHandler, "");

                    } else {
                        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.SAVE_ENTERPRISE,
                                GsonUtil.objectToJSON(mEnterpriseAuthenticationParams), appHttpResultHandler, "");
                    }
                }
            }
        });
    }

    /**
     * Shared by the PUT and POST paths. On success the response's content element decides the
     * outcome: true opens the processing screen and finishes this one, anything else leaves the
     * user on the form. The button is re-enabled on every outcome so a rejected or failed
     * submission can be retried.
     */
    private AppHttpResultHandler appHttpResultHandler = new AppHttpResultHandler<Object>() {
        @Override
        public void onSuccess(Object result, JsonObject allResult) {
            if (allResult != null) {
                JsonElement content = allResult.get("content");
                if (content.getAsBoolean()) {
                    // 提交成功
                    CertificationEnterpriseProcessActivity.startAction(mCommonContext);
                    finish();
                }
            }
            submitBt.setEnabled(true);
        }

        @Override
        public boolean onFail(JsonObject allResult) {
            submitBt.setEnabled(true);
            return false;
        }

        @Override
        public boolean onSysFail(JsonObject allResult) {
            submitBt.setEnabled(true);
            return super.onSysFail(allResult);
        }
    };

    /**
     * Resets one picture slot to its empty state: the uploaded id is cleared so validate will
     * demand a new picture, the tag is cleared so a later tap chooses a photo instead of
     * previewing, and the delete badge and loading indicator are reset. The licence slot has no
     * selected container to clear.
     */
    private View.OnClickListener onDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.front_fit) {
                mEnterpriseAuthenticationParams.setCorporationFrontPicId(null);
                frontRl.setSelected(false);
                frontIv.setImageResource(R.drawable.upload_default_front);
                frontIv.setTag(null);
                frontFit.setVisibility(View.GONE);
                frontLoadingRl.setStatus(ImageLoadingView.STATUS_NORMAL);
            } else if (v.getId() == R.id.back_fit) {
                mEnterpriseAuthenticationParams.setCorporationBackPicId(null);
                backRl.setSelected(false);
                backIv.setImageResource(R.drawable.upload_default_back);
                backIv.setTag(null);
                backFit.setVisibility(View.GONE);
                backLoadingRl.setStatus(ImageLoadingView.STATUS_NORMAL);
            } else if (v.getId() == R.id.license_fit) {
                mEnterpriseAuthenticationParams.setLicensePicId(null);
                licenseIv.setImageResource(R.drawable.upload_company_default_front);
                licenseIv.setTag(null);
                licenseFit.setVisibility(View.GONE);
                licenseLoadingRl.setStatus(ImageLoadingView.STATUS_NORMAL);
            } else if (v.getId() == R.id.doc_fit) {
                mEnterpriseAuthenticationParams.setAuthFilePicId(null);
                doc_rl.setSelected(false);
                doc_iv.setImageResource(R.drawable.upload_default_back);
                doc_iv.setTag(null);
                doc_fit.setVisibility(View.GONE);
                doc_loading_rl.setStatus(ImageLoadingView.STATUS_NORMAL);
            }
        }
    };

    /**
     * Copies a loaded record into the form and into the params; it runs only from initData, after
     * initView has assigned the views.
     */
    private void fillAuthEdit(EnterAuthManageDetailDTO enterAuthManageDetailDTO) {
        // The record's authId becomes the params id, so the update request carries the same
        // identifier used in its URL.
        mEnterpriseAuthenticationParams.setId(enterAuthManageDetailDTO.getAuthId());
        enterpriseNameEt.setText(enterAuthManageDetailDTO.getEnterName());

        legalNameEt.setText(enterAuthManageDetailDTO.getCorporationName());
        cardIdEt.setText(enterAuthManageDetailDTO.getCorporationCardId());
        // A picture is restored only when its URL is non-empty; its id goes into the params so
        // validate passes without a re-upload, and the full URL is kept as the tag for preview
        // while the thumbnail loads from the 240-sized formatted URL.
        if (!StringUtils.isEmpty(enterAuthManageDetailDTO.getCorporationFrontPicUrl())) {
            String imgUrl = UniversalImageLoaderUtils.getFormatUrl(enterAuthManageDetailDTO.getCorporationFrontPicUrl(), 240);
            UniversalImageLoaderUtils.displayImage(imgUrl, frontIv, R.drawable.img_default_4_3);
            mEnterpriseAuthenticationParams.setCorporationFrontPicId(enterAuthManageDetailDTO.getCorporationFrontPicId());

            frontIv.setTag(enterAuthManageDetailDTO.getCorporationFrontPicUrl());
            frontRl.setSelected(true);
            frontFit.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(enterAuthManageDetailDTO.getCorporationBackPicUrl())) {
            String imgUrl = UniversalImageLoaderUtils.getFormatUrl(enterAuthManageDetailDTO.getCorporationBackPicUrl(), 240);
            UniversalImageLoaderUtils.displayImage(imgUrl, backIv, R.drawable.img_default_4_3);
            mEnterpriseAuthenticationParams.setCorporationBackPicId(enterAuthManageDetailDTO.getCorporationBackPicId());

            backIv.setTag(enterAuthManageDetailDTO.getCorporationBackPicUrl());
            backRl.setSelected(true);
            backFit.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(enterAuthManageDetailDTO.getAuthFilePicUrl())) {
            String imgUrl = UniversalImageLoaderUtils.getFormatUrl(enterAuthManageDetailDTO.getAuthFilePicUrl(), 240);
            UniversalImageLoaderUtils.displayImage(imgUrl, doc_iv, R.drawable.img_default_4_3);
            mEnterpriseAuthenticationParams.setAuthFilePicId(enterAuthManageDetailDTO.getAuthFilePicId());

            doc_iv.setTag(enterAuthManageDetailDTO.getAuthFilePicUrl());
            doc_rl.setSelected(true);
            doc_fit.setVisibility(View.VISIBLE);
        }


        orgTypeTV.setText(enterAuthManageDetailDTO.getOrgTypeCn());
        mEnterpriseAuthenticationParams.setOrgType(enterAuthManageDetailDTO.getOrgType());

        // Concatenates province, city and county with no separator for display; the separate area
        // fields in the params are not set here, only when the address picker is confirmed.
        orgAddressTV.setText(enterAuthManageDetailDTO.getLicenseProvince()
                + enterAuthManageDetailDTO.getLicenseCity() + enterAuthManageDetailDTO.getLicenseCounty());
        orgAddressDetailET.setEditTextContent(enterAuthManageDetailDTO.getAddress());

        // An empty organisation id is treated as having no business licence: the licence, code,
        // validity and scope rows are hidden and the NO label is shown; otherwise they are shown
        // and filled.
        if (TextUtils.isEmpty(enterAuthManageDetailDTO.getOrgId())) {
            //是否营业执照
            chooseLicenseTV.setText(BooleanType.getValue(BooleanType.NO.getCode()));
            licenseLL.setVisibility(View.GONE);
            codeRL.setVisibility(View.GONE);
            orgDataRL.setVisibility(View.GONE);
            managementScopeRL.setVisibility(View.GONE);
        } else {
            licenseLL.setVisibility(View.VISIBLE);
            codeRL.setVisibility(View.VISIBLE);
            orgDataRL.setVisibility(View.VISIBLE);
            managementScopeRL.setVisibility(View.VISIBLE);

            chooseLicenseTV.setText(BooleanType.getValue(BooleanType.YES.getCode()));
            codeEt.setText(enterAuthManageDetailDTO.getOrgId());
            if (!StringUtils.isEmpty(enterAuthManageDetailDTO.getLicensePicUrl())) {
                String imgUrl = UniversalImageLoaderUtils.getFormatUrl(enterAuthManageDetailDTO.getLicensePicUrl(), 240);
                UniversalImageLoaderUtils.displayImage(imgUrl, licenseIv, R.drawable.img_default_4_3);
                mEnterpriseAuthenticationParams.setLicensePicId(enterAuthManageDetailDTO.getLicensePicId());

                licenseIv.setTag(enterAuthManageDetailDTO.getLicensePicUrl());
                licenseFit.setVisibility(View.VISIBLE);
            }
        }

        // For a non-permanent licence the range text is shown only when both stored timestamps are
        // positive, while the timestamps are copied to the params either way.
        if (enterAuthManageDetailDTO.isLicenseIsForeverValid()) {
            orgDataTV.setText("永久");
            mEnterpriseAuthenticationParams.setCorporationCardIsForeverValid(1);
        } else {
            mEnterpriseAuthenticationParams.setCorporationCardIsForeverValid(0);
            if (enterAuthManageDetailDTO.getLicenseValidStart() > 0 && enterAuthManageDetailDTO.getLicenseValidEnd() > 0) {
                orgDataTV.setText(String.format(mCommonActivity.getString(R.string.certification_date_pattern),
                        enterAuthManageDetailDTO.getLicenseValidStartStr(),
                        enterAuthManageDetailDTO.getLicenseValidEndStr()));
            }
            mEnterpriseAuthenticationParams.setLicenseValidStart(enterAuthManageDetailDTO.getLicenseValidStart());
            mEnterpriseAuthenticationParams.setLicenseValidEnd(enterAuthManageDetailDTO.getLicenseValidEnd());
        }
        managementScopeET.setText(enterAuthManageDetailDTO.getManagementScope());
        sexTV.setText(enterAuthManageDetailDTO.getCorporationGenderCn());

        // Falls back to the session phone when the record has no contact telephone, matching the
        // default set in initView.
        if (TextUtils.isEmpty(enterAuthManageDetailDTO.getContactTelephone())) {
            phoneET.setText(AppSessionUtils.getInstance().getLoginInfo(mCommonActivity).getPhone());
        } else {
            phoneET.setText(enterAuthManageDetailDTO.getContactTelephone());
        }
        //focus
        enterpriseNameEt.setSelection(enterpriseNameEt.getText().length());
        SystemUtils.showSoftInput(mCommonActivity, enterpriseNameEt, 0);

        //认证方式：1：法人 2：代理人，未设置时按法人处理
        Integer authType = enterAuthManageDetailDTO.getCorporationAuthType();
        // A missing auth type is treated as 1, so setAuthTypeView below shows the
        // legal-representative layout.
        if (authType == null) {
            authType = 1;
        }
        mEnterpriseAuthenticationParams.setCorporationAuthType(authType);
        auth_type_tv.setText(enterAuthManageDetailDTO.getCorporationAuthTypeCn());

        setAuthTypeView();
    }

    /**
     * Switches labels, hints and the authorisation-document section by auth type: exactly 1
     * selects the legal-representative layout with the document area hidden, and any other value
     * selects the agent layout with it shown. validate picks its messages and the document
     * requirement from the same params value.
     */
    private void setAuthTypeView() {
        if (mEnterpriseAuthenticationParams.getCorporationAuthType() == 1) {
            //法人认证
            legal_name_title.setText("法人代表姓名");
            legalNameEt.setHint(R.string.validate_enterprise_legal_name);
            card_id_title.setText("身份证号");
            cardIdEt.setHint("请输入身份证号");

            ll_auth_doc.setVisibility(View.GONE);
        } else {
            //代理人
            legal_name_title.setText("代理人姓名");
            legalNameEt.setHint(R.string.validate_enterprise_agent_name);
            card_id_title.setText("代理人身份证");
            cardIdEt.setHint("请输入代理人身份证号");

            ll_auth_doc.setVisibility(View.VISIBLE);

        }


    }

    //修改 true  新增 false
    private boolean update;
    /**
     * The loaded record in update mode; null until initData succeeds, and the submit handler
     * checks it before building the PUT URL.
     */
    private EnterAuthManageDetailDTO mEnterAuthManageDetailDTO;
    /**
     * Records the tapped slot in clickIv before anything else, because onActivityResult and
     * uploadPhoto read that field to route the chosen photo. A slot that already has an uploaded
     * id and a tag opens a full-screen preview of the tag, which is a local path after a fresh
     * pick or the server URL after fillAuthEdit; otherwise a storage permission is requested and a
     * single-photo chooser opens.
     */
    private View.OnClickListener onPhotoClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            clickIv = v.getId();
            if (clickIv == R.id.front_iv) {
                if (!TextUtils.isEmpty(mEnterpriseAuthenticationParams.getCorporationFrontPicId()) && v.getTag() != null) {
                    ImagePreviewActivity.startAction(mCommonActivity, 0, new ArrayList<String>() {{
                        add(v.getTag().toString());
                    }});
                    return;
                }
            } else if (clickIv == R.id.back_iv) {
                if (!TextUtils.isEmpty(mEnterpriseAuthenticationParams.getCorporationBackPicId()) && v.getTag() != null) {
                    ImagePreviewActivity.startAction(mCommonActivity, 0, new ArrayList<String>() {{
                        add(v.getTag().toString());
                    }});
                    return;
                }
            } else if (clickIv == R.id.license_iv) {
                if (!TextUtils.isEmpty(mEnterpriseAuthenticationParams.getLicensePicId()) && v.getTag() != null) {
                    ImagePreviewActivity.startAction(mCommonActivity, 0, new ArrayList<String>() {{
                        add(v.getTag().toString());
                    }});
                    return;
                }
            } else if (clickIv == R.id.doc_iv) {
                if (!TextUtils.isEmpty(mEnterpriseAuthenticationParams.getAuthFilePicId()) && v.getTag() != null) {
                    ImagePreviewActivity.startAction(mCommonActivity, 0, new ArrayList<String>() {{
                        add(v.getTag().toString());
                    }});
                    return;
                }
            }

            // The chooser's result returns through onActivityResult under
            // PhotoChooserActivity.REQUEST_CODE; if permission is refused onCancel does nothing
            // and clickIv simply stays set.
            PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.WRITE_EXTERNAL_STORAGE,
                    new PermissionUtils.OnPermissionResultListener() {
                        @Override
                        public void onSuccess(int requestCode, @NonNull String[] permissions) {
                            PhotoChooser.create(mCommonActivity)
                                    .setTargetClass(PhotoChooserActivity.class)
                                    .setMode(PhotoChooser.Mode.SINGLE_PHOTO)
                                    .show();
                        }

                        @Override
                        public void onCancel(int requestCode, @NonNull String[] permissions) {

                        }
                    });
        }
    };

    /**
     * Entry point for other screens; update true makes onCreate load and edit the existing record.
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, since Android requires
     * it to start an activity from such a context.
     */
    public static void startAction(Context mContext, boolean update) {
        Intent intent = new Intent(mContext, CertificationEnterpriseActivity.class);
        intent.putExtra(KEY_UPDATE, update);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * Views are looked up and bound before the update flag is read, because initData's callback
     * fills those views. The template document is requested silently at start so a later download
     * tap can use the cached result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_enterprise);
        setCenterTitle("企业认证");
        initView();
        bindView();
        update = getIntent().getBooleanExtra(KEY_UPDATE, false);
        if (update) {
            initData();
        } else {
            SystemUtils.showSoftInput(mCommonActivity, enterpriseNameEt, 0);
        }

        // isToDown false only caches templateDTO; nothing is opened.
        getTemplateDoc(false);
    }

    /**
     * Fetches the current user's record behind a loading overlay that is hidden on every outcome;
     * a null result or a body that does not parse leaves the form empty and
     * mEnterAuthManageDetailDTO null, so a later submit falls back to POST.
     */
    private void initData() {
        showLoadingView();
        String url = InnochinaServiceConfig.GET_BY_USER_ID_ENTERPRISE;
        AppHttpUtils.getJson(mCommonActivity, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                hideLoadingView();
                if (null == result) {
                    return;
                }
                mEnterAuthManageDetailDTO = GsonUtil.jsonToBean(result.toString(), EnterAuthManageDetailDTO.class);
                if (null == mEnterAuthManageDetailDTO) {
                    return;
                }
                fillAuthEdit(mEnterAuthManageDetailDTO);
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
     * Kept as a field so the validity row's handler can see whether its picker is still showing.
     */
    private DatePicker datePicker;
    private TextView orgDataTV;
    /**
     * Holds the start date between the two pickers, then the final range text.
     */
    private String chooseDate = "";
    private TextAreaLinearLayout orgAddressDetailET;
    private EditText phoneET;
    private EditText managementScopeET;
    private View licenseLL;
    private View orgDataRL;
    private View managementScopeRL;
    /**
     * Organisation-type label to array index, filled when the type picker is opened and read when
     * its result returns.
     */
    private HashMap<String, Integer> orgType = new HashMap<>();
    private AddressListener mAddressListener;
    private RelativeLayout rl_auth_type;


    /**
     * Id of the picture slot last tapped, shared by onPhotoClick, onActivityResult and
     * uploadPhoto.
     */
    private int clickIv;

    /**
     * Dispatches results by request code. For a photo, the first path in the key_data list is
     * uploaded and then shown in whichever slot clickIv names; the single-choice screens return
     * the chosen label under KEY_CHECKED_DATA.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PhotoChooserActivity.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String path = "";
                    ArrayList<String> strings = data.getStringArrayListExtra("key_data");
                    if (strings != null && strings.size() > 0) {
                        path = strings.get(0);
                        File file = new File(path);
                        // The upload starts before the local preview is set; the slot's params id
                        // is filled only once the upload callback succeeds.
                        uploadPhoto(file);
                    }

                    if (clickIv == frontIv.getId()) {
                        UniversalImageLoader.displaySDCardImage(path, frontIv);
                        frontIv.setTag(path);
                        frontRl.setSelected(true);
                        frontFit.setVisibility(View.VISIBLE);
                    } else if (clickIv == backIv.getId()) {
                        UniversalImageLoader.displaySDCardImage(path, backIv);
                        backIv.setTag(path);
                        backRl.setSelected(true);
                        backFit.setVisibility(View.VISIBLE);
                    } else if (clickIv == licenseIv.getId()) {
                        UniversalImageLoader.displaySDCardImage(path, licenseIv);
                        licenseIv.setTag(path);
                        licenseFit.setVisibility(View.VISIBLE);
                    } else if (clickIv == doc_iv.getId()) {
                        UniversalImageLoader.displaySDCardImage(path, doc_iv);
                        doc_iv.setTag(path);
                        doc_rl.setSelected(true);
                        doc_fit.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case REQUEST_SEX_EDIT: {
                if (resultCode == RESULT_OK) {
                    String data1 = data.getStringExtra("KEY_CHECKED_DATA");
                    sexTV.setText(data1);
                    // The label is converted back to its GenderType code for the request.
                    mEnterpriseAuthenticationParams.setCorporationGender(GenderType.getCode(data1));
                }
            }
            break;
            case REQUEST_LICENSE_EDIT: {
                if (resultCode == RESULT_OK) {
                    String data1 = data.getStringExtra("KEY_CHECKED_DATA");
                    // Only the YES label shows the licence rows; any other returned label hides
                    // them, and validate then submits empty licence fields because it checks
                    // licenseLL's visibility.
                    if (data1.equals(BooleanType.getValue(BooleanType.YES.getCode()))) {
                        licenseLL.setVisibility(View.VISIBLE);
                        codeRL.setVisibility(View.VISIBLE);
                        orgDataRL.setVisibility(View.VISIBLE);
                        managementScopeRL.setVisibility(View.VISIBLE);
                    } else {
                        licenseLL.setVisibility(View.GONE);
                        codeRL.setVisibility(View.GONE);
                        orgDataRL.setVisibility(View.GONE);
                        managementScopeRL.setVisibility(View.GONE);
                    }
                    chooseLicenseTV.setText(data1);
                }
            }
            break;
            case REQUEST_ORG_TYPE_EDIT: {
                if (resultCode == RESULT_OK) {
                    String data1 = data.getStringExtra("KEY_CHECKED_DATA");
                    orgTypeTV.setText(data1);
                    // Looks up the index stored when the picker was opened; validate recomputes
                    // the same index from the displayed label before submission.
                    mEnterpriseAuthenticationParams.setOrgType(orgType.get(data1));
                }
            }
            break;
            default:
                break;
        }
        // Delegates to CommonActivity after local handling so its own result handling still runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传中的图片数
     */
    private int uploadCount;

    /**
     * Uploads one picked file and routes the returned id to the slot that was active when the
     * upload started. clickIv is copied into a final local first, so if the user taps another slot
     * before the server answers, the id still lands in the right field. uploadCount rises by one
     * here and falls when a callback decrements it, and validate refuses to submit while it is
     * above zero.
     */
    private void uploadPhoto(File file) {
        final int clickIv = this.clickIv;
        final ImageLoadingView imageLoadingViewFinal;
        if (clickIv == frontIv.getId()) {
            imageLoadingViewFinal = frontLoadingRl;
        } else if (clickIv == backIv.getId()) {
            imageLoadingViewFinal = backLoadingRl;
        } else if (clickIv == licenseIv.getId()) {
            imageLoadingViewFinal = licenseLoadingRl;
        } else if (clickIv == doc_iv.getId()) {
            imageLoadingViewFinal = doc_loading_rl;
        } else {
            imageLoadingViewFinal = null;
        }

        // With no matching slot there is no loading view to update, but the upload still runs and
        // is counted.
        if (imageLoadingViewFinal != null) {
            imageLoadingViewFinal.setStatus(ImageLoadingView.STATUS_UPLOADING);
        }

        uploadCount++;

        List<File> fileList = new ArrayList<>();
        fileList.add(file);

        FileUploadUtils.uploadPics(this, fileList, new UploadResultHandler<Object>() {
            @Override
            public boolean onSuccess(Object result, final List<FileResultDTO> fileIdList) {
                if (fileIdList == null) {
                    return true;
                }
                // View updates, the params write and the counter decrement are posted to the UI
                // thread; only the first returned file id is used since the list sent held one
                // file.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (imageLoadingViewFinal != null) {
                            imageLoadingViewFinal.setStatus(ImageLoadingView.STATUS_SUCCESS);
                        }

                        if (clickIv == frontIv.getId()) {
                            mEnterpriseAuthenticationParams.setCorporationFrontPicId(fileIdList.get(0).getFileId());
                        } else if (clickIv == backIv.getId()) {
                            mEnterpriseAuthenticationParams.setCorporationBackPicId(fileIdList.get(0).getFileId());
                        } else if (clickIv == licenseIv.getId()) {
                            mEnterpriseAuthenticationParams.setLicensePicId(fileIdList.get(0).getFileId());
                        } else if (clickIv == doc_iv.getId()) {
                            mEnterpriseAuthenticationParams.setAuthFilePicId(fileIdList.get(0).getFileId());
                        }

                        uploadCount--;
                    }
                });
                return true;
            }

            @Override
            public boolean onFail(Object allResult, String code, String message) {
                // On failure the toast and failed status are posted to the decor view, while the
                // counter is decremented at once in the callback; the slot's params id stays as it
                // was.
                mCommonActivity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), R.string.uploading_fail);
                        if (imageLoadingViewFinal != null) {
                            imageLoadingViewFinal.setStatus(ImageLoadingView.STATUS_FAIL);
                        }
                    }
                });
                uploadCount--;
                return false;
            }
        });
    }

    /**
     * Checks fields in screen order and stops at the first failure with a toast, returning false.
     * Values are copied into the params as each check passes, so a failure partway leaves earlier
     * fields already updated. Returns true only when every required field and picture is present
     * and no upload is pending.
     */
    private boolean validate() {
        //企业名称
        String enterpriseName = enterpriseNameEt.getText().toString();
        if (StringUtils.isEmpty(enterpriseName)) {
            ToastUtils.show(mCommonActivity, R.string.validate_enterprise_name);
            return false;
        }

        // ValidUtils supplies the format rules for the enterprise name, organisation code and
        // person name; their exact patterns live there.
        if (!ValidUtils.validateEnterpriseName(enterpriseName)) {
            ToastUtils.show(mCommonActivity, R.string.validate_enterprise_name_error);
            return false;
        }

        mEnterpriseAuthenticationParams.setName(enterpriseName);
        //机构类型
        String orgTypeStr = orgTypeTV.getText().toString();
        if (TextUtils.isEmpty(orgTypeStr)) {
            ToastUtils.show(mCommonActivity, R.string.validate_enterprise_org_type);
            return false;
        }
        // The organisation type code is the label's position in org_type_list; a label not found
        // in the array leaves the previous code in the params.
        String[] orgTypeArr = getResources().getStringArray(R.array.org_type_list);
        int len = orgTypeArr.length;
        for (int i = 0; i < len; i++) {
            if (orgTypeArr[i].equals(orgTypeStr)) {
                mEnterpriseAuthenticationParams.setOrgType(i);//code
                break;
            }
        }

        //机构地址
        String orgAddressStr = orgAddressTV.getText().toString();
        if (TextUtils.isEmpty(orgAddressStr)) {
            ToastUtils.show(mCommonActivity, R.string.validate_enterprise_address_empty);
            return false;
        }

        String OrgAddressDetailStr = orgAddressDetailET.getEditTextContent().toString();
        if (TextUtils.isEmpty(OrgAddressDetailStr)) {
            ToastUtils.show(mCommonActivity, R.string.validate_enterprise_address_detail);
            return false;
        }
        mEnterpriseAuthenticationParams.setAddress(orgAddressDetailET.getEditTextContent().toString());
        //营业执照
        if (licenseLL.getVisibility() == View.VISIBLE) {
            String code = codeEt.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(mCommonActivity, R.string.validate_enterprise_license_empty);
                return false;
            }
            if (!ValidUtils.validateOrgCode(code)) {
                ToastUtils.show(mCommonActivity, R.string.validate_enterprise_license);
                return false;
            }
            mEnterpriseAuthenticationParams.setOrgId(code);//code

            if (TextUtils.isEmpty(mEnterpriseAuthenticationParams.getLicensePicId())) {
                ToastUtils.show(mCommonActivity, R.string.validate_enterprise_pic_empty);
                return false;
            }

            // The validity text is sent as displayed, which is the range text, the permanent
            // label, or whatever orgDataTV held before.
            String textYMD = orgDataTV.getText().toString();//营业日期
            mEnterpriseAuthenticationParams.setLicenseValidYmd(textYMD);
            mEnterpriseAuthenticationParams.setManagementScope(managementScopeET.getText().toString());
        } else {
            mEnterpriseAuthenticationParams.setOrgId("");
            mEnterpriseAuthenticationParams.setLicensePicId("");
            mEnterpriseAuthenticationParams.setLicenseValidYmd("");
            mEnterpriseAuthenticationParams.setManagementScope("");
        }

        //法人姓名
        int authType = mEnterpriseAuthenticationParams.getCorporationAuthType();
        String legalName = legalNameEt.getText().toString();
        if (StringUtils.isEmpty(legalName)) {
            if (authType == 1) {
                ToastUtils.show(mCommonActivity, R.string.validate_enterprise_legal_name);
            } else {
                ToastUtils.show(mCommonActivity, R.string.validate_enterprise_agent_name);
            }
            return false;
        }
        if (!ValidUtils.validateLegalName(legalName)) {
            if (authType == 1) {
                ToastUtils.show(mCommonActivity, R.string.validate_enterprise_legal_name_error);
            } else {
                ToastUtils.show(mCommonActivity, R.string.validate_enterprise_agent_name_error);
            }
            return false;
        }
        mEnterpriseAuthenticationParams.setCorporationName(legalName);

        //法人身份证号
        String cardId = cardIdEt.getText().toString();
        if (TextUtils.isEmpty(cardId)) {
            if (authType == 1) {
                ToastUtils.show(mCommonActivity, R.string.validate_card_id_empty);
            } else {
                ToastUtils.show(mCommonActivity, R.string.validate_agent_card_id_empty);
            }
            return false;
        }
        IdCardUtil idCardUtil = new IdCardUtil(cardId);
        // IdCardUtil reports 0 for an acceptable number; any other result shows the same
        // invalid-ID message for both auth types.
        if (idCardUtil.isCorrect() != 0) {
            ToastUtils.show(mCommonActivity, R.string.validate_card_id);
            return false;
        }
        mEnterpriseAuthenticationParams.setCorporationCardId(cardId);

        if (TextUtils.isEmpty(mEnterpriseAuthenticationParams.getCorporationFrontPicId())) {
            ToastUtils.show(mCommonActivity, R.string.validate_id_front_pic_empty);
            return false;
        }

        if (TextUtils.isEmpty(mEnterpriseAuthenticationParams.getCorporationBackPicId())) {
            ToastUtils.show(mCommonActivity, R.string.validate_id_back_pic_empty);
            return false;
        }

        if (TextUtils.isEmpty(mEnterpriseAuthenticationParams.getCorporationBackPicId())) {
            ToastUtils.show(mCommonActivity, R.string.validate_id_back_pic_empty);
            return false;
        }

        // Only agent authentication, type 2, requires the authorisation-file picture.
        if (authType == 2 && TextUtils.isEmpty(mEnterpriseAuthenticationParams.getAuthFilePicId())) {
            ToastUtils.show(mCommonActivity, "请上传授权文件");
            return false;
        }

        // Pending uploads block submission even when every id is already set, since a running
        // upload may still replace one.
        if (uploadCount > 0) {
            ToastUtils.show(mCommonActivity, R.string.validate_uploading);
            return false;
        }
        return true;

    }

    @Override
    public void goBack() {
        super.goBack();
    }

    /**
     * Routes the back key through goBack, which here only delegates to CommonActivity.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Handles the two views bound to the activity itself in initView. If the template has not been
     * cached yet, the download tap fetches it with isToDown true so the download opens once it
     * arrives; otherwise the cached URL, name and MIME type go straight to the download screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_auth_type) {
            showAuthTypeDialog();
        } else if (v.getId() == R.id.tv_down_doc_template) {
            if (templateDTO == null) {
                getTemplateDoc(true);
            } else {
                H5FileDownloadActivity.startActivity(mCommonActivity, templateDTO.getUrl(), templateDTO.getName(), templateDTO.getMimeType());
            }

        }
    }

    /**
     * Template document details cached by getTemplateDoc; null until that request succeeds.
     */
    private CorporationAuthTemplateDTO templateDTO;

    //获取模板文档
    private void getTemplateDoc(final boolean isToDown) {
        // Requests the authorisation-document template and caches it in templateDTO; when isToDown
        // is true the download screen opens after caching. A null or unparsable result leaves
        // templateDTO null, so the next download tap requests it again.
        AppHttpUtils.getJson(mCommonActivity, InnochinaServiceConfig.GET_TEMPLATE_DOC, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (null == result) {
                    return;
                }
                templateDTO = GsonUtil.jsonToBean(result.toString(), CorporationAuthTemplateDTO.class);
                if (null == templateDTO) {
                    return;
                }

                if (isToDown) {
                    H5FileDownloadActivity.startActivity(mCommonActivity, templateDTO.getUrl(), templateDTO.getName(), templateDTO.getMimeType());
                }

            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return super.onSysFail(allResult);
            }

        });
    }

    //选择认证方式
    private void showAuthTypeDialog() {
        // Builds a two-item bottom sheet; each item writes its auth type code, 1 for legal
        // representative and 2 for agent, to the params, updates the label and re-runs
        // setAuthTypeView so the form layout and validate follow the new type.
        List<PopItemsBottomDialog.DialogBean> dialogBeans = new ArrayList<>();

        PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
        dialogBean.setText("法人认证");
        dialogBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEnterpriseAuthenticationParams.setCorporationAuthType(1);
                auth_type_tv.setText("法人认证");

                setAuthTypeView();

            }
        });
        dialogBeans.add(dialogBean);

        dialogBean = new PopItemsBottomDialog.DialogBean();
        dialogBean.setText("代理人认证");
        dialogBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEnterpriseAuthenticationParams.setCorporationAuthType(2);
                auth_type_tv.setText("代理人认证");
                setAuthTypeView();
            }
        });
        dialogBeans.add(dialogBean);

        PopItemsBottomDialog popItemsBottomDialog = new PopItemsBottomDialog(mCommonActivity, dialogBeans);
        popItemsBottomDialog.show();
    }
}
