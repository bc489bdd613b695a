/*
 * Builds a navigation bar inside either a normal or a suspended container from a
 * ComponentNavigationDTO. Title and icon items are drawn locally. Every other item is requested
 * from its module through the router, and the returned Fragment is added as a child of the host
 * fragment into a slot in the bar's left row, right row or middle. Items that arrive without an
 * instanceId get a generated one that is written back into the DTO and sent to the module as
 * config, so update() can address them later. The has* flags record which container was built;
 * showing, hiding and isHasToolbar depend on them.
 */
package com.pelnetro.bigapp.component.accommponentcontainerlisttab.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto.ComponentNavigationDTO;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto.NavigationItemDTO;
import com.pelnetro.bigapp.component.accomponentcontainerlisttab.R;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdiUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UUIDGeneratorNew;

public class NavigationBarUtils {
    private Activity activity;
    private Fragment fragment;
    /**
     * The normal container must hold R.id.toolbar_ll; the suspended one must hold
     * R.id.toolbar_ll_suspend. Either may be null, in which case addNavagationBar builds nothing
     * for that mode.
     */
    private ViewGroup toolbarAll;
    private ViewGroup toolbarAllSuspend;
    private boolean hasToolbar = false;//是否具有导航栏
    /**
     * This flag is set only when a suspended bar was built, and it gates showToolbarSuspend and
     * hideToolbarSuspend.
     */
    private boolean hasToolbarSuspend = false;
    private boolean suspend = false;
    /**
     * The activity is taken from the fragment once, so construct this only after the fragment is
     * attached.
     */
    public NavigationBarUtils(Fragment fragment, ViewGroup toolbarAll, ViewGroup toolbarAllSuspend){
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.toolbarAll = toolbarAll;
        this.toolbarAllSuspend = toolbarAllSuspend;
    }

    /**
     * 添加导航栏
     * @param navigationDTO
     */
    public void addNavagationBar(ComponentNavigationDTO navigationDTO,boolean suspendOut){
        // Each call appends another bar view to the chosen container, so calling it twice for the
        // same mode shows two bars.
        this.suspend = suspendOut;

        if(suspend){
            if(toolbarAllSuspend!=null){
                toolbarAllSuspend.setVisibility(View.VISIBLE);
                ViewGroup toolbarConentSuspend = toolbarAllSuspend.findViewById(R.id.toolbar_ll_suspend);
                View toolbarSuspendView = getNavigationItems(toolbarConentSuspend, navigationDTO);
                // getNavigationItems returns null when addFunction is null. The container is then
                // still made visible and its flag is still set.
                if(toolbarSuspendView!=null){
                    toolbarConentSuspend.addView(toolbarSuspendView);
                }
                hasToolbarSuspend = true;
            }
        }else {
            if(toolbarAll!=null){
                toolbarAll.setVisibility(View.VISIBLE);
                ViewGroup toolbarConent = toolbarAll.findViewById(R.id.toolbar_ll);
                View toolbarSuspendView = getNavigationItems(toolbarConent, navigationDTO);
                if(toolbarSuspendView!=null){
                    toolbarConent.addView(toolbarSuspendView);
                }
                hasToolbar = true;
            }
        }
    }

