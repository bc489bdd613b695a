/*
 * Shows an icon-and-label entry that opens the authentication center. onCreateCustomView inflates
 * the entry with a default label and icon, lets the configured options replace either one when
 * non-empty, and caches the hosting activity. A click asks the login component through the router.
 * Only when that reports true does openAuthCenter read the stored style and start one of two
 * authentication center activities.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.R;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivity;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivityNew;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.dto.AuthCenterOptionsDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;

public class AuthCenterViewFragment extends BaseFragment<CommonModuleDTO<AuthCenterOptionsDTO>> {

    private Activity activity;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_pic_wrapper, container, false);
        ImageView textIcon =(ImageView) view.findViewById(R.id.text_wrapper_icon);
        TextView textName = (TextView)view.findViewById(R.id.text_wrapper_name);
        textName.setText("认证中心");
        textIcon.setImageResource(R.drawable.accomponentitemauthcenter_icon_1);

        // 更新图标 和 名称
        if (getConfigDto() != null && getConfigDto().getOptions() != null) {
            AuthCenterOptionsDTO optionsDTO = getConfigDto().getOptions();
            String icon = optionsDTO.getIcon();
            if (!StringUtil.isEmpty(icon)) {
                // EUExUtil is initialised with the activity before the icon name is turned into a
                // drawable id.
                EUExUtil.init(getActivity());
                int drawbaleId =  EUExUtil.getResDrawableID(icon);
                textIcon.setImageResource(drawbaleId);
            }
            String name = optionsDTO.getName();
            if (!StringUtil.isEmpty(name)) {
                textName.setText(name);
            }
        }

        // Kept in a field because the router callback in openAuthCenter runs later and needs this
        // activity to start the next screen.
        activity = getActivity();

        //  认证中心 是 需要登录状态的
        view.findViewById(R.id.layout_wrapper).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  openAuthCenter();
              }
          }
        );
        return view;

    }

    /**
     * 打开认证中心
     */
    private void openAuthCenter() {
        // The login route returns a Boolean, and a false result opens nothing, leaving the user on
        // the current screen.
        String uri = "ACComponentLogin://method/login";
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (result.getData() == true) {
                    // Reads the stored style, defaulting to an empty string. Exactly "2" opens
                    // AuthCenterActivityNew, while an empty or any other value, such as "1", opens
                    // AuthCenterActivity.
                    String optionsStyle = (String) SharedPreferencesUtil.get(activity, "AUTH_CENTER_STYLE", "");
                    if (!TextUtils.isEmpty(optionsStyle)&&optionsStyle.equals("2")) {
                        AuthCenterActivityNew.startAction(activity);
                    }else{
                        AuthCenterActivity.startAction(activity);
                    }
                }
            }
        });
    }
}
