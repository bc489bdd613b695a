/*
 * Supplies the rows of a BulletinView. Each row is built from item_headline and shows one
 * headline's title.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accommponentitemheadline.R;
import com.pelnetro.bigapp.component.accommponentitemheadline.dto.HeadLineBriefDTO;

import java.util.List;

import me.bakumon.library.adapter.BulletinAdapter;

public class HeadlineViewAdapter extends BulletinAdapter<HeadLineBriefDTO> {


    Context mContext;

    public HeadlineViewAdapter(Context context, List<HeadLineBriefDTO> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public View getView(final int position) {
        // The title text of each row comes from the item at position. Its size is fixed at 14
        // density-independent pixels, whatever the layout sets.
        View rootView = getRootView(R.layout.item_headline);
        TextView tvTitle =  rootView.findViewById(R.id.title);
        final HeadLineBriefDTO info = mData.get(position);
        tvTitle.setText(info.getTitle());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        return rootView;
    }
}
