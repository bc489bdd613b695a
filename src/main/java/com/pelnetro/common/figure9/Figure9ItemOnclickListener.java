/*
 * Click listener for the nine-grid image list. One of five constructors stores the context and
 * some of the image data: URL lists, original URLs, sizes and type flags. Any field a constructor
 * does not set stays null. The click handler returns early for the third cell when the skip flag
 * is set.
 */
package com.pelnetro.common.figure9;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @简述 九宫格列表监听
 */
public class Figure9ItemOnclickListener implements BaseQuickAdapter.OnItemClickListener  {

    private Context mContext;
    // 原图片引用地址数据源
    private List<String> mImageUrlList;
    private List<String> mImageThumbUrls;
    // 原图地址数据源
    private List<String> mImageOriUrlList;

    private List<Double> mPicSizeList;
    // 图片类型数据源
    private List<Boolean> mPicTypeList;

    /**
     * Only set by the seven-argument constructor; it is false for all the others.
     */
    private boolean mSkipThirdItem;

    public Figure9ItemOnclickListener(Context context, List<String> imageUrlList) {
        mContext = context;
        mImageUrlList = imageUrlList;
    }

    public Figure9ItemOnclickListener(Context context, List<String> imageUrlList,List<String> imageThumbUrls) {
        mContext = context;
        mImageUrlList = imageUrlList;
        mImageThumbUrls = imageThumbUrls;
    }

    public Figure9ItemOnclickListener(Context context, List<String> imageUrlList,List<String> imageThumbUrls, List<Boolean> picTypeList) {
        mContext = context;
        mImageUrlList = imageUrlList;
        mImageThumbUrls = imageThumbUrls;
        mPicTypeList = picTypeList;
    }

    public Figure9ItemOnclickListener(Context context, List<String> imageUrlList, List<String> imageThumbUrlList, List<String> imageOriUrlList, List<Double> picSize, ArrayList<Boolean> picTypeList) {
        mContext = context;
        mImageUrlList = imageUrlList;
        mImageThumbUrls = imageThumbUrlList;
        mImageOriUrlList = imageOriUrlList;
        mPicSizeList = picSize;
        mPicTypeList = picTypeList;
    }
    public Figure9ItemOnclickListener(Context context, List<String> imageUrlList, List<String> imageThumbUrlList, List<String> imageOriUrlList, List<Double> picSize, List<Boolean> picTypeList, boolean skipThirdItem) {
        // picTypeList must be an ArrayList or null, because the cast to ArrayList is what selects
        // the six-argument constructor.
        this(context, imageUrlList, imageThumbUrlList, imageOriUrlList, picSize, (ArrayList)picTypeList);
        this.mSkipThirdItem = skipThirdItem;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions are zero-based, so 2 is the third cell.
        if(mSkipThirdItem&&position==2){
            return;
        }
    }
}
