/*
 * Hosts a vertical list of sub-module fragments with a toolbar area (relv) above it. When its view
 * is created it builds a MultiTypeAdapter over an empty list. It then reads the ModuleOptionsDTO
 * from getConfigDto, hides the toolbar if no navigation bar is configured, and asks each
 * sub-module for its view through the router. Each successful reply adds one FragmentData row to
 * the adapter. A scroll listener sums vertical scroll offsets and fades the toolbar background
 * from transparent to opaque blue over the toolbar's height.
 */
package com.pelnetro.bigapp.component.accommponentcontainerlisttab.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto.ModuleOptionsDTO;
import com.pelnetro.bigapp.component.accomponentcontainerlisttab.R;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.ModuleDTO;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.shizhefei.view.multitype.MultiTypeView;
import com.shizhefei.view.multitype.provider.FragmentData;

import java.util.ArrayList;
import java.util.List;

public class ContainerListFragment extends BaseFragment<ModuleOptionsDTO> {
    private MultiTypeView mRecyclerView;
    private MultiTypeAdapter<Object> multiTypeAdapter;
    private Context mContext;
    private RelativeLayout relv;
    View rootView;
    /**
     * Running total of every dy received since the listener was attached; it is not read back from
     * the RecyclerView.
     */
    int mDistance = 0;
    /**
     * Toolbar height, refreshed on each scroll event.
     */
    int distanceheight = 0;


    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recycler_fragment, container, false);
        mRecyclerView = (MultiTypeView) rootView.findViewById(R.id.view);
        relv = (RelativeLayout) rootView.findViewById(R.id.relv);
        // Set before initView, which builds the adapter only when this is non-null.
        mContext = getActivity();
        initView();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("yy", "");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("yy", "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("yy", "");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("yy", "");
    }


    private void initView() {

        // The adapter and scroll listener are attached only while the fragment has an activity.
        if (mContext != null) {
            ItemBinderFactory itemBinderFactory = new ItemBinderFactory(getChildFragmentManager());
            // The adapter starts empty for any page; rows arrive later from router replies.
            multiTypeAdapter = new MultiTypeAdapter<Object>(loadData(0), itemBinderFactory);
            mRecyclerView.setAdapter(multiTypeAdapter);
            mRecyclerView.addOnScrollListener(mOnScrollListener);
        }
        initComponentWithDataConfig();
    }

    private List<Object> loadData(int page) {
        // A new empty list is returned whatever page is passed.
        List<Object> data = new ArrayList<Object>();
        return data;
    }

    private void initComponentWithDataConfig() {
        ModuleOptionsDTO configBean = getConfigDto();
        if (configBean == null) {
            return;
        }
        // The toolbar is hidden when either options or its navigation bar is missing.
        if (configBean.getOptions() == null || configBean.getOptions().getNavigationBar() == null) {
            hideToolBarView();
        }
        List<ModuleDTO> subModuleList = configBean.getModuleList();
        // Each sub-module entry sends its own router request, keyed by its instanceId.
        for (ModuleDTO item : subModuleList) {
            String modelId = item.getModuleId();
            String instanceid = item.getInstanceId();
            getModleView(modelId, instanceid);
        }
    }

    private void getModleView(String moudleId, final String instanceId) {
        String uri = moudleId + "://method/getView?instanceId=" + instanceId;
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(uri), new RouterCallback<Fragment>() {
            @Override
            public void callback(Result<Fragment> result) {
                // Non-zero codes or a null result are dropped silently, so that sub-module gets no
                // row.
                if (result != null && result.getCode() == 0) {
                    Fragment fragmentView = result.getData();
                    // Only the fragment's class and instanceId are stored, not the returned
                    // instance; the instanceId is also put under "KEY_ID".
                    FragmentData faramentData = new FragmentData(fragmentView.getClass(), instanceId);
                    faramentData.putString("KEY_ID", instanceId);
                    List<Object> list = new ArrayList<>();
                    list.add(faramentData);
                    // Each reply passes a one-item list, so rows appear in reply order rather than
                    // module-list order.
                    multiTypeAdapter.notifyDataChanged(list, false);
                }
            }
        });
    }

    private void getToolBarView(String moudleId, final String mInstanceId) {
        if (moudleId != null) {
            // The instance id goes under the query key "id" here.
            String url = moudleId + "://method/getView?id=" + mInstanceId;
            ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url), new RouterCallback<Fragment>() {
                @Override
                public void callback(RouterCallback.Result<Fragment> result) {
                    if (result != null && result.getCode() == 0) {
                        Fragment view = result.getData();
                        // Unlike getModleView, the returned fragment instance is added directly
                        // into the relv container.
                        addFragmentContent(R.id.relv, view);
                    }
                }
            });
        }
    }

    private void hideToolBarView() {
        relv.setVisibility(View.GONE);
    }

    public void addFragmentContent(int id, Fragment mFragmentContent) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(id, mFragmentContent);
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // at the cost of it not being restored.
        transaction.commitAllowingStateLoss();

    }


    // Fades the toolbar background in as the list scrolls down by the toolbar's height
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.e("percent", "percent onScrollStateChanged" + newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (relv == null || relv == null) {
                return;
            }
            // The height is re-read on each event, so it reflects the laid-out size once layout
            // has happened.
            distanceheight = relv.getHeight();
            // Scrolling up gives negative dy, so the total can drop back to zero or below.
            mDistance += dy;
            // At or above the top the toolbar background is fully transparent.
            if (mDistance <= 0) {
                Log.e("percent", "percent" + "mDistance 透明=");
                relv.setBackgroundColor(Color.argb(0, 0x45, 0x79, 0xEC));
            } else if (mDistance > 0 && mDistance <= distanceheight) {
                // Example: with height 200 and mDistance 50, scale is 0.25 and alpha is 63.75,
                // which the cast truncates to 63.
                float scale = (float) mDistance / distanceheight;
                float alpha = 255 * scale;
                Log.e("percent", "percent" + "mDistance=" + mDistance + ",scale=" + scale + ",alpha=" + alpha);
                relv.setBackgroundColor(Color.argb((int) alpha, 0x45, 0x79, 0xEC));
            } else {
                Log.e("percent", "percent" + "else=");
                // Past the toolbar's height the background stays fully opaque at alpha 255.
                relv.setBackgroundColor(Color.argb(255, 0x45, 0x79, 0xEC));
            }
        }
    };
}
