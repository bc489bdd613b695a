/*
 * Fragment that shows a carousel of banner items fetched from the carousel service, using the
 * options in its component config. onCreateCustomView inflates the layout, and bannerInit first
 * shows an empty page set and then requests data. getData resolves the positionId, which may be
 * remapped by a cached area selection, fetches the items, drops those without a picture, and
 * passes the rest to netWork. netWork sets the pages, looping, indicator, auto-turning and banner
 * size. Data is fetched again on a reconnect broadcast, on an area-change router callback and
 * through updateData; clicks open the item's link, prompting login when the item requires it.
 */
package com.pelnetro.bigapp.component.accomponentitemcarousel.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.melverio.component.accomponentitemcarousel.R;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.pelnetro.bigapp.component.accomponentitemcarousel.AppCarouselAPI;
import com.pelnetro.bigapp.component.accomponentitemcarousel.AppResultHandler;
import com.pelnetro.bigapp.component.accomponentitemcarousel.dto.CarouselDTO;
import com.pelnetro.bigapp.component.accomponentitemcarousel.dto.CarouselDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemcarousel.dto.CarouselOptionsDTO;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.AreaSelectDTO;
import com.pelnetro.common.dto.ComponentConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.pageCache.pageCache.CacheDao;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerViewFrament extends BaseFragment<CarouselDTO> implements OnItemClickListener{

    private static final String KEY_ID = "KEY_ID";


    private ArrayList<Integer> localImages = new ArrayList<>();


    /**
     * Set from getActivity in onCreateCustomView; the same object must register and unregister
     * netReceiver.
     */
    private Context context=null;


    private ConvenientBanner convenientBanner;

    //网络图片地址
    private List<String> networkImages;

    private View accomponentitemcarouselView;

    private int mDefaultBgImg;

    /**
     * After a successful fetch this holds only items with a picUrl, so its indices match the
     * banner's page positions.
     */
    private List<CarouselDetailDTO> mCarouselDetailDTOList;

    /**
     * Refetches whenever the reconnect broadcast arrives while the view exists.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };
    /**
     * Registration of the receiver and the router subscription here is paired with their removal
     * in onDestroyView, so each created view registers exactly once.
     */
    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        context=getActivity();
        View view=inflater.inflate(R.layout.accomponentitemcarousel,container,false);
        ConvenientBanner homeBanner = (ConvenientBanner) view.findViewById(R.id.home_banner);
        getArguments().getString(KEY_ID);
        bannerInit(context,homeBanner,view);
        context.registerReceiver(netReceiver,new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        //订阅地区选择组件的区域切换通知
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemAreaSelect", "AreaSelectChange", areaSelectChangeCallback);
        return view;
    }

    /**
     * Unsubscribes the same callback instance that was subscribed; without this, a reconnect or
     * area change after the view is gone would still call getData.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.unregisterReceiver(netReceiver);
        //取消订阅地区选择组件的区域切换通知
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemAreaSelect", "AreaSelectChange", areaSelectChangeCallback);
    }


    /**
     * The references must be stored before netWork runs, because netWork reads convenientBanner
     * and accomponentitemcarouselView. Passing an empty list first gives the banner a page set
     * before the asynchronous reply arrives.
     */
    private void bannerInit(Context context, ConvenientBanner convenientBanner, View accomponentitemcarouselView) {
        this.context=context;
        this.convenientBanner=convenientBanner;
        this.accomponentitemcarouselView=accomponentitemcarouselView;
        netWork(new ArrayList<CarouselDetailDTO>());
        getData();
    }

    /**
     * Returns without fetching when no component config is set; otherwise it resolves the position
     * and fetches asynchronously.
     */
    private void getData() {
        if (null == getConfigDto()) {
            return;
        }
        AppCarouselAPI appCarouselAPI = AppCarouselAPI.getInstance(CommonConfig.getServiceUrl());
        String positionId = getConfigDto().getOptions().getPositionId();

        //判断是否区域选择模式(多区域跟着区域选择走，单区域使用组件配置候的positionId)
        CacheDao cacheDao = CacheDao.get(mContext);
        String resultStr = cacheDao.getByKey(StaticApplication.KEY_AREA_SELECT);
        if (!TextUtils.isEmpty(resultStr)) {
            AreaSelectDTO areaSelectDTO = GsonUtil.jsonToBean(resultStr,AreaSelectDTO.class);
            if (null != areaSelectDTO && !TextUtils.isEmpty(areaSelectDTO.getAreaName())) {
                //多区域跟着区域选择组件走
                Map<String, ComponentConfig> componentMap = areaSelectDTO.getComponentMap();
                if (null != componentMap && componentMap.containsKey(positionId)) {
                    ComponentConfig componentConfig = componentMap.get(positionId);
                    positionId = componentConfig.getPositionId();
                }
            }
        }

        // Only the success callback is handled here, and it updates the banner when the reply
        // arrives.
        appCarouselAPI.getData(context, positionId,getConfigDto().getInstanceId(), new AppResultHandler<List<CarouselDetailDTO>>() {
            @Override
            public void onSuccess(List<CarouselDetailDTO> result) {
                // mCarouselDetailDTOList first holds the full result, including items without a picture.
                // The pages get only items with a picUrl, and onItemClick looks positions up in
                // that same filtered list.
                final List<CarouselDetailDTO> msglist = new ArrayList<>();
                mCarouselDetailDTOList = result;
                // Root visibility depends on the unfiltered result, so a result whose items all
                // lack a picUrl keeps the root visible with zero pages.
                if(mCarouselDetailDTOList!=null&&mCarouselDetailDTOList.size()!=0){
                    accomponentitemcarouselView.findViewById(R.id.layout_homebanner_root_view).setVisibility(View.VISIBLE);
                }else{
                    accomponentitemcarouselView.findViewById(R.id.layout_homebanner_root_view).setVisibility(View.GONE);
                }
                if (result != null) {
                    for (CarouselDetailDTO info : result) {
                        //只有图片不为空时才展示
                        if (!TextUtils.isEmpty(info.getPicUrl())) {
                            msglist.add(info);
                        }
                    }
                }
                mCarouselDetailDTOList = msglist;
                netWork(msglist);
            }
        });
    }

    //设置网络图片
    private void netWork(List<CarouselDetailDTO> images ) {
        // getConfigDto() is dereferenced without a check, so the config must be set before
        // bannerInit calls this method.
        final CarouselOptionsDTO options = getConfigDto().getOptions();
        // Each call replaces the page set; every holder receives the configured corner radius.
        convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public NetworkImageHolderView createHolder(View itemView) {
                        return new NetworkImageHolderView(itemView,getContext(),options.getRadius());
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.accomponentitemcarousel_holder;
                    }
                }, images)
                .setOnItemClickListener(this);

        // The case is chosen by item count. Zero items hide the indicator unless isOtherPosition
        // is set. One item turns off looping and the indicator, and no auto-turning is started.
        // Two or more items enable looping, the indicator and auto-turning.
        if (images.size() == 0) {
            if (!options.isOtherPosition()){
                convenientBanner.setPointViewVisible(false);
            }
        } else if (images.size() == 1) {
            convenientBanner.setCanLoop(false);
            convenientBanner.setPointViewVisible(false);
        } else {
            convenientBanner.setCanLoop(true);
            convenientBanner.setPointViewVisible(true);
            convenientBanner.setPageIndicator(new int[]{R.drawable.ic_banner_indicator, R.drawable.ic_banner_indicator_focused});
            if (options!=null) {
                // The interval is in seconds. For example, 3 gives 3000 ms; zero or a negative
                // value falls back to 5000 ms.
                if (options.getInterval()>0) {
                    convenientBanner.startTurning(options.getInterval() * 1000);
                }else{
                    convenientBanner.startTurning(5000);
                }
            }else{
                convenientBanner.startTurning(5000);
            }

            // Lifts the indicator row to 28dp above the bottom. The cast requires the library's
            // indicator container to sit in a RelativeLayout.
            ViewGroup loPageTurningPoint = convenientBanner.findViewById(com.bigkoo.convenientbanner.R.id.loPageTurningPoint);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loPageTurningPoint.getLayoutParams();
            layoutParams.bottomMargin = SystemUtils.dip2px(mContext,28);
            loPageTurningPoint.setLayoutParams(layoutParams);
        }

        // Sizes the banner to the full screen width and derives its height from the ratio. For
        // example, a width of 1080 px with a ratio of 0.5 gives a height of 540. A ratio of 0 or
        // less leaves the layout untouched.
        if (options!=null&&options.getHwRatio()>0) {

            View flView = accomponentitemcarouselView.findViewById(R.id.layout_homebanner_fl);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flView.getLayoutParams();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);

            layoutParams.width = wm.getDefaultDisplay().getWidth();
            layoutParams.height = (int) (wm.getDefaultDisplay().getWidth() * options.getHwRatio());

            // Any non-empty padding string adds margins of 12dp left and right and 8dp bottom; the
            // width stays at the full screen width.
            if(!TextUtils.isEmpty(options.getPadding())){
                layoutParams.setMargins(SystemUtils.dip2px(getContext(), 12),0,SystemUtils.dip2px(getContext(), 12),SystemUtils.dip2px(getContext(), 8));
            }

            flView.setLayoutParams(layoutParams);

        }

    }

    /**
     * Position is an index into the filtered list. Out-of-range positions and an empty list are
     * ignored, and context must be an Activity for the cast.
     */
    @Override
    public void onItemClick(int position) {
        if (mCarouselDetailDTOList!=null&&mCarouselDetailDTOList.size()>0&&position<mCarouselDetailDTOList.size()) {
            openActivity(((Activity)context), mCarouselDetailDTOList.get(position));
        }
    }

    /**
     * Public entry point for re-fetching the items with the current config and area selection.
     */
    public void updateData(){
        getData();
    }

    /**
     * 接口回调
     */
    private RouterCallback areaSelectChangeCallback = new RouterCallback<String>() {
        // Only a result code of 0 triggers a refetch; other codes leave the banner unchanged.
        @Override
        public void callback(Result<String> result) {
            if (result.getCode() == 0) {
                //区域切换，重新获取数据
                getData();
            }
        }
    };



    /**
     * 普通链接调用
     *
     * @param activity          Activity上下文
     * @param carouselDetailDTO 轮播项
     */
    private static void openActivity(final Activity activity, final CarouselDetailDTO carouselDetailDTO) {
        /**
         * 跳转链接类型（displayType）; 1：需要登录展示; 0：不需要登录展示
         */
        if (carouselDetailDTO.getDisplayType() != 1) {
            // Any displayType other than 1 opens the link without a login check.
            openLinks(activity, carouselDetailDTO);
        } else {
            if (!AppSessionUtils.getInstance().isLogin(activity)) {
                String uriLogin = "ACComponentLogin://method/login";
                // When the user is not logged in, the login component is invoked through the
                // router. The link opens only if its result data is Boolean TRUE, so a cancelled
                // or failed login opens nothing.
                ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(uriLogin), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result != null && Boolean.TRUE.equals(result.getData())) {
                            openLinks(activity, carouselDetailDTO);
                        }
                    }
                });
            } else {
                openLinks(activity, carouselDetailDTO);
            }
        }
    }

    /**
     * linkType 3 opens a service by serviceId. Any other type hands a non-empty linkUrl to
     * LinkUtils; an empty URL does nothing.
     */
    private static void openLinks(Activity activity, CarouselDetailDTO carouselDetailDTO) {
        if (carouselDetailDTO.getLinkType() == 3) {//服务跳转
            ServiceUtils.accessService(activity, "", carouselDetailDTO.getServiceId(), "");
        } else {
            String linkUrl = carouselDetailDTO.getLinkUrl();
            if (!TextUtils.isEmpty(linkUrl)) {
                LinkUtils.handleAdLinks(activity, carouselDetailDTO.getLinkUrl());
            }
        }
    }
}
