/*
 * Builds a fragment view whose advice area opens the feedback screen when tapped.
 * onCreateCustomView inflates the layout, attaches the click handler to the advice area, then
 * calls bannerInit, which stores the context and the root view on the fields and reads the module
 * config through getData. The click handler reads the context field only when tapped, so it uses
 * whatever value bannerInit last stored there.
 */
package com.pelnetro.bigapp.component.accomponentitemfeedback.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentitemfeedback.R;
import com.pelnetro.bigapp.component.accomponentitemfeedback.activity.FeedbackActivity;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.ModuleDTO;

public class ItemFeedbackFrament extends BaseFragment<ModuleDTO> {

    private Context context=null;
    private View feedbackEntryView;

    private final static String KEY_ID = "KEY_ID";


    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable final ViewGroup container,
            Bundle savedInstanceState) {
        context=getActivity();
        View view =inflater.inflate(R.layout.accomponentitemfeedback, container, false);
        feedbackEntryView =view.findViewById(R.id.layout_advice);
        feedbackEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,FeedbackActivity.class);
                context.startActivity(intent);
            }
        });
        // getArguments() is null when no arguments were set on the fragment, and this call would
        // then throw, so arguments must be supplied before the view is created.
        getArguments().getString(KEY_ID);
        bannerInit(context,view);
        return view;
    }

    private void bannerInit(Context context,final View accomponentitemfeedbackView) {
        this.context=context;
        this.feedbackEntryView=accomponentitemfeedbackView;
        getData();
    }

    private void getData(){

        ModuleDTO moduleDTO = getConfigDto();

        if (moduleDTO == null) {
            return;
        }

    }

}
