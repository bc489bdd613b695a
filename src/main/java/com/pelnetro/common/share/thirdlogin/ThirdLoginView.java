/*
 * Shows a grid of third-party login options and starts the login the user taps. Each option is a
 * ShareItemBean holding an icon, id, name and click listener. The getXxxShareItemBean factories
 * build these beans, and getShareItemBean maps string ids onto those factories. init inflates the
 * layout, sizes the grid and forwards each cell tap to that bean's own listener. The wechat, qq
 * and weibo items go through thirdLogin, which routes a request through ACRouter behind a progress
 * dialog and reports the outcome to OnThirdLoginListener. The Ali, Mzt and carrier items route to
 * their own components and report nothing back here.
 */
package com.pelnetro.common.share.thirdlogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.R;
import com.pelnetro.common.http.AppHttpApi;
import com.pelnetro.common.share.ShareDialogAdapter;
import com.pelnetro.common.share.ShareItemBean;
import com.pelnetro.common.share.ThirdConfigUtils;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 第三方登陆
 */
public class ThirdLoginView extends RelativeLayout {

    private GridView gridview;
    private ShareDialogAdapter adapter;
    /**
     * Items backing the grid. The list constructor replaces this empty default with beans built
     * from ids, and the position from a grid click indexes straight into this list.
     */
    private List<ShareItemBean> lstImageItem = new ArrayList<>();
    /**
     * Set in init from the constructor's Context. Every router call and the permission request use
     * it.
     */
    private Activity activity;
    /**
     * Shown while a thirdLogin request is in flight and dismissed in its callback before any
     * listener is called.
     */
    private Dialog progressDialog;
    private ThirdConfigUtils thirdConfigUtils = new ThirdConfigUtils();
    /**
     * 回调
     */
    private OnThirdLoginListener onThirdLoginListener;
    /**
     * Created lazily and then reused, like carrierShareItemBean. Repeated lookups of wxmini or
     * carrier return the same bean, so a listener a caller sets on it persists.
     */
    private ShareItemBean wechatMiniItemBean;
    private ShareItemBean carrierShareItemBean;

    public ThirdLoginView(Context context) {
        super(context);
        init(context, null);
    }

    public ThirdLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ThirdLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Beans are built before init, so init sees a non-empty list and builds the grid; ids with no
     * matching factory are dropped. Their click listeners read the activity field only when
     * tapped, after init has set it.
     */
    public ThirdLoginView(Context context, List<String> lstImageItem) {
        super(context);
        this.lstImageItem = getShareItemBeans(lstImageItem);
        init(context, null);
    }

    public OnThirdLoginListener getOnThirdLoginListener() {
        return onThirdLoginListener;
    }

    public void setOnThirdLoginListener(OnThirdLoginListener onThirdLoginListener) {
        this.onThirdLoginListener = onThirdLoginListener;
    }

    protected void init(Context context, AttributeSet attrs) {
        // Throws ClassCastException if the view is created with a Context that is not an Activity,
        // such as an application context.
        activity = (Activity) context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_third_login, this);
        progressDialog = AppHttpApi.getInstance().showProgressDialog(activity, "", 0L);

        gridview = (GridView) findViewById(R.id.share_dialog_gridview);

        // With any constructor other than the id-list one, the list is still empty here and init
        // stops early. adapter then stays null, so notifyDataSetChanged and setLayoutId do
        // nothing.
        if (lstImageItem == null || lstImageItem.size() == 0) {
            return;
        }

        gridview.setNumColumns(getColumns());

