/*
 * Provides the share grid as an embeddable layout: it inflates a grid, fills it with
 * ShareItemBeans and runs a bean's click listener when its cell is tapped. setParams passes the
 * share parameters to a ThirdShareCreator. Only the constructor taking a list of names builds
 * items. The standard view constructors start with an empty list, so init stops after inflating
 * and no adapter is made. Columns follow the item count, capped at four.
 */
package com.pelnetro.common.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.pelnetro.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享界面 本地做按钮定制
 */
public class ShareView extends RelativeLayout{
    private GridView gridview;
    private ShareDialogAdapter adapter;
    private Activity activity;
    private List<ShareItemBean> lstImageItem = new ArrayList<>();

    /**
     * Kept only so getOnSuccessListener can return it; the creator holds the copy that is actually
     * used.
     */
    private ShareDialogNew.OnSuccessListener onSuccessListener;
    private ThirdShareCreator thirdShareCreator;
    private ThirdConfigUtils thirdConfigUtils = new ThirdConfigUtils();

    public ShareView(Context context) {
        super(context);
        init(context,null);
    }

    public ShareView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context,attrs);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context,attrs);

    }

    public void setParams(String title, String content, String weiboContent, String url, String pic, String shareId, String shareType) {
        thirdShareCreator.setTitle(title);
        thirdShareCreator.setContent(content);
        thirdShareCreator.setWeiboContent(weiboContent);
        thirdShareCreator.setUrl(url);
        thirdShareCreator.setPic(pic);
        thirdShareCreator.setShareId(shareId);
        thirdShareCreator.setShareType(shareType);
    }

    public void setParams(String title, String content, String weiboContent, String url, String pic) {
        // Leaves shareId and shareType null on the creator.
        setParams(title,content,weiboContent, url,pic,null,null);
    }

    /**
     * Field initializers run right after super, so the list assigned here is not replaced by the
     * empty default before init reads it.
     */
    public ShareView(Context context, List<String> listImageItem) {
        super(context);
        this.activity=(Activity)context;
        thirdShareCreator = new ThirdShareCreator(activity, null, null);
        this.lstImageItem = thirdShareCreator.getShareItemBeans(listImageItem);
        init(context,null);
    }

    protected void init(Context context, AttributeSet attrs) {
        // Casts unconditionally, so the view must be created with an Activity context, including
        // when inflated from XML.
        this.activity =(Activity)context;
        if (thirdShareCreator == null) {
            thirdShareCreator = new ThirdShareCreator(activity, null, null);
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_share, this);
        gridview = (GridView) findViewById(R.id.share_dialog_gridview);
        // This early exit leaves adapter null, which setLayoutId and notifyDataSetChanged check
        // for.
        if (lstImageItem == null || lstImageItem.size() == 0){
            return;
        }
        // Filtering comes before getCloumn so the column count reflects only the items that will
        // show.
        thirdConfigUtils.fliterShareItems(lstImageItem);
         //显示几列
        gridview.setNumColumns(getCloumn());
        gridview.setSelector(new ColorDrawable(0));
        adapter = new ShareDialogAdapter(context, lstImageItem);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                View.OnClickListener onClickListener = lstImageItem.get(position).getOnClickListener();
                if (onClickListener != null){
                    onClickListener.onClick(view);
                }
            }
        });
    }

    public void setLayoutId(int id) {
        // The adapter exists only when init ran with a non-empty list; otherwise there is nothing
        // to update.
        if (adapter != null) {
            adapter.setLayoutId(id);
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Columns are recomputed after filtering because the item count may have shrunk.
        thirdConfigUtils.fliterShareItems(lstImageItem);
        if (adapter != null) {
            //显示几列
            gridview.setNumColumns(getCloumn());
            adapter.notifyDataSetChanged();
        }
    }

    private int getCloumn(){
        // Returns the item count up to a limit of four: 3 items give 3 columns in one row, 7 give
        // 4 columns over two rows, and an empty list falls back to 4.
        if (lstImageItem == null || lstImageItem.size() == 0){
            return 4;
        }
        if (lstImageItem.size() <= 4){
            return lstImageItem.size();
        }else{
            return 4;
        }
    }

    public ShareDialogNew.OnSuccessListener getOnSuccessListener() {
        return onSuccessListener;
    }

    public void setOnSuccessListener(ShareDialogNew.OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
        thirdShareCreator.setOnSuccessListener(onSuccessListener);
    }
}
