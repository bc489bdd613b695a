package com.pelnetro.bigapp.component.accommponentitemmessage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accommponentitemmessage.R;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.adapter.TabViewPagerAdapter;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.UUIDGenerator;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

public class MessageInstanceFragment extends BaseFragment {
    private boolean hasPlus;
    private String instanceId;
    private FontIconText right_fit;
    private View view;
    private ViewPager mViewPager;
    private TabViewPagerAdapter mPagerAdapter;
    private List<Fragment> listFragments;
    List<String> titleList;
    private List<TextView> tabsList = new ArrayList<>();

    public static Fragment createNew() {
        MessageInstanceFragment fragment = new MessageInstanceFragment();
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =
                inflater.inflate(R.layout.message_fragment_instance_tab, container, false);
        LinearLayout linear_bar = view.findViewById(R.id.ll_bar);
        linear_bar.setVisibility(View.VISIBLE);
        linear_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
        instanceId = new UUIDGenerator().generate();
        initView(view);
        return view;
    }

    private void initView(View view) {
        setShowTitle(false);
        view.findViewById(R.id.backBtn).setVisibility(View.GONE);
        right_fit = view.findViewById(R.id.right_fit_message_plus);
        right_fit.setText(R.string.icon_add_stroke);
        mViewPager = view.findViewById(R.id.m_viewpager);
        initData();
    }

    private void initData() {
        hasPlus = (boolean) SharedPreferencesUtil.get(mContext, "MESSAGE_HAS_PLUS", true);
        if (hasPlus) {
            right_fit.setVisibility(View.VISIBLE);
            right_fit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uri = "ACComponentItemIM://method/showMenuPop?id=" + instanceId + "&viewid=" + R.id.right_fit_message_plus;
                    ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(uri), new RouterCallback<Fragment>() {
                        @Override
                        public void callback(Result<Fragment> result) {
                        }
                    });
                }
            });
        } else {
            right_fit.setVisibility(View.GONE);
        }
        setListFragments();
    }

    @Override
    public FrameLayout getStatusRootView() {
        return (FrameLayout) view.findViewById(R.id.layout_content);
    }

    @Override
    public void showErrorView() {
        mViewPager.setVisibility(View.GONE);
        super.showErrorView();
    }

    @Override
    public void showLoadingView() {
        mViewPager.setVisibility(View.GONE);
        super.showLoadingView();
    }

    /**
     * 设置loadingView,errorView,emptyView不可见，并显示viewpager
     */
    private void setListFragments() {
        mViewPager.setVisibility(View.VISIBLE);
        hideEmptyView();
        hideErrorView();
        hideLoadingView();
        listFragments = new ArrayList<>();
        titleList = new ArrayList<>();
        //消息界面
        titleList.add("消息");
        listFragments.add(MessageTabFragment.createNew(instanceId));
        //判断是否有通讯录
        boolean hasPhoneBook = (boolean) SharedPreferencesUtil.get(mContext, "MESSAGE_HAS_PHONEBOOK", false);
        if (hasPhoneBook) {
            boolean isPhoneBookVideo = (boolean) SharedPreferencesUtil.get(mContext, "PHONE_BOOK_VIDEO", false);//是否存在通讯录可视对室功能
            boolean isPhoneBookVoice = (boolean) SharedPreferencesUtil.get(mContext, "PHONE_BOOK_VOICE", false);//是否存在通讯录语音对室功能
            String phoneBookUri = "ACComponentItemEntPhoneBook://method/getAddressBook" + "?id=" + new UUIDGenerator().generate()
                    + "&phoneBookVideo=" + isPhoneBookVideo
                    + "&phoneBookVoice=" + isPhoneBookVoice;
            ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(phoneBookUri), new RouterCallback<Fragment>() {
                @Override
                public void callback(Result<Fragment> result) {
                    if (result != null && result.getCode() == 0) {
                        Fragment fragment = result.getData();
                        titleList.add("通讯录");
                        listFragments.add(fragment);
                    } else {
                        addDefaultPhoneBook();
                    }
                }
            });
        }
        View layoutTabs = view.findViewById(R.id.layout_toolbar_tabs);
        layoutTabs.setVisibility(View.VISIBLE);
        tabsList.clear();
        TextView tab1 = (TextView) layoutTabs.findViewById(R.id.tab_1);
        if (titleList.size() > 0) {
            tab1.setText(titleList.get(0));
            tabsList.add(tab1);
            tab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(0);
                    }
                }
            });
        } else {
            tab1.setVisibility(View.GONE);
        }
        TextView tab2 = (TextView) layoutTabs.findViewById(R.id.tab_2);
        if (titleList.size() > 1) {
            tab2.setText(titleList.get(1));
            tabsList.add(tab2);
            tab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(1);
                    }
                }
            });
        } else {
            tab2.setVisibility(View.GONE);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onViewPagerSelected(position);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        onViewPagerSelected(0);
        if (!isAdded()) {
            return;
        }
        mPagerAdapter = new TabViewPagerAdapter(listFragments, titleList, getChildFragmentManager());
        mViewPager.setOffscreenPageLimit(titleList.size() + 1);
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * 添加默认通讯录界面（配置通讯录失败的情况下）
     */
    private void addDefaultPhoneBook() {
        String phoneBookUri = "ACComponentItemEntPhoneBook://method/getView" + "?id=" + new UUIDGenerator().generate();
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(phoneBookUri), new RouterCallback<Fragment>() {
            @Override
            public void callback(Result<Fragment> result) {
                if (result != null && result.getCode() == 0) {
                    Fragment fragment = result.getData();
                    titleList.add("通讯录");
                    listFragments.add(fragment);
                }
            }
        });
    }

    private void onViewPagerSelected(int position) {
        if (tabsList != null && tabsList.size() > 0) {
            for (int i = 0; i < tabsList.size(); i++) {
                TextView childView = tabsList.get(i);
                if (i == position) {
                    childView.setTextAppearance(mContext, R.style.toolbarTabItem_active);
                    if (tabsList.size() == 1) {
                        childView.setBackground(null);
                    } else {
                        childView.setBackgroundResource(R.drawable.shape_toolbar_tab_item_bg);
                    }
                } else {
                    childView.setTextAppearance(mContext, R.style.toolbarTabItem);
                    childView.setBackground(null);
                }
            }
        }
    }
}
