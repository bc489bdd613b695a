/*
 * A fragment that shows a single toggle icon for adding a resource to favorites or removing it.
 * The host sets the resource id, type, origin id and starting state through the setters, and
 * onCreateCustomView paints the icon from that state. A tap first makes sure the user is logged
 * in, then sends an add or cancel request through FavoriteApi, chosen by isFavorited. On success
 * it flips the flag, repaints, posts a FavoriteEvent on EventBus and notifies the router subject
 * favoriteStatusChanged. changeButtonSelected alone sets the icon's text and colour, and
 * isBlackBackGround affects only the unselected colour.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemfavorite.R;
import com.pelnetro.bigapp.component.accomponentitemfavorite.activity.FavoriteListFragment;
import com.pelnetro.bigapp.component.accomponentitemfavorite.api.AppFavoriteParams;
import com.pelnetro.bigapp.component.accomponentitemfavorite.api.FavoriteApi;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;

import org.greenrobot.eventbus.EventBus;

public class FavoriteButtonFrament extends BaseFragment<CommonModuleDTO<OptionsDTO>> {
    private static final String KEY_ID = "KEY_ID";
    private Context context = null;
    private String resourceId;//资源ID
    private String resourceType;//资源类型
    /**
     * Copied into every add or cancel request unchanged.
     */
    private String originId;
    /**
     * Changes only through setFavorited, favButtonClick or a successful request, never when a
     * request fails.
     */
    private boolean isFavorited = false;//是否收藏
    private TextView icon;
    /**
     * Picks the unselected icon colour: white when true, dark text when false; the selected colour
     * is orange either way.
     */
    private boolean isBlackBackGround = false;


    @Override
    public ViewGroup.LayoutParams getRootViewParams() {
        // Wrap-content on both axes, so the button takes only the size of its icon inside the host
        // layout.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return lp;
    }

    @Override
    public
    @Nullable
    View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_favorite_button, container, false);
        icon = (TextView) v.findViewById(R.id.iv_favorite);
        // Applies any state given through setFavorited before creation; icon must already be
        // assigned, because changeButtonSelected dereferences it.
        changeButtonSelected(isFavorited);
        // The root and the icon get the same handler, so a tap on either toggles once, with the
        // icon passed in both cases.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavoriteClick(icon);
            }
        });
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavoriteClick(icon);
            }
        });
        context = getActivity();
        return v;
    }

    private void onFavoriteClick(final View view) {
        final boolean checkLogin = AppSessionUtils.getInstance().isLogin(getActivity());
        // When not logged in, the login route is invoked, and the whole click is replayed only if
        // it reports true; a cancelled login sends no request.
        if (!checkLogin) {
            String uriStr = "ACComponentLogin://method/login";
            ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(uriStr), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    if (result != null && result.getData()) {
                        onFavoriteClick(view);
                    }
                }
            });
            // Returning here stops any request from going out before login finishes.
            return;
        }
        final AppFavoriteParams param = new AppFavoriteParams();
        param.setResourceId(resourceId);
        // resourceType must hold a decimal integer string, because Integer.valueOf parses it here.
        param.setResourceType(Integer.valueOf(resourceType));
        param.setOriginId(originId);
        // The current flag decides the call: true sends a cancel request, false sends an add
        // request.
        if (isFavorited) {
            FavoriteApi.multiCancelFavoriteList(getActivity(), param, new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object resultData, JsonObject allResult) {
                    super.onSuccess(resultData, allResult);
                    // The state flips only inside onSuccess, so after a failure the flag and icon
                    // stay as they were.
                    isFavorited = false;
                    changeButtonSelected(isFavorited);
                    EventBus.getDefault().post(new FavoriteListFragment.FavoriteEvent());
                    Subject subject = SubjectTable.getInstance().getSubject("ACComponentItemFavorite","favoriteStatusChanged");
                    // The result carries code 0, the new state as the string "false" and the
                    // resource id, so subscribers can tell which resource changed.
                    RouterCallback.Result callback = new RouterCallback.Result<String>(0, isFavorited + "", resourceId);
                    subject.notify(callback);
                }

                // Defers entirely to the base handler, with no change to state or icon.
                @Override
                public boolean onFail(JsonObject json) {
                    return super.onFail(json);
                }

                @Override
                public boolean onSysFail(JsonObject json) {
                    return super.onSysFail(json);
                }
            });
        } else {
            FavoriteApi.addFavorite(getActivity(), param, new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object resultData, JsonObject allResult) {
                    super.onSuccess(resultData, allResult);
                    // Mirrors the cancel path, except that the state becomes true and the
                    // notification carries "true".
                    isFavorited = true;
                    changeButtonSelected(isFavorited);
                    EventBus.getDefault().post(new FavoriteListFragment.FavoriteEvent());
                    Subject subject = SubjectTable.getInstance().getSubject("ACComponentItemFavorite","favoriteStatusChanged");
                    RouterCallback.Result callback = new RouterCallback.Result<String>(0, isFavorited + "", resourceId);
                    subject.notify(callback);
                }

                // As on the cancel path, failure handling is left to the base class and the state
                // stays unchanged.
                @Override
                public boolean onFail(JsonObject json) {
                    return super.onFail(json);
                }

                @Override
                public boolean onSysFail(JsonObject json) {
                    return super.onSysFail(json);
                }

            });
        }
    }


    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setFavorited(boolean isFavorited) {
        this.isFavorited = isFavorited;
    }

    public void setIsBlackBackGround(boolean isBlackBackGround) {
        this.isBlackBackGround = isBlackBackGround;
    }

    public boolean getFavorited() {
        return isFavorited;
    }


    /**
     * 切换收藏按钮选中状态（用于按钮点击不触发接口的情况）
     */
    public void favButtonClick() {
        // Flips the flag and the icon locally with no request, event or router notification; for
        // example, true becomes false with the unselected icon.
        if (isFavorited) {
            changeButtonSelected(false);
            isFavorited = false;
        } else {

            changeButtonSelected(true);
            isFavorited = true;
        }

    }


    /**
     * Reads the selection from the icon rather than from isFavorited and repaints it with the new
     * background choice; icon must exist, so call this only after the view is created.
     */
    public void changeButtonBg(boolean isBlackBackGround) {
        this.isBlackBackGround = isBlackBackGround;
        boolean isSelect = icon.isSelected();
        changeButtonSelected(isSelect);
    }

    /**
     * 变更按钮选中状态
     *
     * @param selected
     */
    public void changeButtonSelected(boolean selected) {
        // Every repaint also leaves the icon enabled.
        icon.setEnabled(true);
        icon.setSelected(selected);
        // Selected shows the active icon in orange; unselected shows the plain icon in white or
        // dark text, according to isBlackBackGround.
        if (selected) {
            icon.setText(R.string.icon_collection_active_v2_1);
            icon.setTextColor(icon.getResources().getColor(R.color.orange));
        } else {
            icon.setText(R.string.icon_collection_v2_1);
            if (isBlackBackGround) {
                icon.setTextColor(icon.getResources().getColor(R.color.colorWhite));
            } else {
                icon.setTextColor(icon.getResources().getColor(R.color.textDark));
            }
        }
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

}
