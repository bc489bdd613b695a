/*
 * Shows one material item of a declaration and collects what the user submits for it. The item's
 * number, name, required count and explanation come from the DeclareMaterialsDTO in the arguments,
 * and a submission way picked from the item's save-state list decides whether a file list, a child
 * photo grid or nothing is shown. Picks come back through the router and onActivityResult as ids
 * or local paths: ids go into parallel lists (fileIds with declareFileDTOList, plus certificate
 * and tax-ticket lists) and show as adapter rows, while local files are uploaded with one request
 * each, uploadingThreadCount counting open requests and OnFileUploadListener told of each step.
 * mHandler's refresh message turns the pending pick count into the submitted-count label and the
 * host activity's counter, and getDeclareMaterialsParams checks the counts for the current way
 * before building the request params from these lists.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AppendFilesActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsReceivedFilesActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.common.filechoose.FileResultAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareFileDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareMaterialsDTO;
import com.pelnetro.common.utils.form.DictTypeDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.FileDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.LincenseEntityDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.MaterialDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.DeclareCertificateFileParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.DeclareMaterialFileParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.DeclareMaterialsParams;
import com.pelnetro.bigapp.framework.frameworkphotoselector.AgainsterHelper;
import com.pelnetro.bigapp.framework.frameworkphotoselector.photo.PhotoFragment;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdiUtils;
import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.innochina.core.entity.dto.FileListDTO;
import com.pelnetro.innochina.core.entity.params.base.IDParams;
import com.pelnetro.innochina.entity.dto.user.filestorage.FileStorageDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交相关材料Fragment
 *
 */
public class SubmitFileFragment extends CommonFragment {
    public static final String KEY_OLD_PHOTO_LIST = "KEY_OLD_PHOTO_LIST";
    /**
     * Request code for a single file picked through a content Uri; onActivityResult resolves that
     * Uri to a path and uploads it.
     */
    public static final int FILE_SELECT_CODE = 10021;
    /**
     * Request code for a file picker that returns a serialized ArrayList of File under the extra
     * ResultPickFILE; each path is uploaded if it exists locally.
     */
    public static final int REQUEST_CODE_PICK_FILE = 10022;
    /**
     * The string constants below are the dictionary values of the submission ways, compared with
     * DictTypeDTO.getDictValue() in renderChooseView and getDeclareMaterialsParams and with
     * curChooseWay in the chooser click. UPLOAD picks files from the material library.
     */
    public static final String UPLOAD = "upload";
    /**
     * Licence way; each pick also records a certificate entry whose identifier is the licence id.
     */
    public static final String LICENSE = "license";

    /**
     * Tax-ticket materials, picked through the router's selectMaterialList and kept in
     * declareEZTMaterilFileParamsList.
     */
    public static final String EZT_UPLOAD = "eztUpload";
    /**
     * Agent licences share the licence request code and so the licence branch of onActivityResult.
     */
    public static final String AGENT_LICENSE = "agentLicense";
    /**
     * Shows the child photo grid instead of the file list.
     */
    public static final String PHOTOGRAPH_OR_ALBUM = "photographOrAlbum";

    /**
     * Holds the same string as ONLINE_FORM; renderChooseView tests this one in its outer
     * condition.
     */
    public static final String ON_LINE_FORM = "onlineForm";

    /**
     * Paper-only way: no files are chosen, and the way listener gets isPaper true with uploadWay
     * false.
     */
    public static final String PAPER = "paper";
    /**
     * Same value as ON_LINE_FORM; the last branch of renderChooseView opens the form's URL for it.
     */
    public static final String ONLINE_FORM = "onlineForm";

    /**
     * Upload plus paper: the file area is shown with a remark that paper copies go to the counter,
     * and minFileCount stays 0.
     */
    public static final String UPLOAD_AND_PAPER = "uploadAndPaper";

    /**
     * 选中材料
     */
    public static final int REQUEST_CODE_MATERIAL_SELECT = 9999;

    /**
     * 选中许可证
     */
    public static final int REQUEST_CODE_LICENCE_SELECT = 9998;

    /**
     * Message codes for mHandler: MSG_REFRESH_FILE redraws the rows and folds curChooseCount into
     * the submitted count; MSG_REFRESH_PHOTO hands saved pictures to the photo grid.
     */
    private static final int MSG_REFRESH_FILE = 0;
    private static final int MSG_REFRESH_PHOTO = 10;

    /**
     * Holds the displayed rows; its data list is the one read and changed by the add, delete and
     * refresh code.
     */
    private FileResultAdapter mFileResultAdapter;
    /**
     * Receives upload start, completion, error and deletion events; while null nobody is told.
     */
    private OnFileUploadListener onFileUploadListener;
    /**
     * Told of the submission way each time renderChooseView applies a new one.
     */
    private WayOnclickListener onClickListener;

    /**
     * Mirror of the adapter's data list, refreshed by initFileResult and passed to onAllComplete.
     */
    private List<FileDTO> mFiles;
    /**
     * While true, photo uploads show a progress dialog that stays open until the batch ends;
     * onError resets it to false.
     */
    private boolean publishAfterUpload;
    /**
     * Captured in onCreate, before the view is built, since initView uses it for colours and the
     * app label.
     */
    private Activity mActivity;

    private TextView valueTV;
    private TextView valueKeyTV;
    private TextView explainTV;
    private TextView remarkTV;
    private RecyclerView recyclerView;
    /**
     * Upper bound for rows; replaced by the item's amount in initView. A value of 0 or less turns
     * off the chooser hiding and the count label in most add and delete paths.
     */
    private int maxFileCount = 5;
    /**
     * Lowest count getDeclareMaterialsParams accepts; renderChooseView sets it to 1 for the
     * upload, licence, agent licence, tax-ticket and photo ways and leaves 0 for the rest.
     */
    private int minFileCount = 0;
    /**
     * Open upload requests: raised by the batch size before the requests go out and lowered by one
     * in each success or failure callback.
     */
    private int uploadingThreadCount = 0;
    /**
     * Monitor taken by onUploadSuccess and onUploadFail around their counter work.
     */
    private String lock = "LOCK_THREAD";
    /**
     * When false, uploadFile and uploadFileByID return before sending any request, though rows
     * added by their callers stay listed.
     */
    private boolean uploadEnable = true;
    /**
     * Button that opens the picker for the current way; hidden once the row count reaches
     * maxFileCount.
     */
    private View chooseFileRootView;
    private View view;
    private View fileUploadLL;
    private FontIconText arrowDownFIT;
    /**
     * Label for pending or submitted counts, red while files are still due and the checked colour
     * once some are submitted.
     */
    private TextView submitFileCountTV;
    /**
     * Row holding the arrow; tapping it toggles fileUploadLL.
     */
    private LinearLayout submitFileArrowDownLL;
    /**
     * Shared photo upload dialog, created on first use and reused for later batches.
     */
    private ProgressDialog progressDialog = null;
    /**
     * True while the file list is expanded; flipped by the arrow row's click.
     */
    private boolean showFile = true;
    /**
     * 当前选择的交件方式文本
     */
    private String curChooseWay = "";
    private TextView numTV;
    private TextView titleTV;
    /**
     * Area holding the file list and chooser, shown only for ways that upload or pick files.
     */
    private View submitFileRl;
    /**
     * 制证文件
     */
    private List<DeclareCertificateFileParams> certificateFileList = new ArrayList<>();
    /**
     * 存数数量
     */
    private int curChooseCount = 0;
    /**
     * 材料列表
     */
    private List<DeclareFileDTO> declareFileDTOList = new ArrayList<>();
    /**
     * 存放本地照片
     */
    private List<FileListDTO> localPicList = new ArrayList<>();

