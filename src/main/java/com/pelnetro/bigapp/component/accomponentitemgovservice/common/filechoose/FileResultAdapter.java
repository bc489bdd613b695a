/*
 * A list adapter for attached files that tracks each file's upload progress in two maps keyed by
 * local path: one from path to uploaded URL and one from path to status code. convert draws each
 * row's progress, success or failure state from the status map and routes delete and retry clicks
 * to overridable hook methods. setData loads items, marking those not on disk as already uploaded
 * with their path as URL. Upload callers record results through setUploadFileUrl, and the getters
 * then build lists or comma-joined strings from the items whose paths have URLs.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.common.filechoose;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.FileDTO;
import com.pelnetro.innochina.core.entity.dto.FileListDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件管理适配器
 */
public class FileResultAdapter extends BaseQuickAdapter<FileDTO, BaseViewHolder> {
    /**
     *  上传中
     */
    public static final int STATUS_UPLOADING = 0;

    /**
     *  成功
     */
    public static final int STATUS_SUCCESS = 1;

    /**
     *  失败
     */
    public static final int STATUS_FAIL = 2;

    private Context mContext;
    // 最大可选择数量，默认为5
    private int mMaxCount = 5;
    // 上传按钮
    private int addResId;

    private String hint;

    // 是否显示添加按钮
    private Boolean isAddIcon = true;

    //本地路径->上传服务器路径
    private Map<String, String> urlMap = new HashMap<String, String>();

    //本地路径->上传状态(0、上传中，1、完成，2、失败)
    private Map<String, Integer> statusMap = new HashMap<String, Integer>();

    private boolean showCover = false;

    //可上传
    private boolean uploadEnable = true;

