/*
 * Lists comment messages for one id as a paged RecyclerViewFragment. createFragment stores
 * ListParams with the comment-list URL, the row layout and the id as ThirdIdParams JSON. The base
 * class feeds each row's JSON to customRenderItem and each loaded page to successCallBack. A row
 * becomes a CommentListDTO and is drawn as commenter, avatar, time, text, a deleted badge, the
 * first nested reply and a preview of the commented resource. Tapping the row or its comment_fit
 * view opens that resource. The two static render helpers build the coloured reply text, and the
 * first successful load also refreshes the message-count badge.
 */
package com.pelnetro.bigapp.component.accommponentitemmessage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accommponentitemmessage.R;
import com.pelnetro.bigapp.component.accommponentitemmessage.badge.MessageCountUtils;
import com.pelnetro.bigapp.component.accommponentitemmessage.constant.ContactsUrl;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.CommentListDTO;
import com.pelnetro.common.detail.DiscoveryDetailActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.params.ThirdIdParams;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.core.entity.dto.FileListDTO;

import java.util.List;

public class CommentMessageListFragment extends RecyclerViewFragment {

    /**
     * The ListParams go into the arguments under the key "params", so they survive fragment
     * re-creation.
     */
    public final static CommentMessageListFragment createFragment(String mId) {
        CommentMessageListFragment fragment = new CommentMessageListFragment();
        Bundle b = new Bundle();
        b.putSerializable("params", getListParams(ContactsUrl.LIST_MESSAGE_COMMENT, R.layout.item_reply_list, mId));
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * rClass is set to this module's R.id class, and mID is wrapped in ThirdIdParams and
     * serialized to JSON as the default request parameters.
     */
    public static ListParams getListParams(String serviceUrl, int layoutId, String mID) {
        ListParams params = new ListParams();
        params.setrClass(com.pelnetro.bigapp.component.accommponentitemmessage.R.id.class);
        params.setItemLayoutId(layoutId);
        params.setServiceUrl(serviceUrl);
        ThirdIdParams pageParams = new ThirdIdParams();
        pageParams.setThirdId(mID);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(pageParams));
        return params;
    }

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_notify);
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int pos) {
        // Each row's raw JSON is mapped to a CommentListDTO again on click, not kept from
        // rendering.
        CommentListDTO dto = GsonUtil.jsonToBean(t, CommentListDTO.class);
        openResource(dto);
    }

    private void openResource(final CommentListDTO dto) {
        // Resource type 2 opens the article detail screen; the URL keeps its %1$s placeholder and
        // is handed over together with the resource id.
        if (dto.getResourceType() == 2) {
            String url = CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s");
            DiscoveryDetailActivity.startAction(getActivity(), dto.getResourceId(), url);
        } else {
            // Other resource types go through the router to the snapshot component, with the
            // resource id appended unencoded as the id query value. The callback ignores the
            // result.
            String jsonValue = "ACComponentItemSnapshot://method/getSnapshotDetailActivity?"  + "id=" +  dto.getResourceId();
            ACUri acUri = new ACUri(jsonValue);
            ACRouter.getACRouter().getmClient().invoke(mActivity, acUri, new RouterCallback<Boolean>() {
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                }
            });
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        // Final so the click listener below can capture it.
        final CommentListDTO dto = GsonUtil.jsonToBean(obj, CommentListDTO.class);
        View v = baseViewHolder.itemView;
        //评论人
        String replyNickName = dto.getNickname();
        TextView textNickName = v.findViewById(R.id.nickname_tv);
        textNickName.setText(replyNickName);
        //评论头像
        String replyHead = dto.getPhotoUrl();
        ImageView imagePhoto = v.findViewById(R.id.user_head_civ);
        // 80 is passed to getFormatUrl for the avatar, and 128 is passed for the resource cover
        // further down.
        replyHead = UniversalImageLoaderUtils.getFormatUrl(replyHead, 80);
        UniversalImageLoaderUtils.displayImage(replyHead, imagePhoto, R.drawable.img_default_photo);
        //评论时间
        String replyTime = dto.getCreateTimeStr();
        TextView textReplyTime = v.findViewById(R.id.time_tv);
        textReplyTime.setText(replyTime);

        String replyContent = dto.getContent();
        TextView textReplyContent = v.findViewById(R.id.reply_content_tv);
        // Plain text is shown when there is no parent or the comment is deleted. Otherwise the
        // reply-to form is used without the commenter's own name (false), since the name is
        // already in nickname_tv.
        if (TextUtils.isEmpty(dto.getParentNickname()) || dto.isCommentDeleted()) {
            textReplyContent.setText(replyContent);
        } else {
            renderReplyParentNameContent(getActivity(), textReplyContent, dto, false);
        }
        View imageDelete = v.findViewById(R.id.deleted_iv);
        // Visibility is set in both branches because row views are recycled, so a badge left
        // VISIBLE by an earlier row would otherwise stay.
        if (dto.isCommentDeleted()) {
            imageDelete.setVisibility(View.VISIBLE);
        } else {
            imageDelete.setVisibility(View.GONE);
        }
        TextView textReplyParentContent = v.findViewById(R.id.reply_tv);             //加载评论的评论（楼中楼）
        // Only the first nested reply is shown. It is passed true because this text view has no
        // separate name field.
        if (dto.getReplyCommentList() != null && dto.getReplyCommentList().size() > 0) {
            CommentListDTO parentDTO = dto.getReplyCommentList().get(0);
            textReplyParentContent.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(parentDTO.getParentNickname()) || parentDTO.isCommentDeleted()) {
                renderReplyNameContent(getActivity(), textReplyParentContent, parentDTO);
            } else {
                renderReplyParentNameContent(getActivity(), textReplyParentContent, parentDTO, true);
            }
        } else {
            textReplyParentContent.setVisibility(View.GONE);
        }
        //评论资源
        ImageView imageResource = v.findViewById(R.id.reply_iv);
        TextView textResContent = v.findViewById(R.id.resource_content_tv);
        textResContent.setText(dto.getResourceTitle());
        // Preview priority: a deleted resource shows the error image, then the first cover
        // picture; with neither, the image is hidden.
        if (dto.isResourceDeleted()) {
            imageResource.setVisibility(View.VISIBLE);
            imageResource.setImageResource(R.drawable.img_reply_error);
        } else if (dto.getCoverPic() != null && dto.getCoverPic().size() > 0) {
            imageResource.setVisibility(View.VISIBLE);
            String imageUrlResource = dto.getCoverPic().get(0).getFilePath();
            if (!StringUtil.isEmpty(imageUrlResource) && !imageUrlResource.startsWith("http")) {
                imageUrlResource = dto.getCoverPic().get(0).getFileId();
            }
            imageUrlResource = UniversalImageLoaderUtils.getFormatUrl(imageUrlResource, 128);
            UniversalImageLoaderUtils.displayImage(imageUrlResource, imageResource, R.drawable.img_default_1_1);
        } else {
            imageResource.setVisibility(View.GONE);
        }

        v.findViewById(R.id.comment_fit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openResource(dto);
            }
        });
    }


    /**
     * Formats comment_parent_content with the commenter name (or "" when itsShowNickName is
     * false), the parent name and the comment text, then colours each part with spans. Each later
     * search starts after the previous span's end, so a name equal to the other name or to part of
     * the text matches the right occurrence.
     */
    public static void renderReplyParentNameContent(final Activity activity, TextView nameTV, final CommentListDTO commentListDTO, boolean itsShowNickName) {
        int start = 0;
        int end = 0;
        String content = "";
        if (itsShowNickName) {
            content = String.format(activity.getResources().getString(com.pelnetro.common.R.string.comment_parent_content), commentListDTO.getNickname(), commentListDTO.getParentNickname(), commentListDTO.getContent());
        } else {
            content = String.format(activity.getResources().getString(com.pelnetro.common.R.string.comment_parent_content), "", commentListDTO.getParentNickname(), commentListDTO.getContent());
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        try {
            // -1 skips the commenter span when the name is not shown, leaving end at 0 for the
            // next search.
            start = itsShowNickName ? content.indexOf(commentListDTO.getNickname()) : -1;
            end = 0;
            if (start >= 0) {
                end = start + commentListDTO.getNickname().length();           //提示字符
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(activity.getResources().getColor(R.color.comment_user));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                    }
                };
                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // Searching from end means that if commenter and parent are both "Ann", and the first
            // "Ann" spans 0 to 3, the parent span starts at the second "Ann".
            start = content.indexOf(commentListDTO.getParentNickname(), end);
            // Reset to 0 so that when the parent name is not found, the text search below starts
            // from the beginning of the string.
            end = 0;
            if (start >= 0) {
                end = start + commentListDTO.getParentNickname().length();
                // Both a ForegroundColorSpan and a ClickableSpan of the same colour are set on the
                // parent name.
                spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.comment_user)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan clickableSpanUser = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(activity.getResources().getColor(R.color.comment_user));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                    }
                };
                spannableString.setSpan(clickableSpanUser, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }


            // Searching the substring after end and adding end back gives an index in the full
            // string. For example, with end 10 and the text found at 4 in the substring, start is
            // 14.
            start = content.substring(end).indexOf(commentListDTO.getContent()) + end;
            end = commentListDTO.getContent().length() + start;
            ClickableSpan clickableSpanGeneral = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(activity.getResources().getColor(com.pelnetro.common.R.color.textDark));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            };
            spannableString.setSpan(clickableSpanGeneral, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            nameTV.setMovementMethod(LinkMovementMethod.getInstance());             //没有这句点击没作用
        } catch (Exception exception) {

        }
        nameTV.setText(spannableString);
    }

    /**
     * Formats comment_content with the commenter name and the text, colours the name with
     * comment_user and the text with textDark. Unlike renderReplyParentNameContent, nothing here
     * catches exceptions, so they propagate to customRenderItem.
     */
    public static void renderReplyNameContent(final Activity activity, TextView nameTV, final CommentListDTO commentListDTO) {
        int start = 0;
        int end = 0;
        String content = String.format(activity.getResources().getString(com.pelnetro.common.R.string.comment_content), commentListDTO.getNickname(), commentListDTO.getContent());
        SpannableString spannableString = new SpannableString(content);
        // The span covers the first occurrence of the name in the formatted string.
        start = content.indexOf(commentListDTO.getNickname());
        end = commentListDTO.getNickname().length() + start;              //提示字符
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.comment_user));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The text is looked for only after the name span, so text that repeats the name is not
        // matched at the name itself.
        start = content.substring(end).indexOf(commentListDTO.getContent()) + end;
        end = commentListDTO.getContent().length() + start;
        ClickableSpan clickableSpanGeneral = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(com.pelnetro.common.R.color.textDark));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        spannableString.setSpan(clickableSpanGeneral, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        nameTV.setMovementMethod(LinkMovementMethod.getInstance());                //没有这句点击没作用
        nameTV.setText(spannableString);
    }

    @Override
    public void successCallBack(List<JsonObject> dataList) {
        // Runs only while isLoaded is false. On a successful count refresh, it notifies the
        // ACComponentItemMessage showMessageCount subject with code 0 and an empty data value.
        if (!isLoaded) {
            MessageCountUtils.refresh(mContext, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result, JsonObject allResult) {
                    super.onSuccess(result, allResult);
                    Subject<String> subject = SubjectTable.getInstance().getSubject(
                            "ACComponentItemMessage", "showMessageCount");
                    RouterCallback.Result resultCallback = new RouterCallback.Result<>(0, "推送成功", "");
                    subject.notify(resultCallback);
                }
            });
        }
        // Called in every case so the base class still receives and shows the page.
        super.successCallBack(dataList);
    }
}