    /**
     * 电子税票下载文件
     */
    private List<DeclareMaterialFileParams> declareEZTMaterilFileParamsList = new ArrayList<>();

    /**
     * 已上传成功材料数
     */
    private int uploadSucCount;
    /**
     * 材料
     */
    private DeclareMaterialsDTO declareMaterialsDTO;

    /**
     * 存放材料ID
     */
    private List<String> fileIds = new ArrayList<>();

    /**
     * One-based item number as a string, shown in numTV; bindViews parses it with Integer.valueOf,
     * so it has to be numeric.
     */
    private String position;
    /**
     * 当前选择的交件方式
     */
    private DictTypeDTO curChooseDictyDTO;
    /**
     * 是否有文件上传
     */
    private boolean uploadWay;
    /**
     * 需要显示的图片列表
     */
    private List<FileListDTO> mPicList = new ArrayList<>();

    /**
     * 从已有的数据获取选中的选项
     *
     * @param dictTypeDTOList
     * @return
     */
    public static DictTypeDTO getDictTypeDTO(List<DictTypeDTO> dictTypeDTOList) {
        // Returns the first entry flagged selected == 1; with none, a fresh DictTypeDTO comes
        // back, and renderChooseView ignores it when its value is empty. The list must not be
        // null, as the loop dereferences it.
        for (DictTypeDTO dictTypeDTO : dictTypeDTOList) {
            if (dictTypeDTO.getSelected() == 1) {
                return dictTypeDTO;
            }
        }
        return new DictTypeDTO();
    }

