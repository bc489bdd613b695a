/*
 * Builds a tile showing an icon and a label that opens SettingActivity when tapped. It starts from
 * the label "设置" and a bundled drawable, then replaces either one with the icon or name from the
 * configured options when that value is non-empty. The activity is captured while the view is
 * built and used later by the click handler.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.SettingActivity;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.StringUtil;

public class ItemSettingFrament extends BaseFragment<CommonModuleDTO<OptionsDTO>> {
    private static final String KEY_ID = "KEY_ID";

    private View accomponentitemsettingView;
    private Context context = null;
    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_pic_wrapper, container, false);
        ImageView textIcon = (ImageView) view.findViewById(R.id.text_wrapper_icon);
        TextView textName = (TextView) view.findViewById(R.id.text_wrapper_name);
        textName.setText("设置");
        textIcon.setImageResource(R.drawable.accomponentitemsettinggov_icon_1);
        // Without a config DTO or options, the defaults set just above stay in place.
        if (getConfigDto() != null && getConfigDto().getOptions() != null){
            OptionsDTO optionsDTO = getConfigDto().getOptions();
            String icon = optionsDTO.getIcon();
            if(!StringUtil.isEmpty(icon)){
                // EUExUtil is initialized with the activity before the icon name from the options
                // is turned into a drawable resource id.
                EUExUtil.init(getActivity());
                textIcon.setImageResource(EUExUtil.getResDrawableID(icon));
            }
            String name = optionsDTO.getName();
            if(!StringUtil.isEmpty(name)){
                textName.setText(name);
            }

        }
        // Stored so the click handler can start the activity later; it is taken while the fragment
        // is creating its view, when getActivity is available.
        context = getActivity();
        accomponentitemsettingView =  view.findViewById(R.id.layout_wrapper);
        accomponentitemsettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen with an explicit intent and no extras.
                Intent intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
            }
        });
        return view;
    }

}
