/*
 * A PhotoFragment set up as a file-attachment picker. It also notifies an optional listener each
 * time the add button is pressed.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.pelnetro.bigapp.framework.frameworkphotoselector.photo.PhotoFragment;

import java.util.ArrayList;

/**
 * Description :附件选择器
 */
public class SubmitFilePhotoFragment extends PhotoFragment {

    public static final SubmitFilePhotoFragment newInstance() {
        // The 1 passed to Bundle is only a starting capacity; the Bundle still holds all four
        // entries.
        Bundle args = new Bundle(1);
        SubmitFilePhotoFragment fragment = new SubmitFilePhotoFragment();
        // It starts with no earlier photos, the guide hidden, the cover shown and moving allowed.
        args.putStringArrayList("KEY_OLD_PHOTO_LIST", new ArrayList<String>());
        args.putBoolean("KEY_SHOW_GUIDE", false);
        args.putBoolean("KEY_SHOW_COVER", true);
        args.putBoolean("KEY_BAN_MOVE", false);

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAddButtonClick(Activity activity) {
        // The parent's add behaviour runs first, then the listener. Without a listener only the
        // parent's behaviour happens.
        super.onAddButtonClick(activity);
        if (submitFilePhotoFragmentCallBack != null) {
            submitFilePhotoFragmentCallBack.callBack();
        }
    }

    private SubmitFilePhotoFragmentCallBack submitFilePhotoFragmentCallBack;

    public void setSubmitFilePhotoFragmentCallBack(SubmitFilePhotoFragmentCallBack submitFilePhotoFragmentCallBack) {
        this.submitFilePhotoFragmentCallBack = submitFilePhotoFragmentCallBack;
    }

    public interface SubmitFilePhotoFragmentCallBack {
        void callBack();
    }
}
