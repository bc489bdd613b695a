/*
 * Shows a paged list of the user's government-service matters for one mode and handle state, with
 * each row rendered from a MineAffairListDTO decoded from the row's JSON. getBundle packs the
 * request URL, the JSON query body and the two arguments into the fragment's arguments, and
 * onCreateView reads mode and handlestate back out of them. Those two fields decide which detail
 * screen a tap opens, whether the draft-delete icon shows, and part of each action button's link.
 * The list reloads on each resume after the first and 500 ms after a MyEvaluateListEvent arrives
 * on EventBus, and deleting a draft removes its row once the server confirms.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.MineAffairListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.MineAffairListParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.innochina.core.entity.dto.ButtonDTO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的事项
 */
public class MyMatterListFragment extends RecyclerViewFragment {


    /**
     * Id sent as forUser in the query and passed on to the detail and append-file screens; it is
     * read from the arguments in onCreateView.
     */
    private String mode;
    /**
     * Stays false until the first onResume has passed, so that resume does not trigger a reload.
     */
    private boolean onLoad;
    /**
     * Sent as the requestCode parameter in the evaluate-page router URI built for button code
     * 1006.
     */
    public static final int KEY_REQUEST_SUCCESS = 0x2B68;
    /**
     * Handle state this list was created for; the value 2 switches rows to draft behaviour
     * (visible delete icon, base-info screen on tap).
     */
    private int handlestate;

    /**
     * Preferred way to build the fragment, because onCreateView reads "mode" and "handlestate"
     * from the arguments and has no fallback if they are missing.
     */
    public static final MyMatterListFragment createNew(String mode,int handlestate) {
        MyMatterListFragment fragment = new MyMatterListFragment();
        fragment.setArguments(getBundle(mode,handlestate));
        return fragment;
    }

