package com.pelnetro.bigapp.component.accommponentitemmessage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accommponentitemmessage.R;
import com.pelnetro.bigapp.component.accommponentitemmessage.activity.NotifyMessageListActivity;
import com.pelnetro.bigapp.component.accommponentitemmessage.constant.ContactsUrl;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.entity.dto.user.notifymessage.MessageListDTO;

/**
 * 消息列表
 *
 */
public class MessageFragment extends RecyclerViewFragment {

    /**
     * 获取fragment
     *
     * @return
     */
    public static MessageFragment createFragment() {
        MessageFragment mMessageFragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", getListParams(ContactsUrl.LIST_MESSAGE, R.layout.item_msg));
        mMessageFragment.setArguments(bundle);
        return mMessageFragment;
    }

    public static ListParams getListParams(String serviceUrl, int layoutId) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(layoutId);
        params.setServiceUrl(serviceUrl);
        params.setPost(false);
        return params;
    }

    @Override
    public String getEmptyTip() {
        return "暂未收到任何消息！";
    }

    /**
     * recycleView item点击
     *
     * @param view
     * @param t
     * @param position
     */
    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
        MessageListDTO messageListDTO = GsonUtil.jsonToBean(t.toString(), MessageListDTO.class);
        String systemName = messageListDTO.getThirdSystemName();

        if (StringUtil.isEmpty(systemName)) {
            systemName = getResources().getString(R.string.message_name);
        }
        NotifyMessageListActivity.startAction(mActivity, messageListDTO.getThirdSystemId(), systemName);
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        MessageListDTO messageListDTO = GsonUtil.jsonToBean(obj.toString(), MessageListDTO.class);

        if (StringUtil.isEmpty(messageListDTO.getThirdSystemName())) {
            baseViewHolder.setText(R.id.message_name, getResources().getString(R.string.message_name));
            UniversalImageLoaderUtils.displayLoaclImage((ImageView) baseViewHolder.getView(R.id.message_img), R.drawable.message_secretary);
        } else {
            baseViewHolder.setText(R.id.message_name, messageListDTO.getThirdSystemName());
            if (!TextUtils.isEmpty(messageListDTO.getThirdSystemIconUrl())) {
                UniversalImageLoaderUtils.displayImage(messageListDTO.getThirdSystemIconUrl(),
                        (ImageView) baseViewHolder.getView(R.id.message_img), R.drawable.icon);
            } else if (messageListDTO.getThirdSystemId().equals("1")) {
                UniversalImageLoaderUtils.displayLoaclImage((ImageView) baseViewHolder.getView(R.id.message_img), R.drawable.icon_comment);
            } else {
                UniversalImageLoaderUtils.displayLoaclImage((ImageView) baseViewHolder.getView(R.id.message_img), R.drawable.icon);
            }
        }
        baseViewHolder.setText(R.id.message_content, messageListDTO.getSummary());
        baseViewHolder.setText(R.id.message_time, messageListDTO.getShowTimeStr());

        if (messageListDTO.getUnReadCount() > 0) {
            baseViewHolder.setText(R.id.message_count_tv, messageListDTO.getUnReadCount() + "");
            baseViewHolder.setVisible(R.id.message_count_tv, true);
        } else {
            baseViewHolder.setVisible(R.id.message_count_tv, false);
        }

    }
}