    /**
     * 获取导航栏各个部件切换
     * @param toolbarConent
     * @param navigationDTO
     * @return
     */
    private View getNavigationItems(ViewGroup toolbarConent, ComponentNavigationDTO navigationDTO) {
        // With no item list, no layout is inflated and nothing is added.
        if(navigationDTO.getAddFunction()==null){
            return null;
        }
        // The first item that is "title" or one of the three AC search ids decides the layout:
        // search gives true, title or no match gives false. A search listed under its Component*
        // id counts the same as its AC id.
        boolean isTitle = false;
        //遍历数组，先遇到搜索组件则为中间搜索，先遇到title则为中间标题
        for (NavigationItemDTO navigationItemDTO : navigationDTO.getAddFunction()) {
            String moudleId = navigationItemDTO.getModuleId();
            String instanceId = navigationItemDTO.getInstanceId();
            if (!StringUtil.isEmpty(moudleId)) {
                if (moudleId.equals("title")) {
                    isTitle = false;
                    break;
                } else if (moudleId.equals("ACComponentItemSearch") || moudleId.equals("ACComponentItemSearchGov")||moudleId.equals("ACComponentItemSearchFuHaiTong")
                        || moudleId.equals("ComponentItemSearch") || moudleId.equals("ComponentItemSearchGov")||moudleId.equals("ComponentItemSearchFuHaiTong")){
                    isTitle = true;
                    break;
                }
            }
        }
        View toolbarSuspendView = null;
        // Both layouts must provide layout_left_views and layout_right_views, because
        // addToNavigation and the icon branch look those up in either layout.
        if (isTitle) {//导航栏中间要搜索
            toolbarSuspendView = LayoutInflater.from(activity).inflate(R.layout.layout_navigationbar_search, toolbarConent, false);
        } else {
            toolbarSuspendView = LayoutInflater.from(activity).inflate(R.layout.layout_navigationbar_title, toolbarConent, false);
        }
        // This starts true and turns false for good once a title or search item is placed. Items
        // before that point go in the left row and items after it go in the right row. For
        // example, [weather, title, message] puts weather on the left, the title in the middle and
        // message on the right.
        boolean isLeft = true;//是否是左侧位置
        if (navigationDTO.getAddFunction() != null) {
            //遍历导航栏的数据
            for (NavigationItemDTO navigationItemDTO : navigationDTO.getAddFunction()) {
                String moudleId = navigationItemDTO.getModuleId();
                String instanceId = navigationItemDTO.getInstanceId();
                if (!StringUtil.isEmpty(moudleId)) {
                    ModuleManager.removeModule(moudleId);
                    // Only items without an instanceId get one generated. It is stored in the DTO
                    // and then sent, with the item serialised to JSON inside the URL query, via
                    // onReceiveConfigData. Items that already carry an id receive no config call
                    // here, and the callback ignores the answer.
                    if (StringUtil.isEmpty(instanceId)) {
                        UUIDGeneratorNew uuidGeneratorNew = new UUIDGeneratorNew();
                        String uuid = UUIDGeneratorNew.getUUID();
                        instanceId = uuid;
                        navigationItemDTO.setInstanceId(instanceId);
                        String jsonStr = GsonUtil.getJsonStr(navigationItemDTO);
                        String url = navigationItemDTO.getModuleId() + "://method/onReceiveConfigData?componentConfig=" + jsonStr;
                        ACUri acUri = new ACUri(url);
                        ACRouter.getACRouter().getmClient().invoke(acUri, new RouterCallback() {
                            @Override
                            public void callback(Result result) {
                            }
                        });
                    }
                    //1 添加搜索组件
                    if (moudleId.equals("ACComponentItemSearch")||moudleId.equals("ComponentItemSearch")) {//搜索组件
                        // Search items are dropped when the title layout was chosen. For example,
                        // with [title, ACComponentItemSearch] the title wins the first pass and
                        // the search item is skipped.
                        if (!isTitle) {
                            continue;
                        }
                        isLeft = false;
                        String url = moudleId + "://method/getView?id=" + instanceId;
                        // Plain and Gov search fragments go into the fixed R.id.ll_bar container
                        // rather than a generated slot.
                        addNacigationItems(url, R.id.ll_bar);
                    } else if (moudleId.equals("ACComponentItemSearchGov")||moudleId.equals("ComponentItemSearchGov")) {//搜索组件(政务)
                        if (!isTitle) {
                            continue;
                        }
                        isLeft = false;
                        String url = moudleId + "://method/getView?id=" + instanceId;
                        addNacigationItems(url, R.id.ll_bar);
                    } else if (moudleId.equals("ACComponentItemSearchFuHaiTong")||moudleId.equals("ComponentItemSearchFuHaiTong")) {//搜索组件
                        if (!isTitle) {
                            continue;
                        }
                        isLeft = false;
                        String url = moudleId + "://method/getView?id=" + instanceId;
                        // isLeft was just set false, so this search gets its own new slot in the
                        // right row.
                        View childView = addToNavigation(toolbarSuspendView,isLeft);
                        // A fresh id gives each module fragment its own container, so every add
                        // transaction lands in the slot created for it.
                        int childViewId = IdiUtils.generateViewId();
                        childView.setId(childViewId);
                        addNacigationItems(url, childViewId);
                    } else if (moudleId.equals("ACComponentItemWeather")||moudleId.equals("ComponentItemWeather")) {//天气组件
                        String url = moudleId + "://method/getView?id=" + instanceId;
                        View childView = addToNavigation(toolbarSuspendView,isLeft);
                        int childViewId = IdiUtils.generateViewId();
                        childView.setId(childViewId);
                        addNacigationItems(url, childViewId);
                    } else if (moudleId.equals("ACComponentItemQrcodeScan")||moudleId.equals("ComponentItemQrcodeScan")) {//二维码组件
                        String url = moudleId + "://method/getView?id=" + instanceId;
                        View childView = addToNavigation(toolbarSuspendView,isLeft);
                        int childViewId = IdiUtils.generateViewId();
                        childView.setId(childViewId);
                        addNacigationItems(url, childViewId);
                    } else if (moudleId.equals("ACComponentItemMessage")||moudleId.equals("ComponentItemMessage")) {//消息组件
                        // Message and setting modules are asked for getButtonView, while the other
                        // modules are asked for getView.
                        String url = moudleId + "://method/getButtonView?id=" + instanceId;
                        View childView = addToNavigation(toolbarSuspendView,isLeft);
                        int childViewId = IdiUtils.generateViewId();
                        childView.setId(childViewId);
                        addNacigationItems(url, childViewId);
                    } else if (moudleId.equals("ACComponentItemSetting")||moudleId.equals("ComponentItemSetting")) {//设置组件
                        String url = moudleId + "://method/getButtonView?id=" + instanceId;
                        View childView = addToNavigation(toolbarSuspendView,isLeft);
                        int childViewId = IdiUtils.generateViewId();
                        childView.setId(childViewId);
                        addNacigationItems(url, childViewId);
                    } else if (moudleId.equals("title")) {//标题
                        // The text comes from the DTO's own title, not from the item. Any failure,
                        // such as the chosen layout lacking text_navi_title, is printed and
                        // otherwise ignored.
                        isLeft = false;
                        try {
                            TextView text_navi_title = toolbarSuspendView.findViewById(R.id.text_navi_title);
                            text_navi_title.setText(navigationDTO.getTitle());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (moudleId.equals("icon")) {//图标
                        // The icon goes on whichever side is current and uses the DTO-level iconId
                        // for every icon item. An empty iconId hides the image, and a failed
                        // resource lookup leaves it unchanged.
                        LinearLayout childView = toolbarSuspendView.findViewById(isLeft ? R.id.layout_left_views : R.id.layout_right_views);
                        View item = LayoutInflater.from(activity).inflate(R.layout.layout_navigationbar_icon, childView, false);
                        childView.addView(item);
                        ImageView imageView = item.findViewById(R.id.img_navigation_left);
                        if (imageView != null) {
                            if (!StringUtil.isEmpty(navigationDTO.getIconId())) {
                                imageView.setVisibility(View.VISIBLE);
                                EUExUtil.init(activity);
                                try {
                                    imageView.setImageResource(EUExUtil.getResDrawableID(navigationDTO.getIconId()));
                                } catch (Exception e) {

                                }
                            } else {
                                imageView.setVisibility(View.GONE);
                            }
                        }
                    } else {//其他
                        // Any module id not matched above gets a generic slot and a getView
                        // request, so new modules appear without a branch here.
                        String url = moudleId + "://method/getView?id=" + instanceId;
                        View childView = addToNavigation(toolbarSuspendView,isLeft);
                        int childViewId = IdiUtils.generateViewId();
                        childView.setId(childViewId);
                        addNacigationItems(url, childViewId);
                    }
                }
            }
        }
        // The view is returned unattached. The caller adds it to the container.
        return toolbarSuspendView;
    }

    /**
     * 更新部件
     * @param navigationDTO
     */
    public void update(ComponentNavigationDTO navigationDTO){
        // Each item with both a moduleId and an instanceId is asked to refresh through updateData,
        // except title and icon items, which no module backs. Items given ids by
        // getNavigationItems qualify because that method wrote the ids back into the DTO. Router
        // exceptions are swallowed per item, so one failure does not stop the rest.
        if(navigationDTO.getAddFunction()==null){
            return;
        }
        if (navigationDTO.getAddFunction() != null) {
            //遍历导航栏的数据
            for (NavigationItemDTO navigationItemDTO : navigationDTO.getAddFunction()) {
                String moudleId = navigationItemDTO.getModuleId();
                String instanceId = navigationItemDTO.getInstanceId();
                if (StringUtil.isEmpty(moudleId)||StringUtil.isEmpty(instanceId)){
                    continue;
                }
                if ("title".equals(moudleId)||"icon".equals(moudleId)){
                    continue;
                }
                try {
                    String url = moudleId + "://method/updateData?instanceId="+instanceId;
                    ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(url), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            if (result!=null) {
                                int code = result.getCode();
                            }
                        }
                    });
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * 添加到导航栏
     * @param toolbarSuspendView
     * @param isLeft
     * @return
     */
    private View addToNavigation(View toolbarSuspendView,boolean isLeft) {
        // Slots are appended in call order, so modules appear in the row in the same order as the
        // list.
        LinearLayout view = toolbarSuspendView.findViewById(isLeft ? R.id.layout_left_views : R.id.layout_right_views);
        View childView = LayoutInflater.from(activity).inflate(R.layout.layout_navigationbar_item, view, false);
        view.addView(childView);//添加到左侧或右侧的位置
        return childView;
    }

    /**
     * Only code 0 attaches the returned fragment. The slot is looked up in the host fragment's
     * view and made visible once the add is committed; while that view or the bar is not attached
     * yet (the modules answer synchronously during view creation) the slot keeps its visibility.
     */
    private void addNacigationItems(String url, int resId) {
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(url), new RouterCallback<Fragment>() {
            @Override
            public void callback(RouterCallback.Result<Fragment> result) {
                if (result!=null) {
                    if (result.getCode() == 0) {
                        Fragment view = result.getData();
                        addFragmentContent(fragment, resId, view);
                        View root = fragment.getView();
                        View slot = root == null ? null : root.findViewById(resId);
                        if (slot != null) {
                            slot.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * A fragment that is already added is not added again. commitAllowingStateLoss lets the add
     * run even after the host state has been saved, but such an add may be missing after a
     * restore.
     */
    public void addFragmentContent(Fragment fragment,int resId,Fragment mFragmentContent){
        if(!mFragmentContent.isAdded()) {
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            transaction.add(resId, mFragmentContent);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 显示导航栏
     */
    public void showToolbarSuspend(){
        // This does nothing unless a suspended bar was built and not later cleared by
        // hideToolBarView.
        if(toolbarAllSuspend!=null&&toolbarAllSuspend.getVisibility() != View.VISIBLE&&hasToolbarSuspend) {
            toolbarAllSuspend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏导航栏
     */
    public void hideToolbarSuspend(){
        // This leaves hasToolbarSuspend set, so showToolbarSuspend can bring the bar back.
        if(toolbarAllSuspend!=null&&toolbarAllSuspend.getVisibility() == View.VISIBLE&&hasToolbarSuspend) {
            toolbarAllSuspend.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing both flags makes showToolbarSuspend, hideToolbarSuspend and isHasToolbar act as if
     * no bar exists until addNavagationBar runs again.
     */
    public void hideToolBarView(){
        hasToolbarSuspend=false;
        hasToolbar=false;
        if(toolbarAllSuspend!=null){
            toolbarAllSuspend.setVisibility(View.GONE);
        }
        if(toolbarAll!=null){
            toolbarAll.setVisibility(View.GONE);
        }
    }

    /**
     * This is true if either bar was built and hideToolBarView has not run since. Hiding only the
     * suspended bar does not change it.
     */
    public boolean isHasToolbar() {
        return hasToolbar||hasToolbarSuspend;
    }

    public View getToolbarAllSuspend(){
        return toolbarAllSuspend;
    }
}
