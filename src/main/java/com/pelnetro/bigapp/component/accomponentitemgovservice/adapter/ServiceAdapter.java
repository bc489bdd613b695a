/*
 * Binds service entries to a row layout chosen by the caller and makes each whole row open the
 * entry's link once login succeeds. The click goes through the router to the login component, and
 * only a true result leads to LinkUtils.handleAdLinks with the item URL.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.ServiceBaseDTO;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

public class ServiceAdapter extends BaseQuickAdapter<ServiceBaseDTO, BaseViewHolder> {

    private Activity activity;

    public ServiceAdapter(Activity activity, int layoutResId, @Nullable List<ServiceBaseDTO> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ServiceBaseDTO item) {
        ImageView iconIv = helper.getView(R.id.icon_iv);
        // The icon and title views are optional, so layouts that lack either one can still use
        // this adapter.
        if (iconIv != null) {
            UniversalImageLoaderUtils.displayImage(item.getIconUrl(), iconIv, R.drawable.img_default_16_9);
        }
        TextView title = helper.getView(R.id.title_tv);
        if (title != null) {
            title.setText(item.getName());
        }

        // The listener is reset on every bind and captures the current item, so a recycled row
        // opens the link of the entry it now shows.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the link only after the login component reports success
                ACUri uri = new ACUri("ACComponentLogin://method/login");
                // The activity given to the constructor is used both for the login call and for
                // opening the link.
                ACRouter.getACRouter().getmClient().invoke(activity, uri, new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        Boolean isSuccess = result.getData();
                        if(isSuccess){
                            LinkUtils.handleAdLinks(activity, item.getUrl());
                        }
                    }
                });
            }
        });
    }
}