        adapter = new ShareDialogAdapter(context, lstImageItem);
        adapter.setLayoutId(R.layout.third_login_item_layout);

        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Delegates each tap to the tapped bean's own listener. A bean without a listener,
                // such as the wxmini item unless a caller sets one, ignores taps.
                View.OnClickListener onClickListener = lstImageItem.get(position).getOnClickListener();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });

    }


    /**
     * One column per item, capped at four. For example, 2 items give 2 columns, and 6 items give 4
     * columns laid out as rows of 4 and 2.
     */
    private int getColumns() {
        int columns = lstImageItem.size();
        if (columns > 4) {
            columns = 4;
        }
        return columns;
    }

    /**
     * Call after changing the item list, so the column count is recomputed before the adapter
     * redraws.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            gridview.setNumColumns(getColumns());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 第三方登陆
     *
     * @param type 登陆方式 QQ,WEIXIN,SINA
     */
    private void thirdLogin(String type) {
        // A null type does nothing and shows no dialog.
        if (type != null) {
            progressDialog.show();
            String href = "ACComponentShare://method/thirdLogin";
            href += "?type=" + type;
            ACUri acUri = new ACUri(href);

            // The callback dismisses the dialog first. It then maps code 0 to onSuccess with the
            // returned map and the same type string, code 1 to onFail with error 0 and the router
            // message, and any other code to onCancel. With no listener set, the result is
            // dropped.
            ACRouter.getACRouter().getmClient().invoke(activity, acUri, new RouterCallback<Map<String, String>>() {
                @Override
                public void callback(RouterCallback.Result<Map<String, String>> result) {
                    progressDialog.dismiss();
                    if (result.getCode() == 0) {
                        if (onThirdLoginListener != null) {
                            onThirdLoginListener.onSuccess(result.getData(), type);
                        }
                    } else if (result.getCode() == 1) {
                        if (onThirdLoginListener != null) {
                            onThirdLoginListener.onFail(0, result.getMsg());
                        }
                    } else {
                        if (onThirdLoginListener != null) {
                            onThirdLoginListener.onCancel();
                        }
                    }
                }
            });

        }

    }

    /**
     * 支付宝登陆
     */
    public ShareItemBean getAliShareItemBean() {
        ShareItemBean aliShareItemBean = new ShareItemBean();
        aliShareItemBean.setIcon(R.drawable.icon_share_ali);
        aliShareItemBean.setId("ACComponentItemThirdLoginAli");
        aliShareItemBean.setConfigId("ACComponentItemThirdLoginAli");
        aliShareItemBean.setName("支付宝");
        aliShareItemBean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AliThirdLogin();
            }
        });
        return aliShareItemBean;
    }


    /**
     * 支付宝登录
     */
    private void AliThirdLogin() {
        // The callback is empty, so neither the progress dialog nor onThirdLoginListener is
        // involved and the outcome is not reported through this view.
        String href = "ACComponentItemThirdLoginAli://method/startAction";
        ACUri acUri = new ACUri(href);
        ACRouter.getACRouter().getmClient().invoke(activity, acUri, new RouterCallback<Map<String, String>>() {
            @Override
            public void callback(RouterCallback.Result<Map<String, String>> result) {

            }
        });
    }

    /**
     * 闽政通登陆
     */
    public ShareItemBean getMztShareItemBean() {
        ShareItemBean mztShareItemBean = new ShareItemBean();
        mztShareItemBean.setIcon(R.drawable.icon_share_mzt);
        mztShareItemBean.setId("ACComponentItemThirdLoginMzt");
        mztShareItemBean.setConfigId("ACComponentItemThirdLoginMzt");
        mztShareItemBean.setName("闽政通");
        mztShareItemBean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MZTThirdLogin();
            }
        });
        return mztShareItemBean;
    }


    private void MZTThirdLogin() {
        // Routed as an activity route rather than a method, with requestCode=1500 passed in the
        // query. The empty callback means no result reaches this view.
        String href = "ACComponentItemThirdLoginMzt://activity/startAction?requestCode=1500";
        ACUri acUri = new ACUri(href);
        ACRouter.getACRouter().getmClient().invoke(activity, acUri, new RouterCallback<Map<String, String>>() {
            @Override
            public void callback(RouterCallback.Result<Map<String, String>> result) {

            }
        });
    }

    /**
     * 微信登陆
     */
    public ShareItemBean getWechatShareItemBean() {
        ShareItemBean wechatShareItemBean = new ShareItemBean();
        wechatShareItemBean.setIcon(R.drawable.icon_share_weixin);
        wechatShareItemBean.setId("wechat");
        wechatShareItemBean.setConfigId("wechat");
        wechatShareItemBean.setName("微信");
        wechatShareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WEIXIN is the type value thirdLogin sends for this item and passes back to
                // onSuccess.
                thirdLogin("WEIXIN");
            }
        });

        return wechatShareItemBean;
    }

    /**
     * 微信小程序登陆
     */
    public ShareItemBean getWechatMiniShareItemBean() {
        // Unlike most factories, this bean is cached and gets no click listener here, so a tap
        // does nothing unless the caller sets one.
        if (wechatMiniItemBean == null) {
            wechatMiniItemBean = new ShareItemBean();
            wechatMiniItemBean.setIcon(R.drawable.icon_share_wxmini);
            wechatMiniItemBean.setId("wxmini");
            wechatMiniItemBean.setConfigId("wxmini");
            wechatMiniItemBean.setName("微信小程序");
        }

        return wechatMiniItemBean;
    }

    /**
     * 运营商登陆
     */
    public ShareItemBean getCarrierShareItemBean() {
        // The listener is attached once, on first creation. It routes to the carrier component
        // with an empty callback and bypasses thirdLogin, so no dialog or listener result follows.
        if (carrierShareItemBean == null) {
            carrierShareItemBean = new ShareItemBean();
            carrierShareItemBean.setIcon(R.drawable.icon_share_carrier);
            carrierShareItemBean.setId("carrier");
            carrierShareItemBean.setConfigId("carrier");
            carrierShareItemBean.setName("本机一键登录");
            carrierShareItemBean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String href = "ACComponentItemThirdLoginCarrier://method/startAction";
                    ACUri acUri = new ACUri(href);

                    ACRouter.getACRouter().getmClient().invoke(activity, acUri, new RouterCallback() {
                        @Override
                        public void callback(RouterCallback.Result result) {

                        }
                    });
                }
            });

        }

        return carrierShareItemBean;
    }

    /**
     * QQ登陆
     */
    public ShareItemBean getQQShareItemBean() {
        ShareItemBean qqShareItemBean = new ShareItemBean();
        qqShareItemBean.setIcon(R.drawable.icon_share_qq);
        qqShareItemBean.setId("qq");
        qqShareItemBean.setConfigId("qq");
        qqShareItemBean.setName("QQ");
        qqShareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ login starts only after READ_EXTERNAL_STORAGE is granted; a denial drops the
                // tap without any listener call.
                PermissionUtils.requestPermission(activity,
                        PermissionUtils.READ_EXTERNAL_STORAGE,
                        new PermissionUtils.OnPermissionResultListener() {
                            @Override
                            public void onSuccess(int requestCode, @NonNull String[] permission) {
                                thirdLogin("QQ");
                            }

                            @Override
                            public void onCancel(int requestCode, @NonNull String[] permission) {
                            }
                        });
            }
        });
        return qqShareItemBean;
    }

    /**
     * 微博登陆
     */
    public ShareItemBean getWeiboShareItemBean() {
        ShareItemBean weboShareItemBean = new ShareItemBean();
        weboShareItemBean.setIcon(R.drawable.icon_share_weibo);
        weboShareItemBean.setId("weibo");
        weboShareItemBean.setConfigId("weibo");
        weboShareItemBean.setName("微博");
        weboShareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SINA is the type value thirdLogin receives and reports back for this item.
                thirdLogin("SINA");
            }
        });
        return weboShareItemBean;
    }

    /**
     * Keeps the order of the ids, and a null list yields an empty list. Empty or unknown ids are
     * skipped. Repeating wxmini or carrier adds the same cached bean twice, while other ids get a
     * fresh bean each time.
     */
    public List<ShareItemBean> getShareItemBeans(List<String> shareIds) {

        List<ShareItemBean> shareItemBeans = new ArrayList<>();

        if (shareIds != null) {
            for (String id : shareIds) {
                ShareItemBean item = getShareItemBean(id);
                if (item != null) {
                    shareItemBeans.add(item);
                }
            }
        }
        return shareItemBeans;
    }

    /**
     * The case labels match the id each factory sets, so passing a bean's getId() back in returns
     * an equivalent bean; empty or unknown ids return null.
     */
    public ShareItemBean getShareItemBean(String id) {
        if (StringUtil.isEmpty(id)) {
            return null;
        }
        switch (id) {
            case "wechat":
                return getWechatShareItemBean();
            case "qq":
                return getQQShareItemBean();
            case "weibo":
                return getWeiboShareItemBean();
            case "ACComponentItemThirdLoginAli":
                return getAliShareItemBean();
            case "ACComponentItemThirdLoginMzt":
                return getMztShareItemBean();
            case "wxmini":
                return getWechatMiniShareItemBean();
            case "carrier":
                return getCarrierShareItemBean();
        }
        return null;
    }

    /**
     * 设置条目布局样式
     */
    public void setLayoutId(int layoutId) {
        // Has no effect when init returned before creating the adapter.
        if (adapter != null) {
            adapter.setLayoutId(layoutId);
            notifyDataSetChanged();
        }
    }

    /**
     * Receives results only for the wechat, qq and weibo items, the ones that go through
     * thirdLogin.
     */
    public interface OnThirdLoginListener {
        void onSuccess(Map<String, String> data, String type);

        void onFail(int error, String message);

        void onCancel();
    }
}
