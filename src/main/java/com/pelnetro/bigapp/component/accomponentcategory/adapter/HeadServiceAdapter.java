/*
 * Shows a reorderable list of services, each with a name and an icon, plus a click area that
 * reports the holder's current layout position to MyOnClickListener. As
 * MyItemTouchCallback.ItemTouchAdapter it changes mlist in place: onMove shifts an item by
 * adjacent swaps, and onSwiped removes one. removeItem also removes an item and then refreshes the
 * positions after it. The list given to the constructor or to setData is the one changed, so a
 * caller holding the same reference sees the new order.
 */
package com.pelnetro.bigapp.component.accomponentcategory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.custom.MyItemTouchCallback;
import com.pelnetro.bigapp.component.accomponentcategory.custom.MyOnClickListener;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.Collections;
import java.util.List;

/**
 * Describe:推荐热点
 */
public class HeadServiceAdapter extends RecyclerView.Adapter<HeadServiceAdapter.HeadHolder> implements MyItemTouchCallback.ItemTouchAdapter {

  List<ServiceListDTO> mlist;
  Context mContext;
  MyOnClickListener myOnClickListener;

  public HeadServiceAdapter(Context context, List<ServiceListDTO> list) {
    mContext = context;
    mlist = list;
  }

  @Override
  public HeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(mContext)
        .inflate(R.layout.item_serverhead, parent, false);
    return new HeadHolder(v);
  }

  @Override
  public void onBindViewHolder(final HeadHolder holder, int position) {
    ServiceListDTO info = mlist.get(position);
    // A null entry binds nothing, so a recycled holder keeps the name and icon it showed before.
    if (info == null) {
      return;
    }

    int tag = holder.getLayoutPosition();
    holder.tvTitle.setText(info.getName());

    String photoUrl = info.getIconUrl();
    UniversalImageLoaderUtils.displayImage(photoUrl, holder.imgIcon,
        R.drawable.icon_my_custom_default);
    // The position is read when the tap happens, not when the row is bound, so it stays correct
    // after moves and removals.
    holder.imgClick.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (myOnClickListener != null) {
          myOnClickListener.MyOnClick(v, holder.getLayoutPosition());
        }
      }
    });

  }

  @Override
  public int getItemCount() {
    if (mlist == null) {
      return 0;
    } else {
      return mlist.size();
    }
  }

  protected class HeadHolder extends RecyclerView.ViewHolder {

    ImageView imgIcon;
    TextView tvTitle;
    View imgClick;
    FrameLayout fragment;

    public HeadHolder(View itemView) {
      super(itemView);
      imgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
      tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
      imgClick = itemView.findViewById(R.id.img_click);
    }
  }


  /**
   * An index at or past the end is ignored. Example: with 5 items, deleting index 2 leaves 4 and
   * refreshes positions 2 to 3; deleting index 4 leaves 4, which equals the index, so no range
   * refresh is needed.
   */
  public void removeItem(int deleteIndex) {
    if (mlist.size() > deleteIndex) {
      mlist.remove(deleteIndex);
      notifyItemRemoved(deleteIndex);
      //如果删除的不是最后一个，后面的item会补充上来,所以需要更新后面的item的位置
      if (deleteIndex != mlist.size()) {
        notifyItemRangeChanged(deleteIndex, mlist.size() - deleteIndex);
      }
    }
  }

  /**
   * 这里是用来交换位置的
   *
   * @param fromPosition
   * @param toPosition
   */
  @Override
  public void onMove(int fromPosition, int toPosition) {
    // A position equal to the list size is past the last item, so the move is skipped.
    if (fromPosition == mlist.size() || toPosition == mlist.size()) {
      return;
    }
    // Adjacent swaps shift the items between the two positions by one place. E.g. [A,B,C,D] moving
    // 1 to 3 gives [A,C,B,D], then [A,C,D,B], which matches the single notifyItemMoved.
    if (fromPosition < toPosition) {
      for (int i = fromPosition; i < toPosition; i++) {
        Collections.swap(mlist, i, i + 1);
      }
    } else {
      for (int i = fromPosition; i > toPosition; i--) {
        Collections.swap(mlist, i, i - 1);
      }
    }
    notifyItemMoved(fromPosition, toPosition);
  }

  @Override
  public void onSwiped(int position) {
    // Unlike removeItem, this neither checks the position nor refreshes the positions of the items
    // after it.
    mlist.remove(position);
    notifyItemRemoved(position);
  }

  public MyOnClickListener getMyOnClickListener() {
    return myOnClickListener;
  }

  public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
    this.myOnClickListener = myOnClickListener;
  }

  /**
   * Keeps the given list reference, so later moves and removals change the caller's list; all rows
   * are redrawn.
   */
  public void setData(List<ServiceListDTO> list) {
    this.mlist = list;
    notifyDataSetChanged();
  }
}
