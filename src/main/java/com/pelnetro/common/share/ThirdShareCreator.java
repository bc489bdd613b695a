/*
 * Builds the entries of a share dialog and runs the action each entry triggers. Callers fill the
 * share fields through the setters, then call getShareItemBeans with a list of ids.
 * getShareItemBean maps each id to a builder, which wraps an icon, a name and a click listener in
 * a ShareItemBean. Share clicks go through getShareInfo, which invokes an ACComponentShare router
 * URI; when the router reports success, it reports the share through ShareApi.callback and
 * notifies onSuccessListener. Listeners read the fields only when clicked, so setters called after
 * the beans are built still take effect.
 */
package com.pelnetro.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.detail.ArticleDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 第三方分享
 */
public class ThirdShareCreator {
    private Activity mActivity;
    /**
     * Only the fav entry reads this; it is set only by the first constructor.
     */
    private ArticleDTO articleDTO;//资讯
    /**
     * Sent only as the fragmentId parameter of the fav request.
     */
    private String fragmentId;
    /**
     * Sent only as the originId parameter of the fav request.
     */
    private String mRecommendId;
    /**
     * May be null; dismiss() checks for that before closing.
     */
    private Dialog dialog;

    private String title = null;//分享标题
    private String content = null;//分享内容
    /**
     * Read only for the "SINA" channel, where it replaces content.
     */
    private String weiboContent = null;
    private String pic = null;//图片地址
    private String url = null;//连接地址
    /**
     * shareType, shareId and categoryId are not part of the share URI; they are passed only to
     * ShareApi.callback after a share succeeds.
     */
    private String shareType;
    private String shareId;
    private String categoryId;

    private ShareDialogNew.OnSuccessListener onSuccessListener;
    private ShareDialogNew.OnFavSuccessListener onFavSuccessListener;

    /**
     * Only this constructor sets articleDTO, fragmentId and mRecommendId, which the fav entry
     * needs.
     */
    public ThirdShareCreator(Activity mActivity, Dialog dialog, ArticleDTO articleDTO, String recommentId, String fragmentId, ShareDialogNew.OnSuccessListener onSuccessListener) {
        this.mActivity = mActivity;
        this.dialog = dialog;
        this.articleDTO = articleDTO;
        this.fragmentId = fragmentId;
        this.mRecommendId = recommentId;
        this.onSuccessListener = onSuccessListener;
    }

