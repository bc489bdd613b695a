/*
 * Places floating buttons in a container by asking each listed module, through the router, for a
 * button view. Each returned button can get a drawable named by the item's iconId and is pinned
 * bottom-right. Buttons are stacked upward by their index in the list.
 */
package com.pelnetro.bigapp.component.accommponentcontainerlisttab.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto.HoverItemDTO;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.DragFloatActionButton;

import java.util.List;

public class HoverButtonUtils {
    private Activity activity;
    private Fragment fragment;

    /**
     * The activity is captured once, here. Build this only after the fragment is attached, because
     * getActivity() returns null before that and the field is never refreshed.
     */
    public HoverButtonUtils(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    /**
     * 显示悬浮按钮
     * @param hoverList
     * @param groupView
     */
    public void showHoverButton(List<HoverItemDTO> hoverList,ViewGroup groupView){
        // A null or empty list adds nothing.
        if(hoverList!=null&&hoverList.size()>0){
            for(int i=0;i<hoverList.size();i++){
                HoverItemDTO hoverItemDTO = hoverList.get(i);
                String moduleId = hoverItemDTO.getModuleId();
                String positionId = hoverItemDTO.getPositionId();
                String iconId = hoverItemDTO.getIconId();
                // Items without a moduleId are skipped, but their index still counts. Later
                // buttons therefore leave an empty step where the skipped one would sit.
                if(!TextUtils.isEmpty(moduleId)){
                    String url = moduleId+"://method/getHoverBtn?positionId="+positionId;
                    // The index is copied into an effectively final local so the anonymous
                    // callback can use it when the router answers.
                    int finalI = i;
                    ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(url), new RouterCallback<View>() {
                        @Override
                        public void callback(RouterCallback.Result<View> result) {
                            // Only a non-null result with code 0 is used. Its data is cast, so the
                            // module must return a DragFloatActionButton or the cast fails.
                            if (result!=null&&result.getCode() == 0) {
                                DragFloatActionButton data = (DragFloatActionButton) result.getData();
                                if (data != null) {
                                    // A non-empty iconId replaces the image with a drawable looked
                                    // up by that name. An empty iconId keeps whatever image the
                                    // module set.
                                    if(!TextUtils.isEmpty(iconId)){
                                        EUExUtil.init(activity);
                                        int id = EUExUtil.getResDrawableID(iconId);
                                        Bitmap bitmap = UniversalImageLoaderUtils.readBitMap(activity, id);
                                        data.setImageBitmap(bitmap);
                                    }
                                    // These are RelativeLayout rules, so groupView must be a
                                    // RelativeLayout for the bottom and right alignment to apply.
                                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    lp.rightMargin = SystemUtils.dip2px(activity,12);
                                    // Each button sits 56dp above the previous one: the 48dp
                                    // button plus an 8dp gap. For example, index 0 gets an 85dp
                                    // bottom margin and index 2 gets 85 + 112 = 197dp.
                                    lp.bottomMargin = SystemUtils.dip2px(activity,85+56*finalI);
                                    lp.width = SystemUtils.dip2px(activity,48);
                                    lp.height = SystemUtils.dip2px(activity,48);
                                    groupView.addView(data,lp);
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