    public FileResultAdapter(Context context, List<FileDTO> fileResults) {
        super(R.layout.item_file_upload, fileResults);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileDTO item) {
        // Captured at bind time, so the click hooks receive the position this row had when it was
        // last bound.
        final int position = helper.getLayoutPosition();
        helper.setText(R.id.item_doc_upload_title, item.getName());
        helper.setVisible(R.id.upload_del, true);
        // A path with no recorded status counts as a success here, so a freshly added row shows
        // the success icon.
        int status = getUploadStatus(item.getFile().getPath());
        // Status values outside 0 to 2 leave the recycled view's visibilities as they were.
        switch (status) {
            case STATUS_UPLOADING:
                helper.getView(R.id.upload_success).setVisibility(View.GONE);
                helper.getView(R.id.re_upload_btn).setVisibility(View.GONE);
                helper.getView(R.id.re_upload_fit).setVisibility(View.GONE);
                helper.getView(R.id.upload_ing).setVisibility(View.VISIBLE);
                Animation a = AnimationUtils.loadAnimation(mContext, R.anim.loading);
                ImageView imageLoading = (ImageView) helper.getView(R.id.upload_ing_iv);
                imageLoading.startAnimation(a);
                break;
            case STATUS_SUCCESS:
                helper.getView(R.id.upload_success).setVisibility(View.VISIBLE);
                helper.getView(R.id.re_upload_btn).setVisibility(View.GONE);
                helper.getView(R.id.re_upload_fit).setVisibility(View.GONE);
                helper.getView(R.id.upload_ing).setVisibility(View.GONE);
                break;
            case STATUS_FAIL:
                helper.getView(R.id.re_upload_btn).setVisibility(View.VISIBLE);
                helper.getView(R.id.re_upload_fit).setVisibility(View.VISIBLE);
                helper.getView(R.id.upload_success).setVisibility(View.GONE);
                helper.getView(R.id.upload_ing).setVisibility(View.GONE);
                break;
        }
        helper.setOnClickListener(R.id.upload_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These hooks have empty bodies, so clicks do nothing unless a subclass overrides
                // them.
                onCloseClick(v, position);
            }
        });
        helper.setOnClickListener(R.id.re_upload_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReUpload(v, position);
            }
        });
        helper.setOnClickListener(R.id.re_upload_fit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReUpload(v, position);
            }
        });
    }

    public void setMaxCount(int maxCount) {
        this.mMaxCount = maxCount;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setData(List<FileDTO> data) {
        // Creates a list first so the calls below always have one to work on.
        if (getData() == null) {
            setNewData(new ArrayList<FileDTO>());
        }
        // Otherwise the adapter's own list is emptied and refilled in place, keeping its
        // reference.
        if (data != getData()) {
            //传入的是同一个list对象时不能清空，否则数据会丢失
            getData().clear();
            if (data != null && data.size() > 0) {
                getData().addAll(data);
            }
        }

        //处理本地不存在的文件数据
        if (getData() != null) {
            for (FileDTO fileResultDTO : getData()) {
                // A missing local file is treated as a remote entry that is already uploaded: an
                // absent "/files/a.pdf" maps to itself unless a URL is already recorded, and its
                // status becomes success.
                if (fileResultDTO != null&&!fileResultDTO.getFile().exists()) {
                    //比如网络获取到的数据，路径直接当成上传后的地址
                    String url = urlMap.get(fileResultDTO.getFile().getPath());
                    if (TextUtils.isEmpty(url)) {
                        setUploadFileUrl(fileResultDTO.getFile().getPath(), fileResultDTO.getFile().getPath());
                    }
                    setUploadStatus(fileResultDTO.getFile().getPath(), STATUS_SUCCESS);//设置对应都是成功的
                }
            }
        }

    }


    public void setUploadFileUrls(List<File> files, List<String> urls) {
        if (null == files || null == urls) {
            return;
        }
        // Files and URLs are paired by index, so urls must have at least as many entries as files;
        // any extra URLs are ignored.
        for (int i = 0; i < files.size(); i++) {
            setUploadFileUrl(files.get(i).getPath(), urls.get(i));
        }
    }

    public void setUploadFileUrl(String localPath, String url) {
        // An empty or null URL counts as a failed upload; the mapping is dropped so the file shows
        // up again in getNotUploadedList.
        if (TextUtils.isEmpty(url)) {
            urlMap.remove(localPath);
            //设置失败
            setUploadStatus(localPath, STATUS_FAIL);
        } else {
            urlMap.put(localPath, url);
            //设置成功
            setUploadStatus(localPath, STATUS_SUCCESS);
        }
    }

    /**
     * 是否都上传完成了
     */
    public boolean isAllUpload() {
        // Uses getUploadStatus, so files that never received a status count as done, and an empty
        // list returns true.
        if (null != getData()) {
            for (FileDTO fileDTO : getData()) {
                int status=getUploadStatus(fileDTO.getFile().getPath());
                if (status!=STATUS_SUCCESS) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 本地文件未上传完成的列表
     */
    public List<FileDTO> getNotUploadedList() {
        List<FileDTO> list = new ArrayList<FileDTO>();
        if (null != getData()) {
            for (FileDTO fileDTO : getData()) {
                //没有上传地址的
                String url = urlMap.get(fileDTO.getFile().getPath());
                // This goes by URL presence rather than status, so both files still uploading and
                // failed files appear here.
                if (TextUtils.isEmpty(url)) {
                    list.add(fileDTO);
                }
            }
        }
        return list;
    }

    /**
     * 已经上传完成的列表
     */
    public List<String> getUploadList() {
        List<String> list = new ArrayList<String>();
        if (null != getData()) {
            for (FileDTO fileDTO : getData()) {
                //已经上传完成的
                String url = urlMap.get(fileDTO.getFile().getPath());
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }
        }
        return list;
    }

    /**
     * 已经上传完成的列表
     * @return List
     */
    public List<FileListDTO> getUploadFileListDTO() {
        List<FileListDTO> fileListDTOList = new ArrayList<>();
        if (null != getData()) {
            for (FileDTO fileDTO : getData()) {
                //已经上传完成的
                String url = urlMap.get(fileDTO.getFile().getPath());
                if (!TextUtils.isEmpty(url)) {
                    FileListDTO fileListDTO = new FileListDTO();
                    fileListDTO.setFileId(url);
                    fileListDTO.setFileName(fileDTO.getName());
                    // File.length returns 0 for paths not on disk, so remote entries loaded
                    // through setData report size 0.
                    fileListDTO.setSize(fileDTO.getFile().length());
                    fileListDTOList.add(fileListDTO);
                }
            }
        }
        return fileListDTOList;
    }

    /**
     * 上传文件的列表（注意是本地的，不是url！未上传完成，正在上传和上传完成的都一起返回了）
     * @return List
     */
    public List<FileListDTO> getAllFileListDTO() {
        List<FileListDTO> fileListDTOList = new ArrayList<>();
        if (null != getData()) {
            for (FileDTO fileDTO : getData()) {
                FileListDTO fileListDTO=new FileListDTO();
                // Every item is included with its local path; the fileId is set only once a URL is
                // known.
                fileListDTO.setFilePath(fileDTO.getFile().getPath());
                String url = urlMap.get(fileDTO.getFile().getPath());
                if (!TextUtils.isEmpty(url)) {
                    fileListDTO.setFileId(url);
                }
                fileListDTOList.add(fileListDTO);
            }
        }
        return fileListDTOList;
    }

    /**
     * 已上传文件的url，以逗号分隔
     * @return
     */
    public String getUploadListStr() {
        StringBuilder sb = new StringBuilder();
        if (null != getData()) {
            for (FileDTO fileDTO : getData()) {
                //已经上传完成的
                String url = urlMap.get(fileDTO.getFile().getPath());
                if (!TextUtils.isEmpty(url)) {
                    // Separators go only between entries, so URLs "u1" and "u2" give "u1,u2", and
                    // items without URLs leave no empty slot.
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(url);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 注意这个是本地的，不是获得url，如果要获取url，请用getUploadListStr
     * @return
     */
    public String getAllListStr() {
        StringBuilder sb = new StringBuilder();
        if (null != getData()) {
            for (FileDTO fileDTO : getData()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(fileDTO.getFile().getPath());
            }
        }
        return sb.toString().replaceAll(":/","://");
    }

    /**
     * 设置上传的状态（0、上传中，1、完成，2、失败）
     * @param path
     * @param statusCode
     */
    public void setUploadStatus(String path, int statusCode) {
        statusMap.put(path, statusCode);
    }

    /**
     * 本地文件的上传状态（0、上传中，1、完成，2、失败），未记录时视为完成
     * @param path
     */
    public int getUploadStatus(String path) {
        // An unrecorded path reports success; stored codes are returned unchanged.
        Object code = statusMap.get(path);
        if (null == code) {
            return STATUS_SUCCESS;
        }
        return Integer.valueOf(code.toString());
    }

    /**
     * 拿真实状态，未记录时返回-1
     * @param path
     * @return
     */
    public int getUploadStatusReal(String path) {
        // The -1 lets callers tell an unrecorded path apart from a recorded success.
        Object code = statusMap.get(path);
        if (null == code) {
            return -1;
        }
        return Integer.valueOf(code.toString());
    }


    //删除或者取消点击
    public void onCloseClick(View view, int position) {

    }

    // 重新上传点击
    public void onReUpload(View view, int position) {

    }

    //点击主体
    public void onItemClick(View view, int position) {

    }

    public void setUploadEnable(boolean uploadEnable) {
        this.uploadEnable = uploadEnable;
    }


    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

}
