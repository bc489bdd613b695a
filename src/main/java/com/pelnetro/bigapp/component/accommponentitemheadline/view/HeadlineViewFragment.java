/*
 * Shows a headline strip: an optional pinned headline, a scrolling BulletinView of the remaining
 * headlines, and a label taken from the config title. getData hides the strip, asks AppHeadlineAPI
 * for the configured position's list, and on each success rebuilds both parts from scratch. It
 * runs when the view is created, on every "com.pelnetro.bigapp.net.reconnect" broadcast, and
 * through updateData. mHeadLineBriefDTOList is shared between getData and the item-click listener,
 * so clicks resolve against the most recently delivered list.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline.view;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accommponentitemheadline.AppHeadlineAPI;
import com.pelnetro.bigapp.component.accommponentitemheadline.R;
import com.pelnetro.bigapp.component.accommponentitemheadline.adapter.HeadlineViewAdapter;
import com.pelnetro.bigapp.component.accommponentitemheadline.dto.HeadLineBriefDTO;
import com.pelnetro.bigapp.component.accommponentitemheadline.dto.HeadlineDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.library.view.BulletinView;

public class HeadlineViewFragment extends BaseFragment<HeadlineDTO> {

    private LinearLayout ly_headline;

    private BulletinView mBulletinView;

    /**
     * Holds only the headlines that were not pulled out as pinned, in server order, so bulletin
     * positions index straight into it.
     */
    private List<HeadLineBriefDTO> mHeadLineBriefDTOList = new ArrayList<>();


    /**
     * Default label, replaced when the config carries a non-empty title.
     */
    private String  title = "权威资讯";

    /**
     * Reloads the headlines each time the reconnect broadcast arrives. It is registered when the
     * view is created and unregistered in onDestroyView.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_headline, container, false);
        mBulletinView = rootView.findViewById(R.id.bulletin_view);
        ly_headline =  rootView.findViewById(R.id.ly_headline);
        mBulletinView.setOnBulletinItemClickListener(new BulletinView.OnBulletinItemClickListener() {
            @Override
            public void onBulletinItemClick(int position) {
                // The size check and the empty-URL check skip positions outside the current list
                // and items that have no link.
                if (mHeadLineBriefDTOList != null && mHeadLineBriefDTOList.size()>position && !TextUtils.isEmpty(mHeadLineBriefDTOList.get(position).getUrl())){
                    LinkUtils.handleAdLinks(getActivity(), mHeadLineBriefDTOList.get(position).getUrl(),mHeadLineBriefDTOList.get(position).getTitle());
                }
            }
        });
        // The title is read only here, when the view is created. Later reloads through getData
        // reuse this value.
        if (getConfigDto() != null && getConfigDto().getOptions() != null) {
            String titleStr = getConfigDto().getOptions().getTitle();
            if (!StringUtil.isEmpty(titleStr)){
                title = titleStr;
            }
        }
        getData();
        // Must stay paired with the unregister in onDestroyView, because Android throws when
        // unregistering a receiver that is not registered.
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(netReceiver);
    }

    /**
     * Hides the strip first so nothing old shows while the request runs. Without config or options
     * no request is made and the strip stays hidden. getBriefList may answer from cache and then
     * from the network, so onSuccess can run twice per call, each time rebuilding the views.
     */
    private void getData() {
        //初始化隐藏
        ly_headline.setVisibility(View.GONE);
        String baseUrl = CommonConfig.getServiceUrl();
        if (getConfigDto() != null && getConfigDto().getOptions() != null) {

            AppHeadlineAPI.getInstance(baseUrl).getBriefList(mContext, getConfigDto().getOptions().getPositionId(),getConfigDto().getInstanceId(),
                    new AppHeadlineAPI.AppResultHandler<List<HeadLineBriefDTO>>() {
                        @Override
                        public void onSuccess(List<HeadLineBriefDTO> result) {

                            // A null or empty list, or a bulletin view that is not bound yet,
                            // keeps the strip hidden.
                            if (mBulletinView==null||result==null||result.size()==0){
                                ly_headline.setVisibility(View.GONE);
                                return;
                            }
                            if (result.size() <= 0) {
                                ly_headline.setVisibility(View.GONE);
                                return;
                            }

                            ly_headline.setVisibility(View.VISIBLE);

                            TextView bulletinHeadLineView = ly_headline.findViewById(R.id.bulletin_headLine_tv);
                            HeadLineBriefDTO topDto = null;
                            // Each success replaces the field with a new list, which the click
                            // listener then reads.
                            mHeadLineBriefDTOList = new ArrayList<>();
                            // Only the first item flagged as pinned is pulled out, and later
                            // pinned items stay in the list. For example, A (not pinned), B
                            // (pinned), C (pinned) gives topDto B and list [A, C].
                            for (HeadLineBriefDTO headLineBriefDTO : result) {
                                if (topDto == null) {
                                    if (headLineBriefDTO.isHasSetTop()) {
                                        //第一条置顶的头条单独显示
                                        topDto = headLineBriefDTO;
                                    } else {
                                        mHeadLineBriefDTOList.add(headLineBriefDTO);
                                    }
                                } else {
                                    mHeadLineBriefDTOList.add(headLineBriefDTO);
                                }
                            }

                            if (topDto != null) {
                                ly_headline.findViewById(R.id.bulletin_view_ll).setVisibility(View.VISIBLE);
                                bulletinHeadLineView.setText(topDto.getTitle());
                                final HeadLineBriefDTO finalTopDto = topDto;
                                bulletinHeadLineView.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                LinkUtils.handleAdLinks(getActivity(), finalTopDto.getUrl(),finalTopDto.getTitle());
                                            }
                                        }
                                );
                            }else {
                                ly_headline.findViewById(R.id.bulletin_view_ll).setVisibility(View.GONE);
                            }
                            HeadlineViewAdapter bulletinAdapter;
                            // The bulletin is cleared and hidden before it is refilled. If the
                            // only item that came back was pinned, it stays hidden and empty.
                            mBulletinView.setVisibility(View.GONE);
                            mBulletinView.removeAllViews();
                            if (mHeadLineBriefDTOList.size()>0) {
                                mBulletinView.setVisibility(View.VISIBLE);
                                bulletinAdapter = new HeadlineViewAdapter(mContext, mHeadLineBriefDTOList);
                                mBulletinView.setAdapter(bulletinAdapter);
                            }
                            // Because the result is non-empty, mViewCount ends at 1 or 2. Only
                            // when both parts show and the title is longer than two characters is
                            // the label split at length/2. "权威资讯" (4 characters) becomes "权威" and
                            // "资讯", and a five-character title splits into 2 and 3.
                            int mViewCount=0;
                            if (topDto!=null){
                                mViewCount++;
                            }
                            if (mHeadLineBriefDTOList!=null&&mHeadLineBriefDTOList.size()>0){
                                mViewCount++;
                            }
                            if (mViewCount > 1&&title.length()>2) {
                                String lineOne = title.substring(0,title.length()/2);
                                String lineTwo = title.substring(title.length()/2);
                                ((TextView) ly_headline.findViewById(R.id.news_title_tv)).setText(lineOne+"\n"+lineTwo);
                            }else {
                                ((TextView) ly_headline.findViewById(R.id.news_title_tv)).setText(title);
                            }
                        }

                        @Override
                        public void onFail() {
                            // A failure hides the strip, even if an earlier cached success had
                            // shown it.
                            ly_headline.setVisibility(View.GONE);
                            super.onFail();
                        }
                    });
        }

    }

    /**
     * A plain reload that reuses the current config and title.
     */
    public void updateData() {
        getData();
    }
}
