/*
 * A fragment that renders an entry tile, an image plus a label, which opens the user's favorites.
 * It starts with a built-in icon and the label 我的收藏, and replaces either one when the module's
 * config options supply a non-empty value. A tap goes through the login route first; after a
 * successful login a stored FAVORITE_RANGE preference decides which favorites screen opens.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite.view;

import android.content.Context;
import android.content.Intent;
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
import com.pelnetro.bigapp.component.accomponentitemfavorite.R;
import com.pelnetro.bigapp.component.accomponentitemfavorite.activity.FavoriteActivity;
import com.pelnetro.bigapp.component.accomponentitemfavorite.activity.FavoriteListActivity;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;

public class ItemFavoriteFrament extends BaseFragment<CommonModuleDTO<OptionsDTO>> {
    private static final String KEY_ID = "KEY_ID";
    private Context context = null;
    private View accomponentitemfavoriteView;

    @Override
    public
    @Nullable
    View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_pic_wrapper, container, false);
        final ImageView tv = (ImageView) v.findViewById(R.id.text_wrapper_icon);
        final TextView tv1 = (TextView) v.findViewById(R.id.text_wrapper_name);
        tv1.setText("我的收藏");
        tv.setImageResource(R.drawable.accomponent_item_favorite_icon);
        // Both the config and its options may be absent, in which case the defaults set above
        // remain.
        if (getConfigDto() != null&&getConfigDto().getOptions()!=null) {
            OptionsDTO optionsDTO = getConfigDto().getOptions();
            String icon = optionsDTO.getIcon();
            if (!StringUtil.isEmpty(icon)) {
                // The icon option is a resource name, resolved to a drawable id by EUExUtil after
                // it has been initialised with the activity.
                EUExUtil.init(getActivity());
                tv.setImageResource(EUExUtil.getResDrawableID(icon));
            }
            String name = optionsDTO.getName();
            if (!StringUtil.isEmpty(name)) {
                tv1.setText(name);
            }
        }
        context = getActivity();
        // The click handler is attached to layout_wrapper, not to the inflated root.
        accomponentitemfavoriteView = v.findViewById(R.id.layout_wrapper);
        accomponentitemfavoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uriStr = "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().invoke(context, new ACUri(uriStr), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        // Boolean.TRUE.equals treats a null result or null data as a failed login,
                        // so nothing opens.
                        if (result != null && Boolean.TRUE.equals(result.getData())) {
                            // An empty or missing FAVORITE_RANGE opens FavoriteActivity, and any
                            // non-empty value goes straight to FavoriteListActivity.
                            String range = (String) SharedPreferencesUtil.get(mContext, "FAVORITE_RANGE", "");
                            if (TextUtils.isEmpty(range)) {
                                Intent intent = new Intent(context, FavoriteActivity.class);
                                context.startActivity(intent);
                            } else {
                                FavoriteListActivity.startAction(mContext);
                            }
                        }
                    }
                });

            }
        });
        return v;
    }


}
