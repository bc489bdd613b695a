/*
 * Backs a draggable photo grid that shows picked image files, tracks their upload state, and can
 * end with an "add" tile. The File list lives in the parent adapter; two maps keyed by
 * File.getPath() hold the remote URL and the upload status of each entry. Callers set the list
 * with setData, then report results through setImageUrl or setUploadStatus. getCustomView reads
 * both maps to draw each cell's overlays. The getters turn the same maps into URL strings or
 * FileListDTO lists for submission. Local files are shown with UniversalImageLoaderUtils; remote
 * paths are loaded by Glide with request headers.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector.photo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.pelnetro.common.R;
import com.pelnetro.common.http.HeaderParamsInits;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.draggridview.DragGridViewAdapter;
import com.pelnetro.innochina.core.entity.dto.FileListDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoResultAdapter extends DragGridViewAdapter<File> {
    public static final int STATUS_UPLOADING = 0;//上传中
    public static final int STATUS_SUCCESS = 1;//上传成功
    public static final int STATUS_FAIL = 2;//上传失败

    /**
     * Upper bound on grid cells, and the add tile counts toward it, so with 5 the add tile
     * vanishes once 5 photos are present.
     */
    private int mMaxCount = 5;
    private Context mContext;
    private Boolean isAddIcon = true;
    /**
     * Maps File.getPath() to the URL returned for that entry; an absent or empty value means the
     * entry has no usable URL yet.
     */
    private Map<String, String> urlMap = new HashMap<>();
    /**
     * Maps File.getPath() to one of the STATUS_ constants; an absent key is read as success by
     * getUploadStatus and as -1 by getUploadStatusReal.
     */
    private Map<String, Integer> statusMap = new HashMap<>();
    private boolean showCover = false;
    //是否显示uploading等状态
    private boolean uploadEnable = true;
    private int addResId;

    private String hint;

    /**
     * Passing id 0 makes getCustomView fall back to R.layout.upload_order_evaluate for the add
     * tile. A null list is replaced through setData, which creates an empty backing list.
     */
    public PhotoResultAdapter(Context context, List<File> data,int id) {
        super(data);
        if (data == null) {
            setData(new ArrayList<File>());
        }
        this.mContext = context;
        addResId=id;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public int getMaxCount() {
        return mMaxCount;
    }
    public void setIsAddIcon(Boolean isAddIcon) {
        this.isAddIcon = isAddIcon;
    }

    @Override
    public int getCount() {
        if (!isAddIcon) {
            if (getDataList() == null) {
                return 0;
            } else {
                return getDataList().size() < mMaxCount ? getDataList().size() : mMaxCount;
            }
        } else {
            if (getDataList() == null) {
                return 1;
            } else {
                return getDataList().size() + 1 < mMaxCount ? getDataList().size() + 1 : mMaxCount;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the File; callers must use getDataList().get(position)
        // for the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<File> extraData) {
        if (getDataList() == null) {
            setDataList(new ArrayList<File>());
        }
        // When the caller passes the adapter's own list back, clearing it first would also empty
        // the source, so the copy is skipped and only the status pass below runs.
        if (extraData != getDataList()) {
            getDataList().clear();
            if (extraData != null && extraData.size() > 0) {
                getDataList().addAll(extraData);
            }
        }
        //数据初始化的时候，初始化状态
        if (getDataList() != null) {
            for (File file : getDataList()) {
                // A path with no file on disk is treated as a remote image already on the server.
                // Its path is kept as its URL unless one is already set, and it is marked
                // successful.
                if (file != null && !file.exists()) {
                    String url = urlMap.get(file.getPath());

                    if (TextUtils.isEmpty(url)) {
                        setImageUrl(file.getPath(), file.getPath());
                    }
                    setUploadStatus(file.getPath(), STATUS_SUCCESS);
                }
            }
        }
    }

    /**
     * Pairs the two lists by index, so urlList must be at least as long as fileList.
     */
    public void setImageUrls(List<File> fileList, List<String> urlList) {
        if (fileList == null || urlList == null) {
            return;
        }
        for (int i = 0; i < fileList.size(); i++) {
            setImageUrl(fileList.get(i).getPath(), urlList.get(i));
        }
    }

    public void setImageUrl(String fileName, String url) {
        // An empty URL counts as a failed upload and drops any earlier URL, so the entry shows up
        // again in getNotUploadedList.
        if (TextUtils.isEmpty(url)) {
            urlMap.remove(fileName);
            setUploadStatus(fileName, STATUS_FAIL);
        } else {
            urlMap.put(fileName, url);
            setUploadStatus(fileName, STATUS_SUCCESS);
        }
    }

    /**
     * Entries with no recorded status count as uploaded, and an empty list returns true.
     */
    public boolean isAllUpload() {
        if (getDataList() != null) {
            for (File file : getDataList()) {
                if (getUploadStatus(file.getPath()) != STATUS_SUCCESS) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Chooses entries by the presence of a URL, not by status, so an entry marked STATUS_UPLOADING
     * but already holding a URL is not returned.
     */
    public List<File> getNotUploadedList() {
        List<File> resultList = new ArrayList<>();
        if (getDataList() != null) {
            for (File file : getDataList()) {
                String url = urlMap.get(file.getPath());
                if (TextUtils.isEmpty(url)) {
                    resultList.add(file);
                }
            }
        }
        return resultList;
    }

    public List<String> getUploadList() {
        List<String> resultList = new ArrayList<>();
        if (getDataList() != null) {
            for (File file : getDataList()) {
                String url = urlMap.get(file.getPath());
                if (!TextUtils.isEmpty(url)) {
                    resultList.add(url);
                }
            }
        }
        return resultList;
    }
    /**
     * 获取已上传文件（不包含对象中未上传的数据）
     */
    public List<FileListDTO> getUploadFileListDTO() {
        List<FileListDTO> fileListDTOList = new ArrayList<>();
        if (getDataList() != null) {
            for (File file : getDataList()) {
                String url = urlMap.get(file.getPath());
                if (!TextUtils.isEmpty(url)) {
                    FileListDTO fileListDTO = new FileListDTO();
                    // The fixed query suffix is appended to every URL before it becomes the file
                    // id.
                    fileListDTO.setFileId(url + "?x-oss-process=image/format,jpg");//转成jpg
                    //只解码图片尺寸
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds only the image header is read and no bitmap is
                    // allocated. For a path that does not exist on disk, decoding fails and
                    // outWidth and outHeight are left at -1.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    //获取原图的宽和高
                    fileListDTO.setHeight(options.outHeight);
                    fileListDTO.setWidth(options.outWidth);
                    fileListDTOList.add(fileListDTO);
                }
            }
        }
        return fileListDTOList;
    }

    /**
     * 获取所有文件列表（包括未上传服务器的文件）
     */
    public List<FileListDTO> getAllFileListDTO() {
        List<FileListDTO> fileListDTOList = new ArrayList<>();
        if (getDataList() != null) {
            for (File file : getDataList()) {
                FileListDTO fileListDTO = new FileListDTO();
                fileListDTO.setFilePath(file.getPath());
                String url = urlMap.get(file.getPath());
                if (!TextUtils.isEmpty(url)) {
                    fileListDTO.setFileId(url);
                }
                fileListDTOList.add(fileListDTO);
            }
        }
        return fileListDTOList;
    }


    /**
     * Joins the recorded URLs in list order with commas and skips entries that have none; no
     * entries give an empty string.
     */
    public String getUploadListStr() {
        StringBuilder stringBuilder = new StringBuilder();
        if (getDataList() != null) {
            for (File file : getDataList()) {
                String url = urlMap.get(file.getPath());
                if (!TextUtils.isEmpty(url)) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(url);
                }
            }
        }
        return stringBuilder.toString();
    }

    public String getAllListStr()
    {
        StringBuilder stringBuilder = new StringBuilder();
        if (getDataList() != null) {
            for (File file : getDataList()) {

                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(file.getPath());
            }
        }
        return stringBuilder.toString().replaceAll(":/","://");
    }

    /**
     * 设置文件状态
     *
     * @param type 状态（0 上传中、1 上传成功、2 上传失败）
     */
    public void setUploadStatus(String path, int type) {
        statusMap.put(path, type);
    }

    /**
     * 获取文件状态.<br/>文件在{@link #setData(List)}时候，网络图片已初始化为{@link #STATUS_SUCCESS}<br/>
     * 对未找到状态的数据，将视为{@link #STATUS_SUCCESS}<br/>
     *
     * @return type 状态（0 上传中、1 上传成功、2 上传失败）
     */
    public int getUploadStatus(String path) {
        // Integer.valueOf(result.toString()) parses the stored value back into an int.
        Object result = statusMap.get(path);
        if (result == null) {
            return STATUS_SUCCESS;
        } else {
            return Integer.valueOf(result.toString());
        }
    }

    /**
     * 获取文件真实状态.<br/>文件在{@link #setData(List)}时候，网络图片已初始化为{@link #STATUS_SUCCESS}<br/>
     * 对未找到状态的数据，返回-1<br/>
     *
     * @return type 状态（-1 没加载到，0 上传中、1 上传成功、2 上传失败）
     */
    public int getUploadStatusReal(String path) {
        Object result = statusMap.get(path);
        if (result == null) {
            return -1;
        } else {
            return Integer.valueOf(result.toString());
        }
    }

    /**
     * Caches the child views of one photo cell so a recycled convertView skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        ImageView mIcon;
        View mClose;
        View layoutUploading;
        View layoutUploadFial;

        ImageView dragGuide;
    }

    @Override
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder viewHolder;
        // The add tile is inflated without a tag, so a recycled add tile fails this check and a
        // fresh photo cell is inflated instead.
        if (convertView == null || convertView.getTag() == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_image_result_grid, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mIcon = (ImageView) view.findViewById(com.pelnetro.common.R.id.image);
            viewHolder.mClose = view.findViewById(com.pelnetro.common.R.id.close);
            viewHolder.layoutUploadFial = view.findViewById(com.pelnetro.common.R.id.layout_upload_fail);
            viewHolder.layoutUploading = view.findViewById(com.pelnetro.common.R.id.layout_uploading);
            viewHolder.dragGuide = view.findViewById(com.pelnetro.common.R.id.drag_guide);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Only the last cell becomes the add tile, and only while the list is below the limit.
        // This matches the extra cell counted in getCount.
        if (position == (getCount() - 1) && getDataList().size() < mMaxCount && isAddIcon) {
            // The fallback layout is written back into addResId, so later calls skip this check.
            if(addResId==0){
                addResId = R.layout.upload_order_evaluate;
            }
            // The add tile is always freshly inflated, which discards the view prepared above for
            // this position.
            view = LayoutInflater.from(mContext).inflate(addResId, parent, false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks again at click time because position was captured at bind time and
                    // the data may have changed since.
                    if (position == (getCount() - 1) && getDataList().size() < mMaxCount) {
                        onAddClick();
                    }
                }
            });
        } else {
            File file = getDataList().get(position);
            String url = file.getPath();
            if (!TextUtils.isEmpty(url)) {
                String realUrl;
                if (file.exists()) {
                    realUrl = Uri.decode(Uri.fromFile(file).toString());
                } else {
                    realUrl = url.replaceAll(":/", "://");
                }
                // Local images go through UniversalImageLoaderUtils with a placeholder. Remote
                // ones are loaded by Glide with every header from HeaderParamsInits attached to
                // the request.
                if (realUrl.startsWith("file")) {
                    UniversalImageLoaderUtils.displayImage(realUrl, viewHolder.mIcon, R.drawable.img_default_1_1);
                }else{
                    HeaderParamsInits paramsInits = HeaderParamsInits.getInstance(mContext);
                    Map<String, String> headMap=paramsInits.getHeaderMap();
                    LazyHeaders.Builder builder =new LazyHeaders.Builder();
                    Set<Map.Entry<String, String>> entries=headMap.entrySet();
                    for (Map.Entry<String, String> entry:entries){
                        builder.addHeader(entry.getKey(),entry.getValue());
                    }

                    GlideUrl url1 = new GlideUrl(realUrl, builder.build());
                    Glide.with(mContext).load(url1).into(viewHolder.mIcon);
                }
                viewHolder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(v, position);
                    }
                });
                viewHolder.mClose.setVisibility(View.VISIBLE);
                viewHolder.mClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCloseClick(v, position);
                    }
                });
                // Each case sets both overlays, because a recycled view may still show the
                // previous entry's overlay. A status outside the three constants leaves them as
                // they were.
                if (uploadEnable) {
                    switch (getUploadStatus(file.getPath())) {
                        case STATUS_UPLOADING:
                            viewHolder.layoutUploadFial.setVisibility(View.GONE);
                            viewHolder.layoutUploading.setVisibility(View.VISIBLE);

                            // The loading animation is loaded and started again on every bind of
                            // an uploading cell.
                            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
                            ImageView imageLoading = viewHolder.layoutUploading.findViewById(R.id.image_loading);
                            imageLoading.startAnimation(animation);
                            break;
                        case STATUS_FAIL:
                            viewHolder.layoutUploadFial.setVisibility(View.VISIBLE);
                            viewHolder.layoutUploading.setVisibility(View.GONE);
                            break;
                        case STATUS_SUCCESS:
                            viewHolder.layoutUploadFial.setVisibility(View.GONE);
                            viewHolder.layoutUploading.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    // With upload display turned off, both overlays stay hidden whatever the
                    // recorded status.
                    viewHolder.layoutUploadFial.setVisibility(View.GONE);
                    viewHolder.layoutUploading.setVisibility(View.GONE);
                }

            }

            // The cover badge marks the first photo only, and only when setShowCover(true) was
            // called.
            if (position == 0 && showCover) {
                view.findViewById(com.pelnetro.common.R.id.icon_cover).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(com.pelnetro.common.R.id.icon_cover).setVisibility(View.GONE);
            }
            //显示拖拽指南
            if (position == 0 && isShowGuide() && getDataList().size() >= 2) {
                view.findViewById(com.pelnetro.common.R.id.drag_guide).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(com.pelnetro.common.R.id.drag_guide).setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Does nothing in this class; override it to remove the photo at position.
     */
    public void onCloseClick(View view, int position) {
    }

    /**
     * Does nothing in this class; override it to react to a tap on the add tile.
     */
    public void onAddClick() {
    }

    /**
     * Does nothing in this class; override it to react to a tap on the photo at position.
     */
    public void onItemClick(View view, int position) {
    }

    /**
     * Only affects what getCustomView shows; the status map is still updated and read by
     * isAllUpload either way.
     */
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
