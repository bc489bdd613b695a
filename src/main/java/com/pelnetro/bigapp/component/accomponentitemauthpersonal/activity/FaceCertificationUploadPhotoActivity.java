/*
 * Runs an ID card verification screen. The user photographs the card front and back through a
 * guide or edit screen. Each returned photo path is uploaded to get a file id, and once both ids
 * exist they go to a recognition endpoint whose name and card number fill editable fields. After
 * the user picks validity dates and confirms, everything is saved through PersonalAuthApi, and on
 * success a router URI opens face authentication with REQUEST_CODE. A RESULT_OK reply is passed
 * back to the caller and the screen closes.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.R;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.api.AppUserAuthParams;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.api.PersonalAuthApi;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity.FaceCertBackGuideActivity;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity.FaceCertEditPhotoActivity;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity.FaceCertFrontGuideActivity;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.CommonAppHttpApi;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdCardUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.picker.DatePicker;
import com.pelnetro.innochina.entity.dto.user.auth.IdCardDTO;
import com.pelnetro.innochina.entity.dto.user.auth.UserAuthDetailDTO;
import com.pelnetro.innochina.entity.params.user.auth.UserAuthenticationParams;

import java.io.File;
import java.util.List;

/**
 * The screen's state is held in the path/id pairs for each card side plus the two dates; the
 * request flow is driven by the click listeners, which feed uploadAndRecogninaze.
 */