    /**
     * Leaves articleDTO null, so getShareItemBean returns null for "fav" and that entry is left
     * out of the list.
     */
    public ThirdShareCreator(Activity mActivity, Dialog dialog, ShareDialogNew.OnSuccessListener onSuccessListener) {
        this.mActivity = mActivity;
        this.dialog = dialog;
        this.onSuccessListener = onSuccessListener;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeiboContent(String weiboContent) {
        this.weiboContent = weiboContent;
    }

    public void setOnSuccessListener(ShareDialogNew.OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public void setOnFavSuccessListener(ShareDialogNew.OnFavSuccessListener onFavSuccessListener) {
        this.onFavSuccessListener = onFavSuccessListener;
    }

    /**
     * type becomes the type query parameter of the router URI, for example "WEIXIN" or "SINA"; a
     * null type does nothing.
     */
    private void getShareInfo(String type) {
        if (type != null) {
            //新浪微博使用单独的分享内容，没有时使用标题
            if (type.equals("SINA")) {
                if (TextUtils.isEmpty(weiboContent)) {
                    // This writes the content field itself, not a local, so a later share of
                    // another type from this instance sends this text too.
                    content = title;
                } else {
                    content = weiboContent;
                }
            }

            // url and pic are percent-encoded so their own ?, = and & do not split the router
            // query; "a?b=1&c=2" becomes "a%3Fb%3D1%26c%3D2". If encoding throws, the raw value is
            // kept.
            String encodeTureUrl = url;
            try {
                encodeTureUrl = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String encodePic = pic;
            try {
                encodePic = URLEncoder.encode(pic, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // title and content are appended as they are; only pic and url go through the encoder
            // above.
            String urlString = "ACComponentShare://method/share?type=" + type
                    + "&title=" + title
                    + "&content=" + content
                    + "&pic=" + encodePic
                    + "&url=" + encodeTureUrl;

            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(urlString), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    // A true result from the router means the share went through; only then is the
                    // share reported to the server.
                    if (result.getData()){
                        ShareApi.callback(mActivity, shareId,shareType, categoryId,new AppHttpResultHandler<Object>() {
                            @Override
                            public void onSuccess(Object result, JsonObject allResult) {
                                super.onSuccess(result, allResult);
                                if (onSuccessListener != null) {
                                    // onSuccessListener receives the toString() of the ShareApi
                                    // result, and only when that request succeeds.
                                    onSuccessListener.success(result.toString());
                                }
                            }
                        });
                        // The toast appears as soon as the router reports success, before the
                        // ShareApi request answers.
                        ToastUtils.show(mActivity,"分享成功",Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }


    /**
     * 复制链接
     */
    private void copyBoard() {
        // Puts url on the clipboard if present, otherwise pic, otherwise an empty string, which
        // replaces whatever was copied before.
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!TextUtils.isEmpty(url)) {
            cmb.setText(url);
        } else if (!TextUtils.isEmpty(pic)) {
            cmb.setText(pic);
        } else {
            cmb.setText("");
        }
    }


    /**
     * Each builder call creates a new bean and listener; the id given here is the key
     * getShareItemBean switches on.
     */
    public ShareItemBean getWechatShareItemBean() {
        ShareItemBean shareItemBean = new ShareItemBean();
        shareItemBean.setIcon(R.drawable.icon_weixin);
        shareItemBean.setId("wechat");
        shareItemBean.setConfigId("wechat");
        shareItemBean.setName("微信好友");

        shareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share is started before the dialog is dismissed; both happen in the same
                // click.
                getShareInfo("WEIXIN");
                dismiss();
            }
        });
        return shareItemBean;
    }

    public ShareItemBean getWechatCircleShareItemBean() {
        ShareItemBean shareItemBean = new ShareItemBean();
        shareItemBean.setIcon(R.drawable.icon_pengyouquan);
        shareItemBean.setId("wechatCircle");
        // Shares configId "wechat" with the wechat entry while keeping its own id "wechatCircle".
        shareItemBean.setConfigId("wechat");
        shareItemBean.setName("朋友圈");

        shareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getShareInfo("WEIXIN_CIRCLE");
                dismiss();
            }
        });
        return shareItemBean;
    }

    public ShareItemBean getQQShareItemBean() {
        ShareItemBean shareItemBean = new ShareItemBean();
        shareItemBean.setIcon(R.drawable.icon_qq);
        shareItemBean.setId("qq");
        shareItemBean.setConfigId("qq");
        shareItemBean.setName("QQ好友");

        shareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The QQ share first asks for READ_EXTERNAL_STORAGE; it shares and dismisses only
                // once the permission is granted.
                PermissionUtils.requestPermission(mActivity, PermissionUtils.READ_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permissions) {
                        getShareInfo("QQ");
                        dismiss();
                    }

                    // If the permission is refused, nothing is shared and the dialog stays open.
                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permissions) {

                    }
                });
            }
        });
        return shareItemBean;
    }

    public ShareItemBean getWeiboShareItemBean() {
        ShareItemBean shareItemBean = new ShareItemBean();
        shareItemBean.setIcon(R.drawable.icon_weibo);
        shareItemBean.setId("weibo");
        shareItemBean.setConfigId("weibo");
        shareItemBean.setName("微博");

        shareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "SINA" is the type that makes getShareInfo swap content for weiboContent or
                // title.
                getShareInfo("SINA");
                dismiss();
            }
        });
        return shareItemBean;
    }

    /**
     * Clicking only closes the dialog; the report, qrcode, blackList and toIM entries do nothing
     * else here.
     */
    public ShareItemBean getReportShareItemBean(){
        ShareItemBean shareItemBean = new ShareItemBean();
        shareItemBean.setIcon(R.drawable.icon_report);
        shareItemBean.setId("report");
        shareItemBean.setName("举报");

        shareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return shareItemBean;
    }

    public ShareItemBean getQrcodeShareItemBean(){
        ShareItemBean shareItemBean = new ShareItemBean();
        shareItemBean.setIcon(R.drawable.icon_qrcode);
        shareItemBean.setId("qrcode");
        shareItemBean.setName("生成二维码");

        shareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return shareItemBean;
    }

    public ShareItemBean getCopyUrlShareItemBean(){
        ShareItemBean shareItemBean = new ShareItemBean();
        shareItemBean.setIcon(R.drawable.icon_copy_link);
        shareItemBean.setId("copyUrl");
        shareItemBean.setName("复制链接");

        shareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Success is shown even when url and pic are both empty and the clipboard is set
                // to "".
                copyBoard();
                ToastUtils.show(mActivity,"复制成功",Toast.LENGTH_SHORT);
                dismiss();
            }
        });

        return shareItemBean;
    }

    public ShareItemBean getBlackListShareItemBean(){
        ShareItemBean shareItemBean = new ShareItemBean();
        shareItemBean.setIcon(R.drawable.icon_black_list);
        shareItemBean.setId("blackList");
        shareItemBean.setName("加入黑名单");

        shareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return shareItemBean;
    }

    /**
     * getShareItemBean has no case for "toIM", so this entry is obtained only by calling this
     * method directly.
     */
    public ShareItemBean getToIMShareItemBean(){
        ShareItemBean shareItemBean = new ShareItemBean();
        shareItemBean.setIcon(R.drawable.icon_operate_icon_forward);
        shareItemBean.setId("toIM");
        shareItemBean.setName("转发");

        shareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return shareItemBean;
    }

    /**
     * Label and icon reflect articleDTO.isFavorite() when the bean is built, so the bean shows the
     * state at that time.
     */
    public ShareItemBean getFavShreItemBean() {
        ShareItemBean shareItemBean = new ShareItemBean();
        shareItemBean.setId("fav");
        if (articleDTO.isFavorite()) {
            shareItemBean.setIcon(R.drawable.icon_favorite_active_dialog);
            shareItemBean.setName("取消收藏");
        } else {
            shareItemBean.setIcon(R.drawable.icon_favorite_dialog);
            shareItemBean.setName("收藏");
        }

        shareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // When the user is not logged in, this opens login and returns without dismissing
                // the dialog; the favorite request is sent once login succeeds.
                if (!AppSessionUtils.getInstance().isLogin(mActivity)) {//未登录
                    String loginRequest = "ACComponentLogin://method/login";
                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(loginRequest), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            if (result != null && result.getData()) {
                                // After a successful login the same click is replayed with the
                                // same view, now taking the logged-in path below.
                                onClick(view);
                            }
                        }
                    });
                    return;
                }
                // isFavorited carries the current state, and the router request is built from it;
                // resourceType is a fixed value in the query.
                String request = "ACComponentItemFavorite://method/doFavorite?isFavorited=" + articleDTO.isFavorite()
                        + "&resourceId=" + articleDTO.getId() + "&resourceType=10000003&fragmentId=" + fragmentId + "&originId=" + mRecommendId;
                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(request), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result.getData() && onFavSuccessListener != null) {
                            // The listener gets false when the router message is "unfavorite" and
                            // true for any other message.
                            onFavSuccessListener.success(!"unfavorite".equals(result.getMsg()));
                        }
                    }
                });
                // The dialog closes right after the request is sent, without waiting for the
                // router callback.
                dismiss();
            }
        });
        return shareItemBean;
    }

    /**
     * A null list gives an empty list; empty or unknown ids, and "fav" when there is no article,
     * are skipped. Order follows idList, and a repeated id yields a separate bean each time.
     */
    public List<ShareItemBean> getShareItemBeans(List<String> idList) {
        List<ShareItemBean> result = new ArrayList<ShareItemBean>();
        if (idList != null) {
            for (String item : idList) {
                ShareItemBean shareItemBean = getShareItemBean(item);
                if (shareItemBean != null) {
                    result.add(shareItemBean);
                }
            }
        }
        return result;
    }

    /**
     * Returns null for an empty id or an id without a case; "fav" also gives null when articleDTO
     * is null.
     */
    public ShareItemBean getShareItemBean(String id){
        if (StringUtil.isEmpty(id)){
            return null;
        }
        switch (id){
            case "wechat":
                return getWechatShareItemBean();
            case "wechatCircle":
                return getWechatCircleShareItemBean();
            case "qq":
                return getQQShareItemBean();
            case "weibo":
                return getWeiboShareItemBean();
            case "report":
                return getReportShareItemBean();
            case "qrcode":
                return getQrcodeShareItemBean();
            case "copyUrl":
                return getCopyUrlShareItemBean();
            case "blackList":
                return getBlackListShareItemBean();
            case "fav":
                if (articleDTO != null){
                    return getFavShreItemBean();
                }
                break;
        }
        return null;
    }

    /**
     * Every close goes through here, so a null dialog makes each entry's dismiss step do nothing.
     */
    private void dismiss(){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Read only when a successful share is reported through ShareApi.callback.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
