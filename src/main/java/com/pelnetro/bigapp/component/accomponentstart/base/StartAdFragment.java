/*
 * Shows a launch-screen ad image with a tappable countdown label, and reports the outcome to an
 * ADStateChangeListener. A factory method packs the countdown length and link data into arguments.
 * onCreate unpacks them, onCreateView loads the image, and onResume starts a Handler loop that
 * rewrites the label once a second and calls onSkip when the count passes zero. Tapping the label
 * skips at once. Tapping the image logs a statistics event through the router and lets the
 * listener handle the link; the listener's return value decides whether the countdown may still
 * fire onSkip.
 */
package com.pelnetro.bigapp.component.accomponentstart.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentstart.R;
import com.pelnetro.common.interfaces.IImageloader;
import com.pelnetro.common.interfaces.ImageLoaderCreater;
import com.pelnetro.common.utils.GsonUtil;

/**
 * 启动页广告fragment
 */
public class StartAdFragment extends Fragment implements View.OnClickListener {

    private static final String KEY_LEFT_TIME = "KEY_LEFT_TIME";
    private static final String KEY_LINK_URL = "KEY_LINK_URL";
    private static final String KEY_IMAGE_URL = "KEY_IMAGE_URL";
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_LINK_TYPE = "KEY_LINK_TYPE";
    private static final String KEY_ID ="KEY_ID";
    private static final int MSG_UPDATE_LEFT_TIME = 1;
    /**
     * The default of 2 is used only when the fragment has no arguments; otherwise initData
     * overwrites it, and Bundle.getInt yields 0 when the key is absent.
     */
    private int leftTimeSecond = 2;
    private String imageUrl;
    private String url;
    private String title;
    private String linkType;
    private String sourseId;
    private ADStateChangeListener adStateChangeListener;
    private TextView tvLeftTime;
    /**
     * Holds onClickAd's return value; while it is true, the countdown reaching zero does not call
     * onSkip, and onResume uses it to end the countdown once the user comes back.
     */
    private boolean clickedAd = false;

    /**
     * Each message shows the current value and then decrements it. With leftTimeSecond 2 the label
     * reads 2, 1 and 0 at one-second steps, and the tick that shows 0 drops the count to -1, fires
     * onSkip and schedules nothing more, which ends the loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_LEFT_TIME) {
                tvLeftTime.setVisibility(View.VISIBLE);
                if (leftTimeSecond >= 0) {
                    String tips = String.format(getString(R.string.skip_tips), leftTimeSecond);
                    tvLeftTime.setText(tips);
                }
                leftTimeSecond--;
                if (leftTimeSecond < 0) {
                    if (adStateChangeListener != null && !clickedAd) {
                        adStateChangeListener.onSkip();
                    }
                    return;
                }
                sendEmptyMessageDelayed(MSG_UPDATE_LEFT_TIME, 1000);
            }
        }
    };

    public ADStateChangeListener getAdStateChangeListener() {
        return adStateChangeListener;
    }

    public void setAdStateChangeListener(ADStateChangeListener adStateChangeListener) {
        this.adStateChangeListener = adStateChangeListener;
    }

    public interface ADStateChangeListener {
        /**
         * 倒计时结束或点击跳过后回调，需要跳转
         */
        void onSkip();

        /**
         * 点击广告回调，返回值表示广告点击是否已被处理
         */
        boolean onClickAd(View context, String url, String title, String linkType);
    }


    /**
     * This overload passes no title or id, so title and sourseId stay null, and so do the
     * resourceName and resourceId sent in the statistics event on an image tap.
     */
    public static final StartAdFragment newInstance(int leftTimeSecond, String imageUrl, String linkUrl, String appLinkType) {
        StartAdFragment f = new StartAdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LEFT_TIME, leftTimeSecond);
        bundle.putString(KEY_IMAGE_URL, imageUrl);
        bundle.putString(KEY_LINK_URL, linkUrl);
        bundle.putString(KEY_LINK_TYPE, appLinkType);
        f.setArguments(bundle);
        return f;
    }

    public static final StartAdFragment newInstance(int leftTimeSecond, String imageUrl, String linkUrl,
                                                    String title,String appLinkType,String id) {

        StartAdFragment f = new StartAdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LEFT_TIME, leftTimeSecond);
        bundle.putString(KEY_IMAGE_URL, imageUrl);
        bundle.putString(KEY_LINK_URL, linkUrl);
        bundle.putString(KEY_TITLE,title);
        bundle.putString(KEY_LINK_TYPE, appLinkType);
        bundle.putString(KEY_ID,id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getArguments());
    }

    @Override
    public void onResume() {
        // On returning after a handled ad click, forcing the count to 0 and clearing the flag
        // makes the next tick show 0 and call onSkip at once, so the user moves on instead of
        // seeing the ad again.
        if (clickedAd) {
            mHandler.removeCallbacksAndMessages(null);
            leftTimeSecond = 0;
            clickedAd = false;
        }
        // Clearing first keeps a single countdown chain; without it, each resume would add another
        // message loop and the ticks would speed up. Outside the clicked case, the count resumes
        // from its current value, not from the start.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_UPDATE_LEFT_TIME);
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_start_adv, container, false);
        tvLeftTime = ((TextView) view.findViewById(R.id.tv_left_time));
        // The label stays hidden until the first handler tick makes it visible and sets its text.
        tvLeftTime.setVisibility(View.INVISIBLE);
        tvLeftTime.setOnClickListener(this);
        ImageView adImage = ((ImageView) view.findViewById(R.id.adv_pic));
        // If no image loader is registered, the image view stays empty but remains clickable.
        IImageloader iImageloader = ImageLoaderCreater.getInstance().getImageLoader();
        if (iImageloader != null) {
            iImageloader.displayImage(imageUrl, adImage);
        }
        adImage.setOnClickListener(this);
        return view;
    }

    private void initData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        leftTimeSecond = bundle.getInt(KEY_LEFT_TIME);
        imageUrl = bundle.getString(KEY_IMAGE_URL);
        url = bundle.getString(KEY_LINK_URL);
        title = bundle.getString(KEY_TITLE);
        linkType = bundle.getString(KEY_LINK_TYPE);
        sourseId = bundle.getString(KEY_ID);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_left_time) {
            // Stops the countdown so that onSkip is not called a second time when the count would
            // have reached zero.
            mHandler.removeCallbacksAndMessages(null);
            if (adStateChangeListener != null) {
                adStateChangeListener.onSkip();
            }
        } else if (viewId == R.id.adv_pic) {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("resourceId",sourseId);
            jsonObject.addProperty("resourceName",title);
            // The event is sent on every image tap, even when there is no link, and the router
            // callback's result is ignored.
            String jsonParams = GsonUtil.getJsonStr(jsonObject);
            String uri =
                    "ACComponentItemStatistics://method/setEvent"+
                            "?eventId=LAUNCH_PAGE_ADS"+
                            "&extraParamsJsonStr="+jsonParams;
            ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(uri), new RouterCallback() {
                @Override
                public void callback(Result result) {
                }
            });

            // With an empty link nothing else happens, and clickedAd keeps its previous value.
            if (!TextUtils.isEmpty(url)) {
                if (adStateChangeListener != null) {
                    clickedAd = adStateChangeListener.onClickAd(v, url, title, linkType);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so that the handler does not touch the label or the listener
        // after the fragment is destroyed.
        mHandler.removeMessages(MSG_UPDATE_LEFT_TIME);
    }
}