public class FaceCertificationUploadPhotoActivity extends CommonActivity {
    EditText textRealName;
    EditText textCardId;
    /**
     * Local path returned by the capture or edit screen; a new path always clears the matching id
     * so the photo is uploaded again.
     */
    private String mFrontPhotoPath;
    private String mBackPhotoPath;
    /**
     * File id from the upload service; an empty id with a non-empty path means this side still has
     * to be uploaded.
     */
    private String mFrontPhotoId;
    private String mBackPhotoId;
    ImageView imageFront;
    ImageView imageBack;
    ImageView imageFrontCover;
    ImageView imageBackCover;
    View layoutcertificationResult;
    View layoutErrorTips;
    TextView textErrorTips;
    TextView textErrorTipsBack;
    /**
     * Created lazily by showProcessLoading and set back to null by hideProcessLoading, so each
     * show after a hide builds a fresh dialog.
     */
    private Dialog mProcessLoadingDialog;
    /**
     * Comes from the launching intent and is sent as the authentication id on submit; it stays
     * null when the extra is missing or unparsable.
     */
    private String mAuthId;
    TextView textStartDate;
    TextView textEndDate;
    DatePicker startDatePicker;
    DatePicker endDatePicker;
    /**
     * Java leaves both at 0 until a date is picked; onSelectedDate stores the DateUtil time value,
     * or -1 for the permanent option.
     */
    private long startDate;
    private long endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Constants.RES_ID, R.layout.layout_toolbar_normal);
        bindViews();
        initData();
    }

    /**
     * Each early return leaves mAuthId null: no intent, an empty KEY_DATA extra, or JSON that
     * GsonUtil cannot turn into a UserAuthDetailDTO.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String data = intent.getStringExtra("KEY_DATA");
        if (StringUtil.isEmpty(data)) {
            return;
        }
        UserAuthDetailDTO userAuthDetailDTO = GsonUtil.jsonToBean(data, UserAuthDetailDTO.class);
        if (userAuthDetailDTO == null) {
            return;
        }
        mAuthId = userAuthDetailDTO.getAuthId();
    }

    private void bindViews() {
        textRealName = (EditText) findViewById(R.id.text_real_name);
        textCardId = (EditText) findViewById(R.id.text_card_id);
        imageFront = (ImageView) findViewById(R.id.image_front);
        imageBack = (ImageView) findViewById(R.id.image_back);
        imageFrontCover = (ImageView) findViewById(R.id.image_front_cover);
        imageBackCover = (ImageView) findViewById(R.id.image_back_cover);
        layoutcertificationResult = findViewById(R.id.layout_certification_result);
        textErrorTips = (TextView) findViewById(R.id.text_error_tips);
        textErrorTipsBack = (TextView) findViewById(R.id.text_error_tips_back);
        layoutErrorTips = findViewById(R.id.layout_error_tips);
        textStartDate = (TextView) findViewById(R.id.text_start_date);
        textEndDate = (TextView) findViewById(R.id.text_end_date);
        setCenterTitle("身份验证");
        // With neither an id nor a path, the front button opens the guide screen with the sample
        // image and prompt; otherwise it opens the edit screen, passing the current path when one
        // exists.
        findViewById(R.id.layout_take_photo_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int requestCode = 11;
                Intent intent;
                if (StringUtils.isEmpty(mFrontPhotoId) && StringUtils.isEmpty(mFrontPhotoPath)) {
                    intent = new Intent(mCommonActivity, FaceCertFrontGuideActivity.class);
                    intent.putExtra("id", R.drawable.img_identity_card_sample_front);
                    intent.putExtra("KEY_DATA", "拍摄身份证正面照");
                } else {
                    intent = new Intent(mCommonActivity, FaceCertEditPhotoActivity.class);
                    if (!StringUtils.isEmpty(mFrontPhotoPath)) {
                        intent.putExtra("KEY_DATA", mFrontPhotoPath);
                    }
                }
                // The listener for code 11 is registered before the activity starts. A RESULT_OK
                // reply replaces the path, clears the id, shows the new photo with the edit mask
                // and restarts the upload chain.
                addOnResultListener(requestCode, new OnResultListener() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            mFrontPhotoPath = data.getStringExtra("KEY_DATA");
                            mFrontPhotoId = null;
                            displayImage(imageFront, mFrontPhotoPath, R.drawable.img_identity_card_sample_front);
                            imageFrontCover.setImageResource(R.drawable.img_mask_identity_edit_front);
                            uploadAndRecogninaze();
                        }
                    }
                });
                startActivityForResult(intent, requestCode);
            }
        });
        // Mirrors the front button with request code 12, the back-side sample image, mask and
        // fields.
        findViewById(R.id.layout_take_photo_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int requestCode = 12;
                Intent intent;
                if (StringUtils.isEmpty(mBackPhotoId) && StringUtils.isEmpty(mBackPhotoPath)) {
                    intent = new Intent(mCommonActivity, FaceCertBackGuideActivity.class);
                    intent.putExtra("id", R.drawable.img_identity_card_sample_back);
                    intent.putExtra("KEY_DATA", "拍摄身份证反面照");
                } else {
                    intent = new Intent(mCommonActivity, FaceCertEditPhotoActivity.class);
                    if (!StringUtils.isEmpty(mBackPhotoPath)) {
                        intent.putExtra("KEY_DATA", mBackPhotoPath);
                    }
                }
                addOnResultListener(requestCode, new OnResultListener() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            mBackPhotoPath = data.getStringExtra("KEY_DATA");
                            mBackPhotoId = null;
                            displayImage(imageBack, mBackPhotoPath, R.drawable.img_identity_card_sample_back);
                            imageBackCover.setImageResource(R.drawable.img_mask_identity_edit_back);
                            uploadAndRecogninaze();
                        }
                    }
                });
                startActivityForResult(intent, requestCode);
            }
        });
        findViewById(R.id.layout_start_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartDatePicker();
            }
        });
        findViewById(R.id.layout_end_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEndDatePicker();
            }
        });
        // Until recognition succeeds, submit passes a null DTO; showCertificationResult later
        // swaps in a listener holding the recognized card.
        layoutcertificationResult.findViewById(R.id.button_subimt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitResult(null);
            }
        });
        layoutcertificationResult.findViewById(R.id.service_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleDetailActivity.startAction(mCommonActivity, "", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/authentication-agreement"));
            }
        });
        // The protocol string resource holds a format placeholder that is filled with the
        // application name.
        TextView textProtocol = (TextView) findViewById(R.id.service_protocol);
        String appName = StaticApplication.getAppName();
        String serviceProtocol = getString(R.string.user_auth_protocol);
        textProtocol.setText(String.format(serviceProtocol, appName));
    }

    private void displayImage(ImageView imageView, String uri, int def) {
        if (!TextUtils.isEmpty(uri)) {
            File file = new File(uri);
            String photoUrl;
            if (file.exists()) {
                photoUrl = Uri.decode(Uri.fromFile(file).toString());
            } else {
                photoUrl = uri.replaceAll(":/", "://");
            }
            if (photoUrl.startsWith("file")) {
                UniversalImageLoaderUtils.displayImage(photoUrl, imageView, def);
            } else {
                UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(uri, 240), imageView, def);
            }
        }
    }

    // Uploads pending photos one at a time; recognition starts once both file ids are known
    private void uploadAndRecogninaze() {
        // Both ids known means nothing is left to upload, so recognition runs while any loading
        // dialog from the upload chain is still showing.
        if (!StringUtil.isEmpty(mBackPhotoId) && !StringUtil.isEmpty(mFrontPhotoId)) {
            recogninaze();
            return;
        }
        // Only one upload runs at a time, front first. With two new photos, the front uploads and
        // onUploadSuccess calls back here, so the back uploads next; the third pass reaches
        // recognition. With only one side chosen, no branch matches and the dialog is hidden to
        // wait for the other photo.
        if (toUploadFront() && toUploadBack()) {
            showProcessLoading();
            uploadPhoto(mFrontPhotoPath);
        } else if (toUploadFront() && !StringUtil.isEmpty(mBackPhotoId)) {
            showProcessLoading();
            uploadPhoto(mFrontPhotoPath);
        } else if (toUploadBack() && !StringUtil.isEmpty(mFrontPhotoId)) {
            showProcessLoading();
            uploadPhoto(mBackPhotoPath);
        } else {
            hideProcessLoading();
        }
    }

    /**
     * True only when a photo path exists that has no file id yet.
     */
    private boolean toUploadFront() {
        return StringUtil.isEmpty(mFrontPhotoId) && !StringUtil.isEmpty(mFrontPhotoPath);
    }

    private boolean toUploadBack() {
        return StringUtil.isEmpty(mBackPhotoId) && !StringUtil.isEmpty(mBackPhotoPath);
    }

    /**
     * The single path is wrapped in a one-element array so the same array can be handed to the
     * failure handler.
     */
    private void uploadPhoto(String photoPath) {
        final String filePath = photoPath;
        final File[] files = new File[]{new File(filePath)};
        if (files.length == 0) {
            return;
        }

        for (final File file : files) {
            FileUploadUtils.uploadPic(mCommonContext, file, new UploadResultHandler<Object>() {
                @Override
                public boolean onSuccess(Object allResult, final List<FileResultDTO> fileIdList) {
                    // Upload callbacks are posted to the UI thread because they touch views and
                    // the shared path/id fields.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first returned file id is used, and filePath tells
                            // onUploadSuccess which side it belongs to.
                            onUploadSuccess(filePath, fileIdList.get(0).getFileId());
                        }
                    });
                    return true;
                }

                @Override
                public boolean onFail(Object allResult, String failCode, String failMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onUploadFail(files);
                        }
                    });
                    return true;
                }

                @Override
                public boolean onSysFail(Object allResult, String code, String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onUploadFail(files);
                        }
                    });
                    return false;
                }
            });
        }
    }

    private void showProcessLoading() {
        if (mProcessLoadingDialog == null) {
            mProcessLoadingDialog = new CommonAppHttpApi().showProgressDialog(this, "正在进行证件识别");
        }
        mProcessLoadingDialog.show();
    }

    private void hideProcessLoading() {
        if (mProcessLoadingDialog != null) {
            mProcessLoadingDialog.dismiss();
            mProcessLoadingDialog = null;
        }
    }

    /**
     * The side is chosen by comparing with the current front path; any other path is stored as the
     * back id. The chain then continues with the next upload or with recognition.
     */
    private void onUploadSuccess(String path, String fileId) {
        if (path.equals(mFrontPhotoPath)) {
            mFrontPhotoId = fileId;
        } else {
            mBackPhotoId = fileId;
        }
        uploadAndRecogninaze();
    }

    /**
     * Hides the dialog and shows a toast; the ids stay empty, so choosing a photo again retries
     * the upload.
     */
    private void onUploadFail(File[] files) {
        hideProcessLoading();
        ToastUtils.show(this, R.string.uploading_fail);
    }

    /**
     * Posts both file ids to the recognition endpoint; each outcome hides the loading dialog.
     */
    private void recogninaze() {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/idcard-recognition");
        UserAuthenticationParams params = new UserAuthenticationParams();
        params.setCardFrontPic(mFrontPhotoId);
        params.setCardBackPic(mBackPhotoId);
        AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                hideProcessLoading();
                hideErrorTips();
                // The result is serialized with toString and parsed into IdCardDTO; a null DTO
                // makes showCertificationResult hide the panel.
                IdCardDTO idCardDTO = GsonUtil.jsonToBean(result.toString(), IdCardDTO.class);
                showCertificationResult(idCardDTO);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideProcessLoading();
                hideCertificationResult();
                // Reads "code" and "message" from the response JSON so showErrorTips can place the
                // message under the matching side.
                showErrorTips(allResult.get("code").getAsString(), allResult.get("message").getAsString());
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                hideProcessLoading();
                hideCertificationResult();
                // A system failure asks whether to retry. Retry calls recogninaze again with the
                // same ids and no new loading dialog; cancel only hides the dialog and the panel.
                CustomDialog.Builder builder = new CustomDialog.Builder(mCommonContext).setTitle("身份证识别失败，是否重试？")
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                hideProcessLoading();
                                hideCertificationResult();
                            }
                        })
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                recogninaze();
                            }
                        });
                builder.create().show();
                return true;
            }
        }, 1000 * 50);
    }

    /**
     * Name and card number are copied from the front part of the DTO into editable fields, so the
     * user can correct them before submitting.
     */
    private void showCertificationResult(final IdCardDTO idCardDTO) {
        if (idCardDTO == null) {
            hideCertificationResult();
            return;
        }
        layoutcertificationResult.setVisibility(View.VISIBLE);
        textRealName.setText(idCardDTO.getForntDTO().getName());
        textCardId.setText(idCardDTO.getForntDTO().getIdCard());
        // Rebinding the submit button binds this DTO to it, replacing the null-DTO listener set in
        // bindViews.
        layoutcertificationResult.findViewById(R.id.button_subimt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitResult(idCardDTO);
            }
        });
    }

    private void hideCertificationResult() {
        layoutcertificationResult.setVisibility(View.GONE);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: card id present,
     * IdCardUtil.isCorrect() equal to 0, name present, start date text present, end date text
     * present. Only then does the confirmation dialog appear, and only its confirm button submits.
     */
    private void showSubmitResult(final IdCardDTO idCardDTO) {
        if (TextUtils.isEmpty(textCardId.getText())) {
            ToastUtils.show(mCommonActivity, R.string.validate_card_id_empty);
            return;
        }
        String cardId = textCardId.getText().toString();
        IdCardUtil idCardUtil = new IdCardUtil(cardId);
        if (idCardUtil.isCorrect() != 0) {
            ToastUtils.show(mCommonActivity, R.string.validate_card_id);
            return;
        }
        if (TextUtils.isEmpty(textRealName.getText())) {
            ToastUtils.show(mCommonActivity, R.string.validate_real_name);
            return;
        }
        if (TextUtils.isEmpty(textStartDate.getText())) {
            ToastUtils.show(mCommonActivity, R.string.validate_start_date);
            return;
        }
        if (TextUtils.isEmpty(textEndDate.getText())) {
            ToastUtils.show(mCommonActivity, R.string.validate_end_date);
            return;
        }
        new CustomDialog.Builder(this)
                .setTitle("身份验证")
                .setMessage("请使用本人身份证，审核通过后无法变更身份证信息。")
                .setPositiveButton("确认提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        submitResult(idCardDTO);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Name and card number are read from the text fields at submit time, so user edits win over
     * the recognized values.
     */
    private void submitResult(final IdCardDTO idCardDTO) {
        final String name = textRealName.getText().toString();
        final String idCard = textCardId.getText().toString();
        AppUserAuthParams params = new AppUserAuthParams();
        params.setUserAuthenticationId(mAuthId);
        params.setCardId(idCard);
        params.setCardFrontPic(mFrontPhotoId);
        params.setCardBackPic(mBackPhotoId);
        // The date fields hold picked values or -1 for permanent, since showSubmitResult requires
        // both date texts to be set.
        params.setCardStartYmd(startDate);
        params.setCardValidYmd(endDate);
        params.setRealName(name);
        AppHttpResultHandler<Object> appHttpResultHandler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // The face screen receives name, card number, both dates and REQUEST_CODE as query
                // parameters built by plain string concatenation. The router callback is empty, so
                // completion arrives only through onActivityResult.
                String uri = "ACComponentItemAuthFaceAli://activity/startfaceAuth?name=" + name + "&idCard=" + idCard + "&startDate=" + startDate + "&endDate=" + endDate + "&requestCode=" + REQUEST_CODE;
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback<Object>() {
                    @Override
                    public void callback(Result<Object> result) {

                    }
                });
            }

        };
        PersonalAuthApi.saveValidate(mCommonActivity, params, appHttpResultHandler);
    }

    private void hideErrorTips() {
        layoutErrorTips.setVisibility(View.GONE);
    }

    /**
     * Both texts are cleared first so an earlier message does not linger. One code fills the front
     * tip and the other fills the back tip; any other code shows the layout with both texts empty.
     */
    private void showErrorTips(String errorCode, String errorTips) {
        layoutErrorTips.setVisibility(View.VISIBLE);
        textErrorTips.setText("");
        textErrorTipsBack.setText("");
        if ("101028".equals(errorCode)) {
            textErrorTips.setVisibility(View.VISIBLE);
            textErrorTips.setText(errorTips);
        } else if ("101029".equals(errorCode)) {
            textErrorTipsBack.setVisibility(View.VISIBLE);
            textErrorTipsBack.setText(errorTips);
        }

    }

    /**
     * Sent in the router URI to the face screen and matched in onActivityResult.
     */
    public static final int REQUEST_CODE = 1111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply for REQUEST_CODE closes this screen with RESULT_OK; super still
        // runs for every result after this check.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Built on first use and reused on later taps. The range runs from 1900-01-01 to yesterday,
     * via adjustDay(-1), and 2017-01-01 is preselected.
     */
    private void showStartDatePicker() {
        if (startDatePicker == null) {
            startDatePicker = new DatePicker(this, 0);
            startDatePicker.setRangeStart(1900, 1, 1);
            DateUtil nowDateUtil = new DateUtil();
            nowDateUtil.adjustDay(-1);
            startDatePicker.setRangeEnd(Integer.valueOf(nowDateUtil.getYear()), Integer.valueOf(nowDateUtil.getMonth()), Integer.valueOf(nowDateUtil.getDay()));
            startDatePicker.setHasUpToNow(false);
            startDatePicker.setSelectedItem(2017, 1, 1);
            startDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    onSelectedDate(year, month, day, true);
                }
            });
        }
        startDatePicker.show();
    }

    /**
     * Range starts today and ends 20 years later via adjustYear(20); 2027-01-01 is preselected.
     * Unlike the start picker, setHasUpToNow is true.
     */
    private void showEndDatePicker() {
        if (endDatePicker == null) {
            endDatePicker = new DatePicker(this, 0);
            DateUtil nowDateUtil = new DateUtil();
            endDatePicker.setRangeStart(Integer.valueOf(nowDateUtil.getYear()), Integer.valueOf(nowDateUtil.getMonth()), Integer.valueOf(nowDateUtil.getDay()));
            nowDateUtil.adjustYear(20);
            endDatePicker.setRangeEnd(Integer.valueOf(nowDateUtil.getYear()), Integer.valueOf(nowDateUtil.getMonth()), Integer.valueOf(nowDateUtil.getDay()));
            endDatePicker.setHasUpToNow(true);
            endDatePicker.setSelectedItem(2027, 1, 1);
            endDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    onSelectedDate(year, month, day, false);
                }
            });
        }
        endDatePicker.show();
    }

    /**
     * A year of "永久" (permanent) stores -1 and shows that word instead of a date.
     */
    private void onSelectedDate(String year, String month, String day, boolean isStartDate) {
        if (year.equals("永久")) {
            if (isStartDate) {
                startDate = -1;
                textStartDate.setText("永久");
            } else {
                endDate = -1;
                textEndDate.setText("永久");
            }
            return;
        }
        DateUtil dateUtil = new DateUtil();
        // The month is made zero-based for DateUtil. Example: picking "2027", "03", "15" gives
        // setTime(2027, 2, 15, 0, 0, 0), so midnight of that day is stored and "2027-03-15" is
        // displayed.
        dateUtil.setTime(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day), 0, 0, 0);
        if (isStartDate) {
            startDate = dateUtil.getNowtime();
            textStartDate.setText(dateUtil.getNowTime("yyyy-MM-dd"));
        } else {
            endDate = dateUtil.getNowtime();
            textEndDate.setText(dateUtil.getNowTime("yyyy-MM-dd"));
        }

    }

}