    /**
     * The position string and the serialized item go into the fragment arguments so they are kept
     * when the fragment is re-created; onCreateCustomView reads them back under the same keys.
     */
    public static final SubmitFileFragment newInstance(String postion, DeclareMaterialsDTO declareMaterialsDTO) {
        SubmitFileFragment f = new SubmitFileFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("position", postion);
        //序列化传递参数
        bundle.putSerializable("KEY_DATA", declareMaterialsDTO);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Drops every pending mHandler message, including the delayed photo refresh posted by
     * initView, so no message reaches the views after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Arguments are read before initView because initView needs declareMaterialsDTO and position;
     * bindViews then attaches click handlers to the views initView found.
     */
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_submit_file, container, false);
        //透传参数
        position = getArguments().getString("position");
        declareMaterialsDTO = (DeclareMaterialsDTO) getArguments().getSerializable("KEY_DATA");
        initView(view);
        bindViews();
        return view;
    }

    /**
     * Sets up every view from declareMaterialsDTO, applies the saved or preselected way, replays
     * saved files and pictures, and adds the photo grid last. maxFileCount is taken from the
     * amount before bindFileResultAdapter runs, so the adapter gets that cap.
     */
    private void initView(View view) {
        //数量
        maxFileCount = declareMaterialsDTO.getAmount();
        numTV = view.findViewById(R.id.num_tv);
        numTV.setText(position);
        titleTV = view.findViewById(R.id.item_base_form_view_title);
        //标题
        titleTV.setText(declareMaterialsDTO.getName());
        //材料数量提示
        submitFileCountTV = view.findViewById(R.id.submited_file_tv);
        // Example: an amount of 3 shows "3个材料待提交" in red; saved files below overwrite this with
        // the submitted count.
        if (maxFileCount > 0) {
            submitFileCountTV.setVisibility(View.VISIBLE);
            submitFileCountTV.setTextColor(mActivity.getResources().getColor(R.color.red));
            submitFileCountTV.setText(maxFileCount + "个材料待提交");
        } else {
            submitFileCountTV.setVisibility(View.GONE);
        }
        //说明
        explainTV = view.findViewById(R.id.submited_explain_tv);
        //备注
        remarkTV = view.findViewById(R.id.submited_remark_tv);
        if (!TextUtils.isEmpty(declareMaterialsDTO.getExplain())) {
            explainTV.setText(declareMaterialsDTO.getExplain());
            explainTV.setVisibility(View.VISIBLE);
        } else {
            explainTV.setVisibility(View.GONE);
        }
        //下拉箭头
        arrowDownFIT = view.findViewById(R.id.icon_arrow_down_view);
        submitFileArrowDownLL = view.findViewById(R.id.submited_file_ll);
        submitFileRl = view.findViewById(R.id.submited_file_rl);
        recyclerView = (RecyclerView) findViewById(R.id.file_upload_rv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        bindFileResultAdapter();
        recyclerView.setAdapter(mFileResultAdapter);
        chooseFileRootView = findViewById(R.id.choose_file_button_ll);
        fileUploadLL = view.findViewById(R.id.file_upload_ll);
        valueTV = (TextView) view.findViewById(R.id.item_base_form_view_value);
        valueKeyTV = view.findViewById(R.id.item_base_form_view_key_value);

        // A saved value and name take precedence; otherwise the entry marked selected in the
        // save-state list is used. Both paths go through renderChooseView, which calls the way
        // listener during view creation, and for the upload, upload-and-paper, licence and
        // tax-ticket ways it dereferences that listener without a null check, so for those ways it
        // has to be set before the view is created.
        if (!TextUtils.isEmpty(declareMaterialsDTO.getSaveStateValue()) &&
                !TextUtils.isEmpty(declareMaterialsDTO.getSaveStateName())) {
            DictTypeDTO dictTypeDTO = new DictTypeDTO();
            dictTypeDTO.setDictValue(declareMaterialsDTO.getSaveStateValue());
            dictTypeDTO.setDictName(declareMaterialsDTO.getSaveStateName());
            renderChooseView(dictTypeDTO);
        } else {
            DictTypeDTO dictTypeDTO = getDictTypeDTO(declareMaterialsDTO.getSaveState());
            renderChooseView(dictTypeDTO);
        }
        try {
            //已选择的上传材料
            List<DeclareFileDTO> files = declareMaterialsDTO.getFiles();
            // Saved files switch the label to the submitted count in the checked colour and reveal
            // the arrow row.
            if (files != null && files.size() > 0) {
                arrowDownFIT.setVisibility(View.VISIBLE);
                submitFileArrowDownLL.setVisibility(View.VISIBLE);
                submitFileCountTV.setTextColor(mActivity.getResources().getColor(R.color.checkedColor));
                submitFileCountTV.setText(files.size() + "个材料已提交");
                // curChooseCount feeds the refresh message posted by addFileResult, which adds it
                // to uploadSucCount; with two saved files the label ends at 2 submitted.
                curChooseCount = files.size();
                ArrayList<String> lists = new ArrayList<>();
                ArrayList<String> nameList = new ArrayList<>();
                for (DeclareFileDTO declareFileDTO : files) {
                    String fileId = declareFileDTO.getFileId();
                    // An empty id is replaced by a generated one so the row still has a path and
                    // stays index-aligned in fileIds and declareFileDTOList, which the delete
                    // handler relies on.
                    if (TextUtils.isEmpty(fileId)) {
                        fileId = "" + IdiUtils.generateViewId();
                    }
                    lists.add(fileId);
                    nameList.add(declareFileDTO.getFileName());
                    fileIds.add(fileId);
                    declareFileDTOList.add(declareFileDTO);
                }

                // Saved certificate entries are copied with systemName set to this app's label,
                // the same field a new licence pick gets.
                List<DeclareCertificateFileParams> certificateFileDTOList = declareMaterialsDTO.getCertificateFile();
                if (certificateFileDTOList != null && certificateFileDTOList.size() > 0) {
                    for (DeclareCertificateFileParams declareCertificateFileDTO : certificateFileDTOList
                    ) {
                        DeclareCertificateFileParams declareCertificateFileParams = new DeclareCertificateFileParams();
                        declareCertificateFileParams.setCategory(declareCertificateFileDTO.getCategory());
                        declareCertificateFileParams.setCertificateIdentifier(declareCertificateFileDTO.getCertificateIdentifier());
                        declareCertificateFileParams.setCertificateName(declareCertificateFileDTO.getCertificateName());
                        declareCertificateFileParams.setSystemName(getAppName(mActivity));
                        declareCertificateFileParams.setContent(declareCertificateFileDTO.getContent());
                        certificateFileList.add(declareCertificateFileParams);
                    }
                }

                // Saved tax-ticket entries are kept so a later tax-ticket pick's count and
                // getDeclareMaterialsParams include them.
                List<DeclareMaterialFileParams> eztMaterilFileParams = declareMaterialsDTO.getMaterialFile();
                if (eztMaterilFileParams != null && eztMaterilFileParams.size() > 0) {
                    declareEZTMaterilFileParamsList.addAll(eztMaterilFileParams);
                }
                // Both arguments are ArrayList, so this resolves to the private overload that
                // lists id rows without uploading them, not to the public List overload.
                addFileResult(lists, nameList);
            }

            //已回显的图片
            mPicList = declareMaterialsDTO.getPicList();
            if (mPicList != null && mPicList.size() > 0) {
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PHOTO, 100);
            }
        } catch (Exception e) {
            BugReporter.getInstance().postException(e);
        }
        initPhotoFragment();
    }


    /**
     * Adds the photo grid child, caps it at 20 photos and wires its callbacks: a grid change
     * passes position to whichever of the two host activity types is attached, and upload events
     * drive the shared progress dialog.
     */
    private void initPhotoFragment() {
        photoGridFragment = SubmitFilePhotoFragment.newInstance();
        FragmentManager mFragmentManager = getChildFragmentManager();
        FragmentTransaction fTransaction = mFragmentManager.beginTransaction();
        fTransaction.add(R.id.framelayout_photo_grid, photoGridFragment);
        fTransaction.commitAllowingStateLoss();
        photoGridFragment.setMaxPhotoCount(20);
        photoGridFragment.setSubmitFilePhotoFragmentCallBack(new SubmitFilePhotoFragment.SubmitFilePhotoFragmentCallBack() {
            @Override
            public void callBack() {
                //回调刷新主页面顶部材料
                if (mActivity instanceof OnlineAffairsReceivedFilesActivity) {
                    ((OnlineAffairsReceivedFilesActivity) mActivity).setPosition(position);
                } else if (mActivity instanceof AppendFilesActivity) {
                    ((AppendFilesActivity) mActivity).setPosition(position);
                }
            }
        });
        photoGridFragment.setOnPhotoUploadListener(new PhotoFragment.OnPhotoUploadListener() {

            @Override
            public void onStart(File[] files) {
                // The dialog is created once and shown again for later batches.
                if (publishAfterUpload) {
                    //进度条对话框
                    if (progressDialog == null) {
                        progressDialog = createProgressDialog(mActivity,
                                " 图片上传中...");
                    }
                    progressDialog.show();
                }
            }

            @Override
            public void onComplete(File[] files) {
                // Without publishAfterUpload the dialog is closed after each photo; with it, the
                // dialog stays until onAllComplete or onError.
                if (!publishAfterUpload) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                }
            }

            @Override
            public void onAllComplete(List<File> files) {
                if (publishAfterUpload) {
                    // With publishAfterUpload set, the dialog is closed and a toast shown only
                    // when some photo failed; when all succeeded the dialog is left open.
                    if (!photoGridFragment.isAllUploadSuccess()) {
                        ToastUtils.show(mActivity, R.string.pic_upload_fail);
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                }
            }

            @Override
            public void onError(File[] files) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // A failure also clears publishAfterUpload, so later photo batches run without the
                // dialog.
                publishAfterUpload = false;
            }

            @Override
            public void closeComplete(List<File> files) {

            }
        });

    }

    /**
     * Builds a progress dialog whose cancel does nothing once the activity is null or finishing,
     * so closing it during teardown has no effect. Back cancels it; touches outside do not.
     */
    public ProgressDialog createProgressDialog(final Activity acitvity,
                                               String loadingMsg) {
        ProgressDialog mDialog = new ProgressDialog(acitvity) {
            @Override
            public void cancel() {
                if (acitvity != null && !acitvity.isFinishing()) {
                    super.cancel();
                }
            }
        };
        mDialog.setMessage(loadingMsg);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);

        return mDialog;
    }

    /**
     * mActivity is set here, before onCreateCustomView, which reads it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    /**
     * 附件选择结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches by request code. The two picker codes add paths that get uploaded; the
        // material and licence codes add id rows and record them in fileIds and
        // declareFileDTOList, licences also in certificateFileList; photo codes go to the grid.
        // super is called for every code at the end.
        if (requestCode == REQUEST_CODE_PICK_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                // Each File's path goes to addFileResult(List), which uploads it only if it exists
                // locally.
                ArrayList<File> list = (ArrayList<File>) data.getSerializableExtra("ResultPickFILE");
                ArrayList<String> lists = new ArrayList<>();
                for (File normalFile : list) {
                    lists.add(normalFile.getPath());
                }
                addFileResult(lists);
            }
            //文件选择
        } else if (requestCode == FILE_SELECT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                ArrayList<String> lists = new ArrayList<>();
                // A content Uri is resolved to its file through the media store. If no local file
                // path is found, the row is still added but nothing is uploaded.
                lists.add(new AgainsterHelper().getRealPathFromURI(mActivity, uri, MediaStore.MediaColumns.DATA));
                addFileResult(lists);
            }
            //选中材料
        } else if (requestCode == REQUEST_CODE_MATERIAL_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns a JSON list in KEY_DATA; each entry's id is both the row path
                // and the fileIds entry, and fileIds and declareFileDTOList grow together.
                List<FileStorageDTO> fileStorageDTOList = GsonUtil.jsonToBean(data.getStringExtra("KEY_DATA"), new TypeToken<List<FileStorageDTO>>() {
                }.getType());
                ArrayList<String> lists = new ArrayList<>();
                ArrayList<String> nameList = new ArrayList<>();

                for (FileStorageDTO fileStorageDTO : fileStorageDTOList
                ) {
                    lists.add(fileStorageDTO.getFileId());
                    nameList.add(fileStorageDTO.getName());
                    //存放材料ID
                    fileIds.add(fileStorageDTO.getFileId());
                    //存放上传的材料对象
                    DeclareFileDTO declareFileDTO = new DeclareFileDTO();
                    declareFileDTO.setFileId(fileStorageDTO.getFileId());
                    declareFileDTO.setFileName(fileStorageDTO.getName());
                    // The extension is the text after the last dot of the URL: "dir/report.pdf"
                    // splits to ["dir/report", "pdf"] and gives ".pdf". A URL with no dot gives a
                    // one-element array, so the whole URL follows the dot.
                    String[] strArray = fileStorageDTO.getFileUrl().split("\\.");
                    int suffixIndex = strArray.length - 1;
                    declareFileDTO.setFileExt("." + strArray[suffixIndex]);
                    declareFileDTOList.add(declareFileDTO);
                }
                // The count of this pick replaces any earlier pending count; the refresh message
                // adds it to uploadSucCount once.
                curChooseCount = fileStorageDTOList.size();
                addFileResult(lists, nameList);

            }
            //选中证照
        } else if (requestCode == REQUEST_CODE_LICENCE_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                List<LincenseEntityDTO> fileStorageDTOList = GsonUtil.jsonToBean(data.getStringExtra("KEY_DATA"),
                        new TypeToken<List<LincenseEntityDTO>>() {
                        }.getType());
                ArrayList<String> lists = new ArrayList<>();
                ArrayList<String> nameList = new ArrayList<>();
                for (LincenseEntityDTO fileStorageDTO : fileStorageDTOList
                ) {
                    lists.add(fileStorageDTO.getLicenseId());
                    nameList.add(fileStorageDTO.getLicenseName());
                    //存放材料ID
                    fileIds.add(fileStorageDTO.getLicenseId());
                    //存放上传的材料对象
                    DeclareFileDTO declareFileDTO = new DeclareFileDTO();
                    declareFileDTO.setFileId(fileStorageDTO.getLicenseId());
                    declareFileDTO.setFileName(fileStorageDTO.getLicenseName());
                    declareFileDTOList.add(declareFileDTO);

                    //存放制证文件记录
                    DeclareCertificateFileParams declareCertificateFileParams = new DeclareCertificateFileParams();
                    declareCertificateFileParams.setCategory(fileStorageDTO.getCategory());
                    // The licence id is the certificate identifier, which is what the delete
                    // handler matches on.
                    declareCertificateFileParams.setCertificateIdentifier(fileStorageDTO.getLicenseId());
                    declareCertificateFileParams.setCertificateName(fileStorageDTO.getLicenseName());
                    declareCertificateFileParams.setSystemName(getAppName(mActivity));
                    declareCertificateFileParams.setContent(fileStorageDTO.getContent());
                    certificateFileList.add(declareCertificateFileParams);

                }
                curChooseCount = fileStorageDTOList.size();
                addFileResult(lists, nameList);
            }
        } else if (requestCode == 22 || requestCode == AgainsterHelper.REQUEST_CODE_TAKE_PHOTO) {
            //透传拍照时的回调
            if (resultCode == Activity.RESULT_OK) {
                // Request code 22 or the helper's take-photo code, on RESULT_OK, go to the grid,
                // which owns the camera and album result; nothing is forwarded before the grid
                // exists.
                if (photoGridFragment != null) {
                    photoGridFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Looks up inside the inflated root, so it works only after onCreateCustomView has set view.
     */
    private View findViewById(int id) {
        return view.findViewById(id);
    }

    /**
     * Attaches three handlers: the chooser opens a picker for curChooseWay, the way text opens the
     * way list, and the arrow row collapses or expands the file list.
     */
    private void bindViews() {

        chooseFileRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断上传方式以作出选择不同的文件
                int callBackExtraParam = Integer.valueOf(position) - 1;
                //从材料库选择
                if (curChooseWay.equals(UPLOAD) || curChooseWay.equals(UPLOAD_AND_PAPER)) {
                    // callBackExtraParam is the zero-based item index: position "3" sends 2. The
                    // request code rides in the URI so the picked entries come back to
                    // onActivityResult; the router callback's result is not used.
                    String uri = "ACComponentItemMaterial://method/startMaterialSelectListActivityExtra?size=" + Long.MAX_VALUE + "&callBackExtraParam=" +
                            callBackExtraParam + "&requestCode=" + REQUEST_CODE_MATERIAL_SELECT;

                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean data = result.getData();
                        }
                    });

                    //从证照选择
                } else if (curChooseWay.equals(LICENSE)) {
                    // Licence and agent-licence pickers both reply with
                    // REQUEST_CODE_LICENCE_SELECT.
                    String uri = "ACComponentItemEcezt://method/startLicencesSelectListActivityExtra?callBackExtraParam=" +
                            callBackExtraParam + "&requestCode=" + REQUEST_CODE_LICENCE_SELECT;
                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean data = result.getData();
                        }
                    });

                    //代办人证照选择
                } else if (curChooseWay.equals(AGENT_LICENSE)) {
                    String uri = "ACComponentItemEcezt://method/SelectAgentLicenseDataActivity?callBackExtraParam=" +
                            callBackExtraParam + "&requestCode=" + REQUEST_CODE_LICENCE_SELECT;
                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri),
                            new RouterCallback<Boolean>() {

                                @Override
                                public void callback(RouterCallback.Result<Boolean> result) {
                                    boolean data = result.getData();
                                }
                            });
                    //电子税票下载材料
                } else if (curChooseWay.equals(EZT_UPLOAD)) {
                    // Tax-ticket picks come back directly in the router callback as JSON, not
                    // through onActivityResult.
                    String uri = "ACComponentItemEcezt://method/selectMaterialList";
                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<String>() {
                        @Override
                        public void callback(RouterCallback.Result<String> result) {
                            String mapJson = result.getData();
                            // The JSON is a map whose values are lists; each element is
                            // re-serialized and parsed as MaterialDetailDTO. A null map becomes
                            // empty, and then the empty lists make addFileResult return at once.
                            Map<String, List<Object>> data = GsonUtil.jsonToBean(mapJson, Map.class);
                            if (data == null) {
                                data = new HashMap<>();
                            }
                            ArrayList<String> lists = new ArrayList<>();
                            ArrayList<String> nameList = new ArrayList<>();
                            for (List<Object> materialDetailDTOList : data.values()) {
                                for (Object object : materialDetailDTOList) {
                                    MaterialDetailDTO materialDetailDTO = GsonUtil.jsonToBean(GsonUtil.getJsonStr(object), MaterialDetailDTO.class);
                                    //电子税票文件
                                    DeclareMaterialFileParams declareEZTMaterilFileParams = new DeclareMaterialFileParams();
                                    declareEZTMaterilFileParams.setMaterialId(materialDetailDTO.getMaterialId());
                                    declareEZTMaterilFileParams.setMaterialName(materialDetailDTO.getMaterialName());
                                    declareEZTMaterilFileParamsList.add(declareEZTMaterilFileParams);

                                    lists.add(materialDetailDTO.getMaterialId());
                                    nameList.add(materialDetailDTO.getMaterialName());
                                    //存放材料ID
                                    fileIds.add(materialDetailDTO.getMaterialId());
                                    //存放上传的材料对象
                                    DeclareFileDTO declareFileDTO = new DeclareFileDTO();
                                    declareFileDTO.setFileId(materialDetailDTO.getMaterialId());
                                    declareFileDTO.setFileName(materialDetailDTO.getMaterialName());
                                    declareFileDTOList.add(declareFileDTO);
                                }
                            }
                            // curChooseCount is the size of the whole tax-ticket list, which also
                            // holds entries from earlier picks and saved data; two saved and one
                            // new give 3.
                            curChooseCount = declareEZTMaterilFileParamsList.size();
                            addFileResult(lists, nameList);


                        }
                    });
                }
            }
        });

        // Lists every save-state entry in a bottom dialog; tapping one applies it through
        // renderChooseView. A null list opens nothing.
        valueTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DictTypeDTO> saveStateList = declareMaterialsDTO.getSaveState();
                if (saveStateList != null) {
                    List<PopItemsBottomDialog.DialogBean> dialogBeans = new ArrayList<>();
                    for (DictTypeDTO dictTypeDTO : saveStateList) {
                        PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                        dialogBean.setText(dictTypeDTO.getDictName());
                        dialogBean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                renderChooseView(dictTypeDTO);
                            }

                        });
                        dialogBeans.add(dialogBean);
                    }
                    PopItemsBottomDialog popItemsBottomDialog = new PopItemsBottomDialog(mActivity, dialogBeans);
                    popItemsBottomDialog.show();
                }
            }
        });

        //展开或收起文件列表
        submitFileArrowDownLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showFile true means the list is visible, so the click hides it and switches to
                // the up arrow.
                if (showFile) {
                    arrowDownFIT.setText(R.string.icon_arrow_up);
                    fileUploadLL.setVisibility(View.GONE);
                } else {
                    arrowDownFIT.setText(R.string.icon_arrow_down);
                    fileUploadLL.setVisibility(View.VISIBLE);
                }
                showFile = !showFile;
            }
        });
    }

    /**
     * 交件信息适配
     *
     * @param dictTypeDTO
     */
    private void renderChooseView(DictTypeDTO dictTypeDTO) {

        // An empty value is ignored, so a missing selection leaves the view unchanged. For any
        // other value the name, key text and curChooseDictyDTO are updated; the layout branch
        // below runs for the online form or for a way that differs from curChooseWay, so
        // re-picking the current way changes nothing else.
        if (TextUtils.isEmpty(dictTypeDTO.getDictValue())) {
            return;
        }
        curChooseDictyDTO = dictTypeDTO;
        valueTV.setText(dictTypeDTO.getDictName());
        valueKeyTV.setText(dictTypeDTO.getDictValue());
        if (dictTypeDTO.getDictValue().equals(ON_LINE_FORM) || !curChooseWay.equals(dictTypeDTO.getDictValue())) {
            // Each applied way starts from a cleared state, with minFileCount 0 and the remark,
            // photo grid and file area hidden; each branch then shows what it needs.
            minFileCount = 0;
            remarkTV.setVisibility(View.GONE);
            remarkTV.setText("");
            view.findViewById(R.id.framelayout_photo_grid).setVisibility(View.GONE);
            submitFileRl.setVisibility(View.GONE);
            if (dictTypeDTO.getDictValue().equals(PAPER)) {
                submitFileRl.setVisibility(View.GONE);
                //是否有文件上传
                uploadWay = false;
                if (this.onClickListener != null) {
                    this.onClickListener.onclick(true, uploadWay, declareMaterialsDTO.getAmount());
                }
            } else if (dictTypeDTO.getDictValue().equals(UPLOAD_AND_PAPER)) {
                remarkTV.setVisibility(View.VISIBLE);
                remarkTV.setText("相应纸质材料请提交至窗口");
                submitFileRl.setVisibility(View.VISIBLE);
                //是否有文件上传
                int count = 0;
                // The listener gets the amount only when coming from a way without uploads, and 0
                // between upload ways: with an amount of 3, paper to upload sends 3, then upload
                // to licence sends 0.
                if (!uploadWay) {
                    count = declareMaterialsDTO.getAmount();
                }
                uploadWay = true;
                this.onClickListener.onclick(true, uploadWay, count);
            } else if (dictTypeDTO.getDictValue().equals(UPLOAD)) {
                minFileCount = 1;
                submitFileRl.setVisibility(View.VISIBLE);
                //是否有文件上传
                int count = 0;
                if (!uploadWay) {
                    count = declareMaterialsDTO.getAmount();
                }
                uploadWay = true;
                this.onClickListener.onclick(false, uploadWay, count);
            } else if (dictTypeDTO.getDictValue().equals(LICENSE) || dictTypeDTO.getDictValue().equals(AGENT_LICENSE)
                    || dictTypeDTO.getDictValue().equals(EZT_UPLOAD)) {
                minFileCount = 1;
                submitFileRl.setVisibility(View.VISIBLE);
                //是否有文件上传
                int count = 0;
                if (!uploadWay) {
                    count = declareMaterialsDTO.getAmount();
                }
                uploadWay = true;
                this.onClickListener.onclick(false, uploadWay, count);
            } else if (dictTypeDTO.getDictValue().equals(PHOTOGRAPH_OR_ALBUM)) {
                minFileCount = 1;
                view.findViewById(R.id.framelayout_photo_grid).setVisibility(View.VISIBLE);
                submitFileRl.setVisibility(View.GONE);
                //是否有文件上传
                uploadWay = false;
                if (this.onClickListener != null) {
                    this.onClickListener.onclick(false, uploadWay, declareMaterialsDTO.getAmount());
                }
            } else if (dictTypeDTO.getDictValue().equals(ONLINE_FORM)) {
                // The online form opens its URL with a fixed title and the position; no file area
                // is shown.
                LinkUtils.handleAdLinks(getActivity(), dictTypeDTO.getUrl(), "在线填表", position);

            }
            // Recorded last so the comparison above sees the previous way.
            curChooseWay = dictTypeDTO.getDictValue();
        }

    }

    /**
     * 设置文件上传事件回调
     *
     * @param onFileUploadListener
     */
    public void setOnFileUploadListener(OnFileUploadListener onFileUploadListener) {
        // Used by the upload paths, their success and failure reports and the delete handler; it
        // may stay null.
        this.onFileUploadListener = onFileUploadListener;
    }

    public OnFileUploadListener getOnFileUploadListener() {
        return onFileUploadListener;
    }

    /**
     * Adds one row per path and uploads only those that exist as local files; others stay listed
     * without an upload. Chooser visibility is decided from the row count before the append: with
     * maxFileCount 3 and two rows, adding a third leaves the chooser visible.
     */
    public void addFileResult(List<String> lists) {
        if (lists == null || lists.size() == 0) {
            return;
        }
        if (maxFileCount > 0) {
            if (mFileResultAdapter.getData().size() >= maxFileCount) {
                chooseFileRootView.setVisibility(View.GONE);
            } else {
                chooseFileRootView.setVisibility(View.VISIBLE);
            }
        }

        List<FileDTO> oldList = mFileResultAdapter.getData();
        List<FileDTO> newList = new ArrayList<>();
        List<File> uploadList = new ArrayList<>();
        for (String path : lists) {
            File file = new File(path);
            FileDTO fileDTO = new FileDTO();
            fileDTO.setFile(file);
            newList.add(fileDTO);
            if (file.exists()) {
                uploadList.add(file);
            }
        }
        // The adapter's own list is appended and passed back through initFileResult, so mFiles
        // follows it.
        oldList.addAll(newList);
        initFileResult(oldList);
        uploadFile(uploadList.toArray(new File[0]));
    }

    /**
     * 结构转换
     * 刷新附件统计
     *
     * @param lists
     */
    private void addFileResult(ArrayList<String> lists, ArrayList<String> nameList) {
        // Builds rows whose path is an id, paired by index with nameList, so nameList needs at
        // least as many names as there are ids. No upload happens; the refresh message counts
        // curChooseCount as submitted.
        if (lists == null || lists.size() == 0 || nameList == null || nameList.size() == 0) {
            return;
        }

        List<FileDTO> oldList = mFileResultAdapter.getData();
        List<FileDTO> newList = new ArrayList<>();
        List<File> uploadList = new ArrayList<>();
        int len = lists.size();
        for (int i = 0; i < len; i++) {
            File file = new File(lists.get(i));
            FileDTO fileDTO = new FileDTO();
            fileDTO.setName(nameList.get(i));
            fileDTO.setFile(file);
            newList.add(fileDTO);
            uploadList.add(file);
        }
        oldList.addAll(newList);
        initFileResult(oldList);
        // Here visibility uses the count after the append: three rows with maxFileCount 3 hide the
        // chooser.
        if (maxFileCount > 0) {
            if (mFileResultAdapter.getData().size() >= maxFileCount) {
                chooseFileRootView.setVisibility(View.GONE);
            } else {
                chooseFileRootView.setVisibility(View.VISIBLE);
            }
        }
        mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
    }

    /**
     * 通过文件ID上传
     *
     * @param lists
     * @param nameList
     */
    private void uploadFileByID(ArrayList<String> lists, ArrayList<String> nameList) {
        // Lists id rows like the overload above, then posts each id to the UPLOAD endpoint.
        // uploadingThreadCount rises by the number of ids and each callback lowers it by one; the
        // whole batch array goes to every success or failure report.
        if (lists == null || lists.size() == 0 || nameList == null || nameList.size() == 0) {
            return;
        }

        if (mFileResultAdapter.getData().size() >= maxFileCount) {
            chooseFileRootView.setVisibility(View.GONE);
        } else {
            chooseFileRootView.setVisibility(View.VISIBLE);
        }
        List<FileDTO> oldList = mFileResultAdapter.getData();
        List<FileDTO> newList = new ArrayList<>();
        List<File> uploadList = new ArrayList<>();
        int len = lists.size();
        for (int i = 0; i < len; i++) {
            File file = new File(lists.get(i));
            FileDTO fileDTO = new FileDTO();
            fileDTO.setName(nameList.get(i));
            fileDTO.setFile(file);
            newList.add(fileDTO);
            uploadList.add(file);
        }
        oldList.addAll(newList);
        initFileResult(oldList);
        if (!uploadEnable) {
            return;
        }
        File[] files = uploadList.toArray(new File[0]);
        if (files == null || files.length == 0) {
            return;
        }
        uploadingThreadCount += files.length;

        if (onFileUploadListener != null) {
            onFileUploadListener.onStart(files);
        }


        for (int i = 0, len1 = lists.size(); i < len1; i++) {
            IDParams idParams = new IDParams();
            idParams.setId(lists.get(i));
            // The id doubles as the row path, so the status lands on the row made above.
            File file = new File(lists.get(i));
            mFileResultAdapter.setUploadStatus(file.getPath(), FileResultAdapter.STATUS_UPLOADING);
            AppHttpUtils
                    .postJson(mActivity, InnochinaServiceConfig.UPLOAD, idParams, new AppHttpResultHandler<Object>() {
                        @Override
                        public void onSuccess(Object result, JsonObject allResult) {
                            if (result != null) {
                                //结构转换
                                DeclareFileDTO declareFileDTO = GsonUtil.jsonToBean(result.toString(), DeclareFileDTO.class);
                                declareFileDTOList.add(declareFileDTO);
                                List<String> fileIdList = new ArrayList<>();
                                fileIdList.add(result.toString());
                                mFileResultAdapter.setUploadFileUrls(Arrays.asList(file), fileIdList);
                            }
                            mFileResultAdapter.setUploadStatus(file.getPath(), FileResultAdapter.STATUS_SUCCESS);
                            onUploadSuccess(files);
                        }

                        @Override
                        public boolean onSysFail(JsonObject allResult) {
                            onUploadFail(files);
                            //上传失败后要更新文件状态
                            mFileResultAdapter.setUploadFileUrl(file.getPath(), "");
                            mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                            return super.onSysFail(allResult);
                        }

                        @Override
                        public void onFail(String message) {
                            onUploadFail(files);
                            //上传失败后要更新文件状态
                            LogUtils.e("test", "onFail 下载线程: " + uploadingThreadCount);
                            mFileResultAdapter.setUploadFileUrl(file.getPath(), "");
                            mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                            super.onFail(message);
                        }
                    });

        }
    }

    /**
     * Built with the no-argument constructor, it handles messages on the looper of the thread that
     * constructs the fragment; upload callbacks post here to redraw the list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_FILE:
                    // Inserting a placeholder at index 0 and removing it again leaves the list
                    // unchanged; the redraw comes from notifyDataSetChanged.
                    FileDTO fileDTO = new FileDTO();
                    File file = new File("");
                    fileDTO.setFile(file);
                    mFileResultAdapter.getData().add(0, fileDTO);
                    mFileResultAdapter.getData().remove(0);
                    mFileResultAdapter.notifyDataSetChanged();
                    //设置上传成功数量
                    uploadSucCount += curChooseCount;
                    submitFileCountTV.setTextColor(mActivity.getResources().getColor(R.color.checkedColor));
                    submitFileCountTV.setText(uploadSucCount + "个材料已提交");
                    arrowDownFIT.setVisibility(View.VISIBLE);
                    submitFileArrowDownLL.setVisibility(View.VISIBLE);
                    //回调刷新主页面顶部材料
                    if (mActivity instanceof OnlineAffairsReceivedFilesActivity) {
                        ((OnlineAffairsReceivedFilesActivity) mActivity).setCount(curChooseCount, 0, true);
                    }
                    // A choice is counted once; later refreshes only redraw the rows.
                    curChooseCount = 0;
                    break;
                case MSG_REFRESH_PHOTO:
                    // Only pictures with a path are passed; a missing id is sent as an empty
                    // string so the url and id lists stay paired by index.
                    if (mPicList != null && mPicList.size() > 0 && photoGridFragment != null) {
                        List<String> picUrlList = new ArrayList<>();
                        List<String> picIDList = new ArrayList<>();
                        for (FileListDTO fileListDTO : mPicList) {
                            if (!TextUtils.isEmpty(fileListDTO.getFilePath())) {
                                picUrlList.add(fileListDTO.getFilePath());
                                if (!TextUtils.isEmpty(fileListDTO.getFileId())) {
                                    picIDList.add(fileListDTO.getFileId());
                                } else {
                                    picIDList.add("");
                                }
                            }
                        }
                        photoGridFragment.addPhotoResult(picUrlList, picIDList);
                    }
                    break;
            }
        }
    };
    /**
     * 拍照或从相册中选择图片的Fragment
     */
    private SubmitFilePhotoFragment photoGridFragment;

    /**
     * 获取文件
     *
     * @param lists
     * @param ids
     */
    public void addFileResult(List<String> lists, List<String> ids) {
        // Lists the paths and uploads the local ones through the single-list overload, then sets
        // each path's url to the id at the same index.
        if (lists == null || lists.size() == 0) {
            return;
        }
        addFileResult(lists);
        List<File> files = new ArrayList<>();
        for (String path : lists) {
            files.add(new File(path));
        }
        mFileResultAdapter.setUploadFileUrls(files, ids);
    }

    /**
     * Creates the adapter with mFiles, which is still null the first time, and overrides its row
     * callbacks: close asks for confirmation and deletes, reupload sends that row's file again,
     * item clicks do nothing. The cap goes to the adapter only when positive.
     */
    private void bindFileResultAdapter() {

        mFileResultAdapter = new FileResultAdapter(mActivity, mFiles) {
            @Override
            public void onCloseClick(View v, final int position) {
                final CustomDialog dialog = new CustomDialog.Builder(mActivity)
                        .setTitle("确认删除该材料吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                List<FileDTO> lists = mFileResultAdapter.getData();
                                // Rows made from ids carry the id as their path. fileIds and
                                // declareFileDTOList are added together, so the entry at the id's
                                // index is removed from both; the certificate and tax-ticket lists
                                // drop their entry with that id. A local file's row has none.
                                String rowId = lists.get(position).getFile().getPath();
                                int idIndex = fileIds.indexOf(rowId);
                                if (idIndex >= 0) {
                                    fileIds.remove(idIndex);
                                    declareFileDTOList.remove(idIndex);
                                }
                                for (int j = 0; j < certificateFileList.size(); j++) {
                                    if (rowId.equals(certificateFileList.get(j).getCertificateIdentifier())) {
                                        certificateFileList.remove(j);
                                        break;
                                    }
                                }
                                for (int j = 0; j < declareEZTMaterilFileParamsList.size(); j++) {
                                    if (rowId.equals(declareEZTMaterilFileParamsList.get(j).getMaterialId())) {
                                        declareEZTMaterilFileParamsList.remove(j);
                                        break;
                                    }
                                }
                                // The row is removed only after the lookups above, because its
                                // path is needed to find the matching entries.
                                lists.remove(position);
                                // Each confirmed deletion lowers uploadSucCount by one, whatever
                                // state the row was in.
                                uploadSucCount--;
                                initFileResult(lists);

                                if (maxFileCount > 0) {
                                    submitFileCountTV.setVisibility(View.VISIBLE);
                                    chooseFileRootView.setVisibility(View.VISIBLE);
                                    // With maxFileCount 3, three rows and uploadSucCount 3,
                                    // deleting one leaves two rows and a count of 2, so the
                                    // chooser returns and the label reads "1个材料待提交" (3 - 2) in
                                    // red.
                                    if (mFileResultAdapter.getData().size() >= maxFileCount && uploadSucCount > 0) {
                                        chooseFileRootView.setVisibility(View.GONE);
                                        submitFileCountTV.setText(uploadSucCount + "个材料已提交");
                                    } else {
                                        chooseFileRootView.setVisibility(View.VISIBLE);
                                        submitFileCountTV.setText(maxFileCount - uploadSucCount + "个材料待提交");
                                        submitFileCountTV.setTextColor(mActivity.getResources().getColor(R.color.red));
                                    }

                                    // The host counter is called with (1, 0, false), the
                                    // counterpart of the refresh message's (count, 0, true).
                                    if (mActivity instanceof OnlineAffairsReceivedFilesActivity) {
                                        ((OnlineAffairsReceivedFilesActivity) mActivity).setCount(1, 0, false);
                                    }

                                } else {
                                    submitFileCountTV.setVisibility(View.GONE);
                                    submitFileArrowDownLL.setVisibility(View.GONE);
                                }
                                if (onFileUploadListener != null) {
                                    // The listener receives the remaining rows.
                                    onFileUploadListener.closeComplete(lists);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .create();
                dialog.show();
            }

            @Override
            public void onItemClick(View v, int position) {
            }

            @Override
            public void onReUpload(View v, int position) {
                List<FileDTO> lists = mFileResultAdapter.getData();
                // The row's file is sent again with a fresh request; the refresh message then
                // redraws the row.
                File file = lists.get(position).getFile();
                uploadFile(new File[]{file});
                mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
            }
        };

        if (maxFileCount > 0) {
            mFileResultAdapter.setMaxCount(maxFileCount);
        }
        mFileResultAdapter.setShowCover(true);
        mFileResultAdapter.setUploadEnable(uploadEnable);
    }

    /**
     * Hands the list to the adapter, redraws, and reads the adapter's list back into mFiles so
     * both refer to what the adapter holds.
     */
    private void initFileResult(List<FileDTO> lists) {
        mFileResultAdapter.setData(lists);
        mFileResultAdapter.notifyDataSetChanged();
        mFiles = mFileResultAdapter.getData();
    }

    /**
     * 重新上传文件
     */
    public void reUpload() {
        // Collects the rows the adapter reports as not uploaded and sends them again as one batch.
        List<FileDTO> notUploadedList = mFileResultAdapter.getNotUploadedList();
        File[] files = new File[notUploadedList.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = notUploadedList.get(i).getFile();
        }
        uploadFile(files);
    }

    /**
     * Sends one upload request per file so each callback updates only its own row.
     * uploadingThreadCount rises by the batch size first and the listener gets one onStart for the
     * batch; each callback reports the whole batch array onward.
     */
    private void uploadFile(File[] files) {
        if (!uploadEnable) {
            return;
        }
        if (files == null || files.length == 0) {
            return;
        }
        uploadingThreadCount += files.length;

        if (onFileUploadListener != null) {
            onFileUploadListener.onStart(files);
        }
        for (final File file : files) {
            mFileResultAdapter.setUploadStatus(file.getPath(), FileResultAdapter.STATUS_UPLOADING);
            // A one-element array, so the ids from the response map onto this file alone.
            final File[] uploadFiles = new File[]{file};
            FileUploadUtils.uploadFiles(mActivity, Arrays.asList(uploadFiles), new UploadResultHandler<Object>() {
                @Override
                public boolean onSuccess(Object allResult, List<FileResultDTO> fileResultDTOList) {
                    if (fileResultDTOList != null && fileResultDTOList.size() > 0) {
                        List<String> fileIdList = new ArrayList<>();
                        for (FileResultDTO fileDTO : fileResultDTOList) {
                            fileIdList.add(fileDTO.getFileId());
                        }
                        mFileResultAdapter.setUploadFileUrls(Arrays.asList(uploadFiles), fileIdList);
                        onUploadSuccess(files);
                    } else {
                        // A success without a file result is handled like a failed upload, so the
                        // row can be retried.
                        onUploadFail(files);
                        mFileResultAdapter.setUploadFileUrl(file.getPath(), "");
                        mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                    }
                    return true;
                }

                @Override
                public boolean onSysFail(Object allResult, String code, String message) {
                    onUploadFail(files);
                    //上传失败后要更新文件状态
                    mFileResultAdapter.setUploadFileUrl(file.getPath(), "");
                    mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                    return super.onSysFail(allResult, code, message);
                }

                @Override
                public boolean onFail(Object allResult, String code, String message) {
                    onUploadFail(files);
                    //上传失败后要更新文件状态
                    LogUtils.e("test", "onFail 下载线程: " + uploadingThreadCount);
                    mFileResultAdapter.setUploadFileUrl(file.getPath(), "");
                    mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                    return super.onFail(allResult, code, message);
                }
            });

        }
    }


    /**
     * The lock covers only posting the Runnable; the decrement and listener calls run on the UI
     * thread. Example: three files raise the counter to 3; the first two successes bring it to 1
     * and send onComplete, and the third reaches 0 and sends onAllComplete if the adapter reports
     * every row uploaded, otherwise onComplete.
     */
    private void onUploadSuccess(final File[] files) {
        synchronized (lock) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadingThreadCount--;
                    LogUtils.e("test", "onUploadSuccess 下载线程: " + uploadingThreadCount);

                    if (uploadingThreadCount <= 0 && mFileResultAdapter.isAllUpload()) {
                        if (onFileUploadListener != null) {
                            onFileUploadListener.onAllComplete(mFiles);
                        }
                    } else {
                        if (onFileUploadListener != null) {
                            onFileUploadListener.onComplete(files);
                        }
                    }
                    mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                }
            });
        }
    }

    /**
     * Lowers the counter under the lock on the callback's own thread, not through the UI thread,
     * then reports the batch with onError.
     */
    private void onUploadFail(File[] files) {
        synchronized (lock) {
            uploadingThreadCount--;
            if (onFileUploadListener != null) {
                onFileUploadListener.onError(files);
            }
        }
    }

    /**
     * 是否在上传中
     *
     * @return
     */
    public boolean isUploading() {
        // True while some request of a batch has not called back yet.
        return uploadingThreadCount > 0;
    }


    /**
     * 是否全部上传成功
     *
     * @return
     */
    public boolean isAllUploadSuccess() {
        // Needs both the adapter to report every row uploaded and no request still open.
        return mFileResultAdapter.isAllUpload() && uploadingThreadCount <= 0;
    }

    /**
     * Counts listed rows, uploaded or not.
     */
    public int getFileSize() {
        return mFileResultAdapter.getData().size();
    }

    public FileResultAdapter getFileResultAdapter() {
        return mFileResultAdapter;
    }

    /**
     * 设置最大允许文件数量
     *
     * @param maxFileCount
     */
    public void setMaxFileCount(int maxFileCount) {
        // A value set before the view is created is replaced by the item's amount in initView, and
        // the adapter's cap is not changed here.
        this.maxFileCount = maxFileCount;
    }

    /**
     * 设置文件是否允许上传
     *
     * @param uploadEnable
     */
    public void setUploadEnable(boolean uploadEnable) {
        // Stored for later uploads and pushed to the adapter when it exists; before that,
        // bindFileResultAdapter passes the stored value.
        this.uploadEnable = uploadEnable;
        if (mFileResultAdapter != null) {
            mFileResultAdapter.setUploadEnable(uploadEnable);
        }
    }

    /**
     * Events in order: onStart once per batch, then per request onComplete, or onAllComplete when
     * nothing is open and every row is uploaded, or onError on failure; closeComplete follows a
     * confirmed deletion.
     */
    public interface OnFileUploadListener {
        /**
         * 文件上传开始事件
         */
        void onStart(File[] files);

        /**
         * 文件上传完成事件
         */
        void onComplete(File[] files);

        /**
         * 文件上传全部完成事件
         */
        void onAllComplete(List<FileDTO> files);

        /**
         * 移除指定材料
         */
        void closeComplete(List<FileDTO> files);

        /**
         * 文件上传失败事件
         */
        void onError(File[] files);
    }

    /**
     * 根据交件方式文件上传状态
     */
    public interface WayOnclickListener {
        /**
         * @param isPaper   是否纸质材料
         * @param uploadWay 是否电子材料
         *                  <p>
         *                  0 0  其他
         *                  0 1  照片或扫描电子件
         *                  1 0  现场提交纸质材料
         *                  1 1  网上提交+现场提交纸质
         * @param uploadLeastCount 至少上传材料数
         */
        void onclick(boolean isPaper, boolean uploadWay, int uploadLeastCount);
    }

    /**
     * Receives the flags from renderChooseView for each applied way.
     */
    public void setWayOnclickListener(WayOnclickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 校验
     *
     * @return
     */
    public DeclareMaterialsParams getDeclareMaterialsParams(boolean saveTip) {
        //判断交件方式是否合法
        if (curChooseDictyDTO != null &&
                (curChooseDictyDTO.getDictValue().equals(UPLOAD) || curChooseDictyDTO.getDictValue().equals(LICENSE) ||
                        curChooseDictyDTO.getDictValue().equals(AGENT_LICENSE) || curChooseDictyDTO.getDictValue().equals(EZT_UPLOAD))) {
            // The checks apply only when saveTip is true; with false the params are built whatever
            // the counts. For id-based ways fileIds must reach a positive maxFileCount and
            // minFileCount: an amount of 3 with two ids shows the toast and returns null.
            // curChooseDictyDTO's value is never empty here, since renderChooseView assigns it
            // only after its empty check.
            if ((maxFileCount > 0 && fileIds.size() < maxFileCount && saveTip) ||
                    (fileIds.size() < minFileCount && saveTip)) {
                ToastUtils.show(mActivity, "请提交完整相关材料~");
                return null;
            }
        }
        if (curChooseDictyDTO != null && curChooseDictyDTO.getDictValue().equals(PHOTOGRAPH_OR_ALBUM)) {
            // The photo way counts the grid's uploaded photos against minFileCount, which is 1 for
            // this way.
            if (photoGridFragment.getPhotoResultAdapter().getUploadList().size() < minFileCount && saveTip) {
                ToastUtils.show(mActivity, "请提交完整相关材料~");
                return null;
            }
        }
        DeclareMaterialsParams declareMaterialsParams = new DeclareMaterialsParams();
        declareMaterialsParams.setMaterialId(declareMaterialsDTO.getMaterialId());
        declareMaterialsParams.setAmount(declareMaterialsDTO.getAmount());
        declareMaterialsParams.setName(declareMaterialsDTO.getName());
        // The way's value comes from the key text set in renderChooseView, so it matches
        // curChooseDictyDTO.
        declareMaterialsParams.setSaveState(valueKeyTV.getText().toString());
        // fileIds goes out for every way; the way-specific list below is attached for the upload,
        // upload-and-paper, licence, agent licence, photo and tax-ticket ways, and paper or online
        // form add nothing more.
        declareMaterialsParams.setFileIds(fileIds);
        if (curChooseWay.equals(UPLOAD) || curChooseWay.equals(UPLOAD_AND_PAPER)) {
            declareMaterialsParams.setFiles(declareFileDTOList);
        } else if (curChooseWay.equals(LICENSE) || curChooseWay.equals(AGENT_LICENSE)) {
            declareMaterialsParams.setCertificateFile(certificateFileList);
        } else if (curChooseWay.equals(PHOTOGRAPH_OR_ALBUM)) {
            declareMaterialsParams.setPicList(photoGridFragment.getPhotoResultAdapter().getUploadFileListDTO());

        } else if (curChooseWay.equals(EZT_UPLOAD)) {
            declareMaterialsParams.setEztMaterialFile(declareEZTMaterilFileParamsList);
        }
        return declareMaterialsParams;
    }

    /**
     * 获取当前应用的名称
     */
    private static synchronized String getAppName(Context context) {
        // Reads the application label resource of this package; any failure, such as a label
        // without a resource id, returns an empty string.
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            int id = pi.applicationInfo.labelRes;
            versionName = context.getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return versionName;
    }
}
