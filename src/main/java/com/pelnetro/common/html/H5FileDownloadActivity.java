/*
 * Shows a file offered by a web page and lets the user download it, open it or share it. The
 * static starter packs url, contentDisposition and mimeType into the intent. The file name comes
 * from H5FileDownloadUtil.getFileName and the local path comes from its download directory, so
 * this screen and the utility look at the same file. Download progress arrives through the
 * listener on a network thread. mHandler relays it to the main thread as one of three message
 * codes, which show or cancel the loading dialog and refresh the buttons.
 */
package com.pelnetro.common.html;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.FileUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.common.view.LoadingDialog;

import java.io.File;

/**
 * WebView 文档下载
 */

public class H5FileDownloadActivity extends CommonActivity implements View.OnClickListener {
    private FontIconText right_fit;
    private ImageView mImgFileType;
    private TextView mTvFileName;
    private Button mBtnOpen;
    private Button mBtnDownload;
    /**
     * Raw header value from the intent, used to derive the file name and scanned for extensions to
     * pick the type icon.
     */
    private String contentDisposition;//文件输出描述
    private String mimeType;//文档类型
    private String url;
    private H5FileDownloadUtil fileDownUtil;
    /**
     * Expected local copy at download directory plus "/" plus fileName; it may not exist yet, and
     * setFileStatus checks it again after each successful download.
     */
    private File file;//文件对象
    private String fileName;//文件名称
    LoadingDialog loadingDialog;

    /**
     * Message what codes passed from the download listener to mHandler; they only need to be
     * distinct within that handler.
     */
    public static final int FILE_DOWN_LOADING = 13;  //文件开始加载
    public static final int FILE_DOWN_SUCCESS = 14;  //文件下载成功
    public static final int FILE_DOWN_FAIL = 15;  //文件下载失败

