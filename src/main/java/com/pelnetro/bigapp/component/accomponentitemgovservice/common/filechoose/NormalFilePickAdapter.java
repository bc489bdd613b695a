/*
 * Lists files as pickable rows, each showing its name, its formatted size and an icon chosen by
 * extension, and lets the user tick up to a set number of files. Ticks are made on the row's check
 * view; tapping anywhere else on the row opens the file. Each tick is tracked two ways, as a
 * running count checked against the limit and as a position-to-state map. The map is read back on
 * every bind so that recycled rows show the right state. Every toggle is reported to an optional
 * listener together with the file.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.common.filechoose;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.common.utils.FileUtil;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 文件选择首页的适配器
 */

public class NormalFilePickAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

  /**
   * Goes up or down by one on each accepted toggle, so it only counts ticks made through the check
   * view's click handler.
   */
  private int mCurrentNumber = 0; // 当前页面已选择文件数目
  private int mMaxNumber; // 能选择的最大文件数目

  /** 勾选状态，使用SparseBooleanArray按列表位置保存 */
  private SparseBooleanArray mCheckStates;

  private OnSelectStateListener mListener;

  /**
   * 文件选择器的构造函数
   * @param data 文件列表
   * @param max 能选择最大的文件数目
   */
  public NormalFilePickAdapter(List<File> data, int max) {
    // Every row is inflated from the same layout; data is the list of files shown.
    super(R.layout.item_normal_file_pick, data);
    mCheckStates = new SparseBooleanArray();
    mMaxNumber = max;
  }

  @Override
  protected void convert(final BaseViewHolder baseViewHolder, final File file) {
    // The title is the text after the last "/", so "/sdcard/docs/a.pdf" shows "a.pdf"; a path with
    // no "/" gives lastIndexOf -1, which becomes 0, and the whole path is shown.
    baseViewHolder.setText(R.id.tv_file_title,
        file.getPath().substring(file.getPath().lastIndexOf("/") + 1));
    baseViewHolder.setText(R.id.tv_file_size,
        SystemUtils.formatFileSize(file.length()));

    ImageView imageView = baseViewHolder.getView(R.id.ic_file);
    // Matching is on the end of the full path and is case-sensitive, so "report.PDF" falls through
    // to the generic icon.
    if (file.getPath().endsWith("xls") || file.getPath().endsWith("xlsx")) {
      imageView.setImageResource(R.drawable.gs_ic_excel);
    } else if (file.getPath().endsWith("doc") || file.getPath().endsWith("docx")) {
      imageView.setImageResource(R.drawable.gs_ic_word);
    } else if (file.getPath().endsWith("ppt") || file.getPath().endsWith("pptx")) {
      imageView.setImageResource(R.drawable.gs_ic_ppt);
    } else if (file.getPath().endsWith("pdf")) {
      imageView.setImageResource(R.drawable.gs_ic_pdf);
    } else if (file.getPath().endsWith("txt")) {
      imageView.setImageResource(R.drawable.gs_ic_txt);
    } else {
      imageView.setImageResource(R.drawable.gs_ic_file);
    }


    // 勾选框点击事件
    baseViewHolder.getView(R.id.check_view).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // 5 * 1024 * 1024 = 5,242,880 bytes; this check runs before the toggle, so a larger file
        // can never be ticked.
        if (file.length() > 5 * 1024 * 1024) {
          ToastUtils.show(mContext,"选择的文件大小不能大于5M");
          return;
        }

        // The limit only blocks new ticks; unticking is always allowed, even at the limit.
        if (!baseViewHolder.getView(R.id.cbx).isSelected() && isUpToMax()) {
          ToastUtils.show(mContext,"已达到选择上限");
          return;
        }

        // Reads the adapter position stored on the check view when the row was last bound.
        int pos = (Integer) v.getTag();

        if (baseViewHolder.getView(R.id.cbx).isSelected()) {
          baseViewHolder.getView(R.id.cbx).setSelected(false);
          mCurrentNumber--;
          mCheckStates.delete(pos);
        } else {
          baseViewHolder.getView(R.id.cbx).setSelected(true);
          mCurrentNumber++;
          mCheckStates.put(pos, true);
        }

        // The listener gets the state after the toggle, so true means the file was just added.
        if (mListener != null) {
          mListener.OnSelectStateChanged(baseViewHolder.getView(R.id.cbx).isSelected(), file);
        }
      }
    });

    // 一项点击事件
    baseViewHolder.setOnClickListener(R.id.file_pick_root_view, new View.OnClickListener() {
      @Override public void onClick(View view) {
        FileUtil.openFile(mContext, file);
      }
    });

    // This tag supplies the position used by the click handler, and the state restore below reads
    // the map with the same position.
    baseViewHolder.setTag(R.id.check_view, baseViewHolder.getAdapterPosition());

    // 设置勾选状态，回显
    baseViewHolder.getView(R.id.cbx)
        .setSelected(mCheckStates.get(baseViewHolder.getAdapterPosition(), false));


  }

  /**
   * 设置选择监听
   * @param listener 选择监听处理
   */
  public void setOnSelectStateListener(OnSelectStateListener listener) {
    mListener = listener;
  }


  /**
   * 判断当前选择的文件数目是否达到上限
   * @return 是否达到上限
   */
  private boolean isUpToMax() {
    // With a max of 0, every new tick is refused.
    return mCurrentNumber >= mMaxNumber;
  }

}
