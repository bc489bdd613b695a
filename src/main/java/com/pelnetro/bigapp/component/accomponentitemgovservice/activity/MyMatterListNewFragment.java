/*
 * Shows a paged list of the user's affairs, filtered by a mode string and a numeric handling
 * state, on top of the RecyclerViewFragment list base. createNew and getBundle pack the list
 * settings and the two filters into the fragment arguments, and onCreateView copies the filters
 * back into fields. Rows are bound in customRenderItem, and clicks open one of two activities
 * depending on the state. Delete goes through a confirm dialog and then an HTTP DELETE that
 * removes the row on success. A posted MyEvaluateListEvent triggers a delayed reload.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.MineAffairListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.MineAffairListParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.FontIconText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的事项List 根据状态和类型获取时项
 */
public class MyMatterListNewFragment extends RecyclerViewFragment {

	/**
	 * Use this factory rather than the constructor, because onCreateView reads mode and
	 * handlestate from the arguments it sets.
	 */
	public final static MyMatterListNewFragment createNew(String mode, int handlestate) {
		MyMatterListNewFragment fragment = new MyMatterListNewFragment();
		fragment.setArguments(getBundle(mode, handlestate));
		return fragment;
	}

	/**
	 * The filters are stored twice: once serialized as the default JSON request body, and once as
	 * plain extras so the fragment can read them back as fields. For example, ("x", 2) yields
	 * forUser "x" and handlestate 2 in the body, plus a "handlestate" extra of 2.
	 */
	public static Bundle getBundle(String mode, int handlestate) {
		ListParams params = new ListParams();
		params.setrClass(R.id.class);
		params.setItemLayoutId(R.layout.item_my_affairs);

		params.setServiceUrl(CommonConfig.getServiceUrl()
				+ "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-my-affairs");

		MineAffairListParams mineAffairListParams = new MineAffairListParams();
		mineAffairListParams.setForUser(mode);
		mineAffairListParams.setHandlestate(handlestate);
		params.setDefaultVisitorParams(GsonUtil.getJsonStr(mineAffairListParams));
		Bundle bundle = new Bundle();
		bundle.putString("mode", mode);
		bundle.putInt("handlestate", handlestate);
		// putSerializable requires ListParams to implement Serializable.
		bundle.putSerializable("params", params);
		return bundle;
	}

	@Override
	public String getEmptyTip() {
		return "暂无事项";
	}

	@Override
	public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
		MineAffairListDTO dto = GsonUtil.jsonToBean(t, MineAffairListDTO.class);
		// With state 2, rows open the base-info screen with its last flag set to true; every other
		// state opens the detail screen.
		if (handlestate == 2) {
			OnlineAffairsBaseInfoActivity.startAction(mActivity, dto.getUuid(), dto.getServiceId(), mode, true);
		} else {
			OnlineAffairsInfoDetailActivity
					.startAction(mActivity, dto.getUuid(), dto.getServiceId(), mode);
		}
	}

	@Override
	public void customRenderItem(final BaseViewHolder baseViewHolder, JsonObject obj) {
		final MineAffairListDTO dto = GsonUtil.jsonToBean(obj, MineAffairListDTO.class);
		baseViewHolder.setText(R.id.item_my_affairs_title_tv, dto.getServiceName());
		baseViewHolder.setText(R.id.item_my_affairs_time, dto.getCreateTimeStr());
		baseViewHolder.setText(R.id.item_my_affairs_from_tv, dto.getReceiveDept());
		TextView handleStatusTv = baseViewHolder.getView(R.id.item_my_affairs_status);
		// 按办理状态值设置状态标签背景色
		if ("0".equals(dto.getHandleStateValue()) || "5".equals(dto.getHandleStateValue())) {
			handleStatusTv.setBackgroundResource(R.drawable.gs_shape_button_green);
		} else if ("1".equals(dto.getHandleStateValue()) || "2".equals(dto.getHandleStateValue())) {
			handleStatusTv.setBackgroundResource(R.drawable.gs_shape_button_red);
		} else if ("3".equals(dto.getHandleStateValue()) || "4".equals(dto.getHandleStateValue()) || "8".equals(dto.getHandleStateValue())) {
			handleStatusTv.setBackgroundResource(R.drawable.gs_shape_button_blue);
		} else if ("6".equals(dto.getHandleStateValue())) {
			handleStatusTv.setBackgroundResource(R.drawable.gs_shape_button_grey);
		} else if ("9".equals(dto.getHandleStateValue())) {
			handleStatusTv.setBackgroundResource(R.drawable.gs_shape_button_orange);
		}
		// The label text comes from getHandleState, while the colour comes from the separate code
		// in getHandleStateValue. Codes outside the listed ones, such as "7", leave the background
		// as it was.
		handleStatusTv.setText(dto.getHandleState());

		FontIconText delIcon = baseViewHolder.getView(R.id.item_my_affairs_del);
		// Only state-2 lists show the delete icon, although the click listener is attached in
		// every case.
		if (handlestate == 2) {
			delIcon.setVisibility(View.VISIBLE);
		} else {
			delIcon.setVisibility(View.GONE);
		}
		delIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除确认对话框
				CustomDialog.Builder builder = new CustomDialog.Builder(getActivity())
						.setTitle("是否删除草稿？")
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								});
				builder.setPositiveButton("删除",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The position is read when the user confirms, not when the row
								// was bound, so it matches the row's current place in the list.
								delMyMatter(baseViewHolder.getPosition(), dto.getUuid());
							}
						});

				builder.create().show();
			}
		});

		LayoutInflater.from(mContext);
		LinearLayout buttonLL = baseViewHolder.getView(R.id.item_my_affairs_button_ll);
		// The per-row button strip is always hidden in this list.
		buttonLL.setVisibility(View.GONE);
	}

	/**
	 * Sends a DELETE to the affairs URL with the uuid appended. The row is removed locally only
	 * when the result's string form is exactly "true". Both failure paths show a toast, then
	 * return whatever the superclass returns.
	 */
	private void delMyMatter(final int position, String id) {
		AppHttpUtils.deleteJson(getActivity(), CommonConfig.getServiceUrl()
						+ "/tongplatform/business/gov-affairs/v1/third-gov-affairs/" + id,
				new AppHttpResultHandler<Object>() {
					@Override
					public void onSuccess(Object result, JsonObject allResult) {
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
	 * Both fields hold their defaults until onCreateView fills them from the arguments.
	 */
	private String mode;
	private int handlestate;

	/**
	 * Posting to the decor view runs the reload on the UI thread after 500 ms, whatever thread
	 * delivered the event.
	 */
	@Subscribe
	public void onEventMainThread(MyEvaluateListEvent event) {
		mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				reloadWithOutAnim();
			}
		}, 500);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	                         final Bundle savedInstanceState) {
		// onCreateView can run again on the same instance when its view is rebuilt, so
		// registration is guarded to avoid registering twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		mode = getArguments().getString("mode");
		handlestate = getArguments().getInt("handlestate");
		// The fields are assigned before super.onCreateView, so they already hold their values
		// when rows are bound or clicked.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	/**
	 * This is an empty marker event. Posting it on the default EventBus reloads every registered
	 * instance of this fragment.
	 */
	public static class MyEvaluateListEvent {
	}

	@Override
	public void onDestroy() {
		// This matches the single registration made in onCreateView and ends event delivery once
		// the fragment is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
