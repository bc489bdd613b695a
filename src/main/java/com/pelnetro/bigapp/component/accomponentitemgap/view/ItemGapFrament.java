/*
 * Inflates a spacer view and, when the module config carries a height option, sets that view's
 * height from it. getConfigDto supplies the config; with no config, no options or an empty height,
 * the view keeps the height from its layout.
 */
package com.pelnetro.bigapp.component.accomponentitemgap.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentitemgap.R;
import com.pelnetro.bigapp.component.accomponentitemgap.dto.GapOptionsDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.CommonModuleDTO;

public class ItemGapFrament extends BaseFragment<CommonModuleDTO<GapOptionsDTO>> {

    private Context context=null;

    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.gap_fragment_item_gap, container, false);
        context=getActivity();

        View view_item_gap = view.findViewById(R.id.view_item_gap);


        // Config and options are checked separately because either can be absent, and a missing
        // one leaves the view as inflated.
        if(getConfigDto() != null && getConfigDto().getOptions() != null){
            GapOptionsDTO optionsDTO = getConfigDto().getOptions();
            String height = optionsDTO.getHeight();
            if(!TextUtils.isEmpty(height)){
                // The height string is used as raw pixels, so "24" gives 24 px. A non-numeric
                // value keeps the height from the layout XML.
                int heightInt;
                try {
                    heightInt = Integer.parseInt(height);
                } catch (NumberFormatException e) {
                    // Returning here skips only the resize; the inflated view is still handed
                    // back.
                    return view;
                }
                ViewGroup.LayoutParams layoutParams = view_item_gap.getLayoutParams();
                layoutParams.height = heightInt;
                // Setting the params back, rather than only changing the object, makes the view
                // request a new layout so the new height takes effect.
                view_item_gap.setLayoutParams(layoutParams);
            }
        }

        return view;
    }


}
