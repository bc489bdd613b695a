/*
 * Draws a horizontal step indicator from a list of StepDTO items passed through the arguments.
 * newInstance stores the list as Serializable under "KEY_DATA", and onCreateCustomView reads it
 * back and hands it to renderTopView. renderTopView inflates one item_step view per entry into
 * fragment_step_root_view, then sets the node label and name and styles the connector lines and
 * text from the step's flags.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.StepDTO;
import com.pelnetro.common.activity.CommonFragment;

import java.io.Serializable;
import java.util.List;

/**
 * @desc : 步骤头
 */
public class StepTopFragment extends CommonFragment {

    private View view;
    private LinearLayout rootView;

    public static StepTopFragment newInstance(List<StepDTO> registerStepDTOList) {
        Bundle args = new Bundle();
        // The cast needs a list class that implements Serializable, such as ArrayList; any other
        // list throws ClassCastException here.
        args.putSerializable("KEY_DATA", (Serializable) registerStepDTOList);
        StepTopFragment fragment = new StepTopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_steps, container, false);
        // mActivity must be set before renderTopView, which uses it for the inflater and for
        // colour lookups.
        mActivity = getActivity();
        rootView = (LinearLayout) view.findViewById(R.id.fragment_step_root_view);
        List<StepDTO> registerStepDTOList = (List<StepDTO>) getArguments().getSerializable("KEY_DATA");
        renderTopView(registerStepDTOList);
        return view;
    }

    /**
     * 渲染topView
     *
     * @param registerStepDTOList
     */
    private void renderTopView(List<StepDTO> registerStepDTOList) {
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);

        // An empty list adds no views. Entries are added in list order, left to right in the row.
        for (StepDTO registerStepDTO : registerStepDTOList) {
            View itemView = layoutInflater.inflate(R.layout.item_step, rootView, false);
            View leftView = itemView.findViewById(R.id.horizontalLine_left_view);
            View rightView = itemView.findViewById(R.id.horizontalLine_right_view);
            TextView nodePointTV = (TextView) itemView.findViewById(R.id.node_point);
            TextView nodeNameTV = (TextView) itemView.findViewById(R.id.node_text);

            nodePointTV.setText(registerStepDTO.getNode());
            nodeNameTV.setText(registerStepDTO.getName());
            //处理已完成样式
            if (registerStepDTO.isCompleteFlag()) {
                leftView.setBackgroundColor(mActivity.getResources().getColor(R.color.brandColor));
                rightView.setBackgroundColor(mActivity.getResources().getColor(R.color.brandColor));
                nodePointTV.setSelected(true);
                nodeNameTV.setSelected(true);
            }
            //处理当前步骤样式
            if (registerStepDTO.isCurrentFlag()) {
                leftView.setBackgroundColor(mActivity.getResources().getColor(R.color.brandColor));
                rightView.setBackgroundColor(mActivity.getResources().getColor(R.color.textLighestGrey));
                nodePointTV.setSelected(true);
                nodeNameTV.setSelected(true);
            }
            //处理最后步骤样式
            if (registerStepDTO.isLastFlag()) {
                leftView.setBackgroundColor(mActivity.getResources().getColor(R.color.brandColor));
                rightView.setBackgroundColor(mActivity.getResources().getColor(R.color.brandColor));
                nodePointTV.setSelected(true);
                nodeNameTV.setSelected(true);
            }
            rootView.addView(itemView);
        }
    }

}
