/*
 * Shows the handling opinions for one business instance as a timeline-style list. getBundle builds
 * list parameters whose GET service URL ends with the instance id, and createNew attaches them as
 * the fragment's arguments. For each row, customRenderItem converts the row's JSON into a
 * ViewOpinionListDTO and hides the connector line above the first row and below the last. It then
 * fills node name, author, body and time, blanking any empty field. Attached files are inflated as
 * extra rows, and tapping one opens the file URL through a chooser when some app can view it.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareFileDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.ViewOpinionListDTO;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.nostra13.universalimageloader.utils.L;

public class HandleOpinionsFragment extends RecyclerViewFragment {


    /**
     * 创建新实例
     */
    public static final HandleOpinionsFragment createNew(String businessInstanceId) {
        HandleOpinionsFragment fragment = new HandleOpinionsFragment();
        fragment.setArguments(getBundle(businessInstanceId));
        return fragment;
    }

    /**
     * 构建列表参数
     */
    public static Bundle getBundle(String businessInstanceId) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_handle_opinions);
        params.setLoadLocal(true);
        // The instance id is appended directly to GET_OPINION, so that constant must already end
        // with whatever separator the endpoint expects; a null id would be appended as the text
        // "null".
        params.setServiceUrl(InnochinaServiceConfig.GET_OPINION + businessInstanceId);
        // Opinions are fetched with a GET request, the id already being part of the URL.
        params.setPost(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }


    @Override
    public String getEmptyTip() {
        return "暂无办理意见";
    }

    @Override
    public void onRecyclerViewItemClick(View view, final JsonObject t, int position) {
        final ViewOpinionListDTO dto = GsonUtil.jsonToBean(t, ViewOpinionListDTO.class);

    }


    @Override
    public void customRenderItem(BaseViewHolder viewHolder, JsonObject jsonObject) {

        final ViewOpinionListDTO dto = GsonUtil.jsonToBean(jsonObject, ViewOpinionListDTO.class);

        // Row 0 loses its top connector and is the only row marked selected; the else branch
        // resets both because holders are recycled and would otherwise keep the state of an
        // earlier row.
        int pos = viewHolder.getLayoutPosition();
        if (pos==0) {
            viewHolder.getView(R.id.line_top).setVisibility(View.GONE);
            viewHolder.getConvertView().setSelected(true);
        }else {
            viewHolder.getView(R.id.line_top).setVisibility(View.VISIBLE);
            viewHolder.getConvertView().setSelected(false);
        }
        // With a single opinion, pos is 0 and size()-1 is 0, so both the top and bottom lines are
        // hidden.
        if (pos==getData().size()-1) {
            viewHolder.getView(R.id.line_bottom).setVisibility(View.GONE);
        }else {
            viewHolder.getView(R.id.line_bottom).setVisibility(View.VISIBLE);
        }

        // Each field is set explicitly, to "" when empty, so a recycled holder never shows text
        // left over from another row.
        if (!TextUtils.isEmpty(dto.getNodeName()))
            viewHolder.setText(R.id.state_tv, dto.getNodeName());
        else
            viewHolder.setText(R.id.state_tv, "");
        if (!TextUtils.isEmpty(dto.getAuthor()))
            viewHolder.setText(R.id.handle_name_tv, dto.getAuthor());
        else
            viewHolder.setText(R.id.handle_name_tv, "");
        if (!TextUtils.isEmpty(dto.getBody()))
            viewHolder.setText(R.id.handle_opinion_tv, dto.getBody());
        else
            viewHolder.setText(R.id.handle_opinion_tv, "");
        if (!TextUtils.isEmpty(dto.getModifiedTimeStr()))
            viewHolder.setText(R.id.handle_time_tv, dto.getModifiedTimeStr());
        else
            viewHolder.setText(R.id.handle_time_tv, "");
        // Only a flag value of exactly 1 hides the opinion body block; any other value shows it.
        if (dto.getNoShowBody() == 1) {
            viewHolder.getView(R.id.handle_opinion_ll).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.handle_opinion_ll).setVisibility(View.VISIBLE);
        }

        LinearLayout fileLL = (LinearLayout) viewHolder.getView(R.id.handle_file_ll);
        // A null or empty file list hides the whole file section.
        if (dto.getFiles() != null && dto.getFiles().size() > 0) {
            viewHolder.getView(R.id.handle_file_pre_ll).setVisibility(View.VISIBLE);
            // Old file rows are removed first, otherwise a recycled holder would accumulate the
            // file views of every row it has shown.
            fileLL.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (final DeclareFileDTO declareFileDTO : dto.getFiles()) {
                // Inflating against fileLL with attachToRoot false gives the view layout params
                // from that parent, while the explicit addView below attaches it.
                View fileView = inflater.inflate(R.layout.item_handle_opinions_file, fileLL, false);
                TextView fileNameTv = (TextView) fileView.findViewById(R.id.item_handle_opinions_file_name);
                fileNameTv.setText(declareFileDTO.getFileName());
                fileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(declareFileDTO.getFileUrl());
                        intent.setData(content_url);


                        // resolveActivity returns null when no installed activity handles
                        // ACTION_VIEW for this URI; in that case a toast asks the user to download
                        // a browser instead of starting an activity.
                        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                            ComponentName componentName = intent.resolveActivity(mActivity.getPackageManager());
                            L.d("componentName = " + componentName.getClassName());
                            // The chooser makes the user pick a viewing app each time rather than
                            // going straight to a default one.
                            mActivity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                        } else {
                            Toast.makeText(mActivity.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                fileLL.addView(fileView);
            }
        } else {
            viewHolder.getView(R.id.handle_file_pre_ll).setVisibility(View.GONE);
        }



    }
}