    /**
     * mode and handlestate are stored twice: once as plain arguments for this fragment's own
     * fields, and once serialized into the JSON query body that ListParams carries as its default
     * parameters.
     */
    public static Bundle getBundle(String mode,int handlestate) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_my_affairs);
        params.setServiceUrl(CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-my-affairs");
        MineAffairListParams mineAffairListParams = new MineAffairListParams();
        mineAffairListParams.setForUser(mode);
        mineAffairListParams.setHandlestate(handlestate);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(mineAffairListParams));
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putInt("handlestate",handlestate);
        bundle.putSerializable("params", params);
        return bundle;
    }

    @Override
    public String getEmptyTip() {
        return "暂无事项";
    }


    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
        // Each tap decodes the row's JSON again, so the DTO always reflects the item at that
        // position.
        final MineAffairListDTO dto = GsonUtil.jsonToBean(t, MineAffairListDTO.class);

        // Drafts (handlestate 2) open the base-info screen with the last flag set to true; every
        // other state opens the read-only detail screen.
        if (handlestate==2){
            OnlineAffairsBaseInfoActivity.startAction(mActivity,dto.getUuid(),dto.getServiceId(),mode,true);
        }else {
            OnlineAffairsInfoDetailActivity.startAction(mActivity, dto.getUuid(), dto.getServiceId(), mode);
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        final MineAffairListDTO dto = GsonUtil.jsonToBean(obj, MineAffairListDTO.class);
        TextView serverName = (TextView) baseViewHolder.getView(R.id.item_my_affairs_title_tv);
        serverName.setText(dto.getServiceName());
        TextView createTime = (TextView) baseViewHolder.getView(R.id.item_my_affairs_time);
        createTime.setText(dto.getCreateTimeStr());
        TextView receiveDept = (TextView) baseViewHolder.getView(R.id.item_my_affairs_from_tv);
        receiveDept.setText(dto.getReceiveDept());
        TextView handleStatusTv = (TextView) baseViewHolder.getView(R.id.item_my_affairs_status);
        // Row status colour comes from the string handle-state value: 0 or 5 green, 1 or 2 red, 3,
        // 4 or 8 blue, 6 grey, 9 orange. Any other value sets no background, so a recycled row can
        // keep the colour it had for an earlier item.
        if ("0".equals(dto.getHandleStateValue()) || "5".equals(dto.getHandleStateValue())) {
            handleStatusTv.setBackgroundResource(R.drawable.gs_shape_button_green);
        } else if ("1".equals(dto.getHandleStateValue()) || "2".equals(dto.getHandleStateValue())) {
            handleStatusTv.setBackgroundResource(R.drawable.gs_shape_button_red);
        } else if ("3".equals(dto.getHandleStateValue()) || "4".equals(dto.getHandleStateValue())||"8".equals(dto.getHandleStateValue())) {
            handleStatusTv.setBackgroundResource(R.drawable.gs_shape_button_blue);
        } else if ("6".equals(dto.getHandleStateValue())) {
            handleStatusTv.setBackgroundResource(R.drawable.gs_shape_button_grey);
        } else if ("9".equals(dto.getHandleStateValue())) {
            handleStatusTv.setBackgroundResource(R.drawable.gs_shape_button_orange);
        }
        // The visible label comes from getHandleState, not from the code used to pick the colour
        // above.
        handleStatusTv.setText(dto.getHandleState());
        final FontIconText delIcon = (FontIconText) baseViewHolder.getView(R.id.item_my_affairs_del);
        // Visibility is set in both branches because row views are recycled and may still hold the
        // state from another item.
        if (handlestate==2){
            delIcon.setVisibility(View.VISIBLE);
        }else {
            delIcon.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so it always captures this row's dto.
        delIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity())
                        .setTitle("是否删除草稿？")
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                        .setPositiveButton("删除",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The holder's position is read when the user confirms,
                                        // not when the row was bound, so the right row is removed
                                        // even if the list shifted in between.
                                        delMyMatter(baseViewHolder.getPosition(), dto.getUuid());
                                    }
                                });
                builder.create().show();
            }
        });

        //办理按钮
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout buttonLL = (LinearLayout) baseViewHolder.getView(R.id.item_my_affairs_button_ll);
        // A null or empty button list hides the whole container, which avoids showing stale
        // buttons from a recycled row.
        if (dto.getButtonList() == null || dto.getButtonList().size() <= 0) {
            buttonLL.setVisibility(View.GONE);
        } else {
            buttonLL.setVisibility(View.VISIBLE);
            // Clears buttons from a previous bind before new ones are inflated for this item.
            buttonLL.removeAllViews();
            //遍历
            for (ButtonDTO buttonDTO : dto.getButtonList()) {
                // Inflated with the container as parent but not attached, so the layout params fit
                // a LinearLayout; attaching happens only after the switch, and only for known
                // codes.
                View view = inflater.inflate(R.layout.item_my_affairs_button, buttonLL, false);
                TextView tv = (TextView) view.findViewById(R.id.item_my_affairs_button_tv);
                tv.setText(buttonDTO.getName());
                switch (buttonDTO.getCode()) {
                    // Opens the evaluation detail page through the router, keyed by the matter's
                    // uuid; the router callback ignores its result.
                    case 1009:
                        Drawable lookdrawableLeft = mActivity.getResources().getDrawable(R.drawable.gs_icon_check);
                        tv.setCompoundDrawablesWithIntrinsicBounds(lookdrawableLeft, null, null, null);
                        tv.setBackgroundResource(R.drawable.gs_shape_check_btn_bg);
                        tv.setTextColor(mActivity.getResources().getColor(R.color.checkedColor));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String action = "ACComponentItemEvaluate://method/startEvaluateDetailPage?id=" + dto.getUuid();
                                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(action), new RouterCallback() {
                                    @Override
                                    public void callback(Result result) {
                                    }
                                });
                            }
                        });
                        break;
                    //事项_付款按钮
                    case 1004:
                        Drawable drawableLeft = mActivity.getResources().getDrawable(R.drawable.gs_icon_pay);
                        tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                        tv.setBackgroundResource(R.drawable.gs_shape_pay_btn_bg);
                        tv.setTextColor(mActivity.getResources().getColor(R.color.blue));
                        break;
                    //事项_评价按钮
                    case 1006:
                        Drawable evaluatedrawableLeft = mActivity.getResources().getDrawable(R.drawable.gs_icon_evaluate);
                        tv.setCompoundDrawablesWithIntrinsicBounds(evaluatedrawableLeft, null, null, null);
                        tv.setBackgroundResource(R.drawable.gs_shape_evaluate_btn_bg);
                        tv.setTextColor(mActivity.getResources().getColor(R.color.evaluateColor));
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String action = "ACComponentItemEvaluate://method/startPage?evalTempId=" + dto.getEvaluateTempId() + "&departmentId=" + dto.getReceiveDeptId()+ "&departmentName=" + dto.getReceiveDept()+ "&itemObjectId=" + dto.getUuid()+ "&itemObjectName=" + dto.getServiceName()+"&requestCode="+KEY_REQUEST_SUCCESS;
                                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(action), new RouterCallback() {
                                    @Override
                                    public void callback(Result result) {

                                    }
                                });
                            }
                        });
                        break;
                    // Same look as the evaluate button, but the tap goes to the matter's own
                    // evaluation list: exactly one entry opens its URL directly, two or more open
                    // EvaluaListActivity, and a null or empty list does nothing.
                    case 1010:
                        Drawable evaluatedrawableLeft2 = mActivity.getResources().getDrawable(R.drawable.gs_icon_evaluate);
                        tv.setCompoundDrawablesWithIntrinsicBounds(evaluatedrawableLeft2, null, null, null);
                        tv.setBackgroundResource(R.drawable.gs_shape_evaluate_btn_bg);
                        tv.setTextColor(mActivity.getResources().getColor(R.color.evaluateColor));
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (dto.getEvaluateList() != null && dto.getEvaluateList().size() > 0) {
                                    if (dto.getEvaluateList().size() == 1) {
                                        LinkUtils.handleAdLinks(mActivity, dto.getEvaluateList().get(0).getEvaluateurl());
                                    } else {
                                        EvaluaListActivity.startAction(mActivity, dto.getEvaluateList());
                                    }
                                }
                            }
                        });
                        break;
                    // Opens the append-files screen for this matter in the current mode.
                    case 1005:
                        Drawable appenddrawableLeft = mActivity.getResources().getDrawable(R.drawable.gs_icon_append_file);
                        tv.setCompoundDrawablesWithIntrinsicBounds(appenddrawableLeft, null, null, null);
                        tv.setBackgroundResource(R.drawable.gs_shape_append_file_btn_bg);
                        tv.setTextColor(mActivity.getResources().getColor(R.color.red));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppendFilesActivity.startAction(mActivity, dto.getUuid(), mode);
                                //补件
                            }
                        });
                        break;
                    // Added with the layout's default look and its name text, with no listener.
                    case 1007:
                        break;
                    // continue skips addView, so buttons with an unlisted code take no space in
                    // the row.
                    default:
                        // unknown button codes are not shown
                        continue;
                }
                buttonLL.addView(view);
            }
        }
    }

    /**
     * Sends an HTTP DELETE for the matter id. The row is removed only when the result's string
     * form is exactly "true"; any other success payload leaves the list unchanged, and both
     * failure callbacks show a toast and then defer to the base handler.
     */
    private void delMyMatter(final int position, String id) {
        AppHttpUtils.deleteJson(getActivity(), CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/" + id
                , new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        // The base handler runs first, before the row is removed.
                        super.onSuccess(result, allResult);
                        if ("true".equals(result.toString())) {
                            deleteItem(position);
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        ToastUtils.show(getActivity(), "删除失败");
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        ToastUtils.show(getActivity(), "删除失败");
                        return super.onSysFail(allResult);
                    }
                });
    }

    /**
     * The 500 ms delay posted on the decor view runs reloadWithOutAnim later on the UI thread, not
     * straight away inside the event callback.
     */
    @Subscribe
    public void onEventMainThread(MyEvaluateListEvent myMatterEvent) {
        mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadWithOutAnim();
            }
        }, 500);
    }

    /**
     * Marker event with no fields; posting any instance triggers the delayed reload above.
     */
    public static class MyEvaluateListEvent {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard is needed because onCreateView can run again for the same instance when its
        // view is recreated, and registering twice would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // These fields are filled before the base class builds the view, so they are set by the
        // time rows are rendered or tapped.
        mode = getArguments().getString("mode");
        handlestate=getArguments().getInt("handlestate");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy, matching the registration in onCreateView, so the fragment
        // stops receiving events once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only sets the flag; each later resume, such as returning from a detail
        // or evaluation screen, reloads the list.
        if (onLoad) {
            reloadWithOutAnim();
        }
        onLoad = true;
    }
}