    /**
     * Any extra may be null; a null or empty contentDisposition yields an empty file name and no
     * type icon.
     */
    public static void startActivity(Activity context, String url, String contentDisposition, String mimeType) {
        Intent intent = new Intent(context, H5FileDownloadActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("contentDisposition", contentDisposition);
        intent.putExtra("mimeType", mimeType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_file_download, R.layout.layout_toolbar_normal);
        setCenterTitle("文件详情");
        // initView must run before initData, because initData ends in setFileStatus, which writes
        // to the buttons and the name view.
        initView();
        initData();
    }


    private void initData() {
        url = getIntent().getStringExtra("url");
        contentDisposition = getIntent().getStringExtra("contentDisposition");
        mimeType = getIntent().getStringExtra("mimeType");
        // Listener callbacks come from OkHttp's background thread, so each one only posts a
        // message code. The File passed to onSuccess is ignored because the field already points
        // to the same path.
        fileDownUtil = new H5FileDownloadUtil(mCommonActivity, new H5FileDownloadListener() {
            @Override
            public void onStart() {
                mHandler.sendEmptyMessage(FILE_DOWN_LOADING);
            }

            @Override
            public void onFailure() {
                mHandler.sendEmptyMessage(FILE_DOWN_FAIL);
            }

            @Override
            public void onSuccess(File file) {
                mHandler.sendEmptyMessage(FILE_DOWN_SUCCESS);
            }
        });
        fileName = fileDownUtil.getFileName(contentDisposition, mimeType);
        String fileDirPath = H5FileDownloadUtil.getFileDirPath(mCommonActivity);//文件下载的路径
        // With an empty file name this is the directory path plus a slash, which isFile reports as
        // false, so the download button is shown.
        final String filePath = fileDirPath + "/" + fileName;
        file = new File(filePath);
        setFileStatus();
        // The guard is needed because setFileTypeImg calls contains on contentDisposition, which
        // would throw on a null extra.
        if (!TextUtils.isEmpty(contentDisposition)) {
            // 文件类型
            setFileTypeImg();
        }
    }

    /**
     * 显示文件下载状态
     */
    private void setFileStatus() {
        // isFile rather than exists, so a directory at that path counts as missing.
        if (file.isFile()) {
            //文件存在
            setFileExistView(file);
        } else {
            mBtnDownload.setVisibility(View.VISIBLE);
            mBtnOpen.setVisibility(View.GONE);
            mTvFileName.setText(fileName);
        }
    }

    /**
     * Shows the name with a readable size and swaps the download button for the open button.
     */
    private void setFileExistView(File file) {
        //文件存在
        long fileSize = 0;
        if(file.isFile()) {
            fileSize = file.length();
        }
        String fileSizeStr = FileUtil.getReadableFileSize(fileSize);
        mTvFileName.setText(fileName + "(" + fileSizeStr + ")");
        mBtnDownload.setVisibility(View.GONE);
        mBtnOpen.setVisibility(View.VISIBLE);
    }

    /**
     * 文件类型
     */
    private void setFileTypeImg() {
        //png jpg gif 图片类型
        if (contentDisposition.contains(".gif") || contentDisposition.contains(".jpg")
                || contentDisposition.contains(".jpeg") || contentDisposition.contains(".png")) {
            // The checks run in order and the first match wins, by substring anywhere in the raw
            // header. "report.docx" contains ".doc" and gets the word icon, and "x.png.pdf" gets
            // the image icon because the image test comes first.
            mImgFileType.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_b_image));
        } else if (contentDisposition.contains(".pdf")) {
            mImgFileType.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_b_pdf));
        } else if (contentDisposition.contains(".xls") || contentDisposition.contains(".xlsx")) {
            mImgFileType.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_b_excel));
        } else if (contentDisposition.contains(".doc") || contentDisposition.contains(".docx")) {
            mImgFileType.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_b_word));
        } else if (contentDisposition.contains(".ppt") || contentDisposition.contains(".pptx")) {
            mImgFileType.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_b_ppt));
        } else if (contentDisposition.contains(".wav") || contentDisposition.contains(".mp3")) {
            mImgFileType.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_b_music));
        } else if (contentDisposition.contains(".txt")) {
            mImgFileType.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_b_txt));
        } else {
            mImgFileType.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_b_default));
        }
    }

    private void initView() {
        right_fit = (FontIconText) findViewById(R.id.right_fit);
        mImgFileType = (ImageView) findViewById(R.id.img_file_type);
        mTvFileName = (TextView) findViewById(R.id.tv_file_name);
        mBtnOpen = (Button) findViewById(R.id.btn_open);
        mBtnDownload = (Button) findViewById(R.id.btn_download);
        mBtnOpen.setOnClickListener(this);
        mBtnDownload.setOnClickListener(this);
        // The toolbar's right icon shows a share glyph; tapping it shares the file, downloading it
        // first if it is absent.
        right_fit.setOnClickListener(this);
        right_fit.setText(R.string.icon_share);
        right_fit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Routes the toolbar back action to the normal back handling.
     */
    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Download opens the file once it is saved (isShare false), and open uses the path
        // computed in initData. Share goes through openDownloadFile, which shares a local copy or
        // downloads and then shares.
        if (v.getId() == R.id.btn_download) {
            fileDownUtil.downloadFile(url, fileName, false);
        } else if (v.getId() == R.id.btn_open) {
            fileDownUtil.openFile(file);
        } else if (v.getId() == R.id.right_fit) {
            fileDownUtil.openDownloadFile(fileName, url, true);
        }
    }

    /**
     * Created during field initialization on the main thread, so it runs on the main looper and
     * may touch views and dialogs.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FILE_DOWN_LOADING) {
                // A late onStart after the activity is gone must not show a dialog on a destroyed
                // window.
                if (!isDestroyed()) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(mCommonActivity, "正在加载...");
                    }
                    // The dialog gives up after 60000 ms, that is 60 s, even if no success or
                    // failure message arrives.
                    loadingDialog.setAutoDismissTime(60000L);
                    Animation animation = AnimationUtils.loadAnimation(mCommonActivity, R.anim.rotation);
                    loadingDialog.imageView.startAnimation(animation);
                    loadingDialog.show();
                }
            } else if (msg.what == FILE_DOWN_SUCCESS) {
                // Success re-runs setFileStatus, so the saved file shows its size and the open
                // button replaces the download button.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                // 设置FileStatus
                setFileStatus();

            } else if (msg.what == FILE_DOWN_FAIL) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                ToastUtils.show(mCommonActivity, "下载失败");
            }
        }
    };

}
