/*
 * RecyclerView adapter that shows uploaded evidence images, loaded by Glide from the strings in
 * its list, each with a delete button. The adapter never removes items itself. A delete tap only
 * passes the current adapter position to the DelectImageInterface listener, and the displayed list
 * changes only when setList is called again.
 */
package com.melverio.engine.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melverio.engine.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已上传的证据截图，每张可删除
 */
public class CommitComplainAdapter extends RecyclerView.Adapter<CommitComplainAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mList = new ArrayList<>();
    /**
     * Optional; delete taps are ignored while it is null.
     */
    private DelectImageInterface mDelectImageInterface;

    public CommitComplainAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<String> list) {
        // The list is copied, so later changes to the caller's list do not show until the next
        // setList call. A null argument throws.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void setDelectImageInterface(DelectImageInterface delectImageInterface) {
        this.mDelectImageInterface = delectImageInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_commit_picture, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Glide.with(mContext).load(mList.get(position)).into(holder.img_picture);
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelectImageInterface != null) {
                    // The position is read at click time rather than at bind time, so the index
                    // stays correct after items move. It can be RecyclerView.NO_POSITION (-1)
                    // while a layout is pending.
                    mDelectImageInterface.delect(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_picture;
        ImageView img_delete;

        ViewHolder(View itemView) {
            super(itemView);
            img_picture = itemView.findViewById(R.id.img_picture);
            img_delete = itemView.findViewById(R.id.img_delete);
        }
    }

    public interface DelectImageInterface {
        void delect(int position);
    }
}
