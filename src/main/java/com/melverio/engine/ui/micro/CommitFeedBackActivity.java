/*
 * Builds a feedback form: an optional contact field, a description of more than 10 characters and
 * up to four uploaded images, sent through MicroAppUtils.saveFeedback. Images follow one path:
 * picker result, onActivityResult, uploadPhoto, then showList and uploadPicList, which the adapter
 * draws and delect trims at the same index. The submit click checks the contact first, then the
 * description, and then reads the version, app id and feedback id from the intent's bean. onCreate
 * registers the soft-keyboard helper and the status bar before initView binds the views that
 * initData's listeners use.
 */
package com.melverio.engine.ui.micro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.engine.CacheActivity;
import com.melverio.engine.R;
import com.melverio.engine.ui.adapter.CommitComplainAdapter;
import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.module.microapp.FeedbackParams;
import com.pelnetro.common.module.microapp.MicroAppUtils;
import com.pelnetro.common.utils.SoftKeyInputHidWidget;
import com.pelnetro.common.utils.ValidUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements DelectImageInterface so that a delete tap in the image strip calls delect with the
 * item's position.
 */
public class CommitFeedBackActivity extends AppCompatActivity implements CommitComplainAdapter.DelectImageInterface{
    EditText ed_description;
    EditText ed_phone;
    private MicroCommDataBean microCommDataBean;
    TextView tv_num;
    TextView tv_edvidence_num;
    TextView tv_title_name;
    private RecyclerView recyclerview;
    private ImageView img_commit;
    private ImageView img_left;
    /**
     * Holds the last contact that passed validation; it is set only when the field is non-empty,
     * so a value stored earlier stays after the field is cleared.
     */
    private String phone;
    private CommitComplainAdapter commitComplainAdapter;
    private List<String> commitList = new ArrayList<>();
    /**
     * Created with the activity, so runnables posted from the upload callback run on the
     * activity's thread.
     */
    Handler handler = new Handler();
    /**
     * Paths sent as feedback images, kept index-aligned with showList by uploadPhoto and delect.
     */
    private List<String> uploadPicList = new ArrayList<>();
    /**
     * Paths drawn by the adapter; its size feeds the "n/4" counter and the four-image limit.
     */
    private List<String> showList = new ArrayList<>();
    private Button btn_feedback;
    private ImmersionBar mImmersionBar;
    private String appid ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_commit_feedback);
        microCommDataBean = (MicroCommDataBean) getIntent().getSerializableExtra("microCommDataBean");
        solveEdNotShow();
        initStatusBar();
        initView();
        initData();
    }

    private void initView() {
        ed_description = findViewById(R.id.ed_description);
        tv_num = findViewById(R.id.tv_num);
        recyclerview = findViewById(R.id.recyclerview);
        tv_edvidence_num = findViewById(R.id.tv_edvidence_num);
        img_commit = findViewById(R.id.img_commit);
        img_left = findViewById(R.id.img_left);
        btn_feedback = findViewById(R.id.btn_feedback);
        ed_phone = findViewById(R.id.ed_phone);
        tv_title_name = findViewById(R.id.tv_title_name);
        // Only the title is filled from the bean here; the other fields are read when feedback is
        // submitted.
        if (microCommDataBean!=null)
        {
            tv_title_name.setText(microCommDataBean.getFeedbackType());
        }

    }

    private void initStatusBar() {

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();

        View view = findViewById(R.id.id_view);
        // If the layout has id_view, it becomes the status-bar placeholder and a second builder
        // sets dark status-bar text.
        if (view != null && mImmersionBar != null) {
            mImmersionBar.statusBarView(view).init();
            ImmersionBar.with(this).
                    statusBarDarkFont(true, 0.2f).
                    init();
        }

    }

    private void initData() {
        detailEditContent();
        detailRecycleview();
        getPicture();
        // The submit listener is attached here along with the text watcher, picker and strip
        // setup, all after initView has bound the views.
        commit();
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void commit() {
        btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // An empty contact skips validation entirely, since the contact is optional.
                 if(!TextUtils.isEmpty(ed_phone.getText().toString())){
                     // A non-empty contact must pass either the mail or the phone check; for
                     // example "abc" fails both, shows the toast and stops the submission.
                     if(!ValidUtils.isMailValid(ed_phone.getText().toString())&&!ValidUtils.isPhoneValid(ed_phone.getText().toString())){
                         Toast.makeText(CommitFeedBackActivity.this,"请输入合理的联系方式",Toast.LENGTH_SHORT).show();
                         return;
                     }
                     phone = ed_phone.getText().toString();

                 }
                FeedbackParams feedbackParams = new FeedbackParams();
                // The contact is set only when one has been stored.
                if(!TextUtils.isEmpty(phone))
                {
                    feedbackParams.setContactWay(phone);
                }
                // Images are optional for feedback; the list is attached only when non-empty.
                if (uploadPicList.size()>0)
                {
                    feedbackParams.setFeedBackImages(uploadPicList);
                }
                // The text must be longer than 10 characters: 10 characters gives the toast and
                // returns, 11 are accepted.
                if(!TextUtils.isEmpty(ed_description.getText().toString())&&ed_description.getText().toString().length()>10)
                {
                    feedbackParams.setFeedBackContent(ed_description.getText().toString());
                }
                else
                {
                    Toast.makeText(CommitFeedBackActivity.this,"请填写10个字以上的问题描述",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The version id is set only when the bean has a non-empty one.
                if(!TextUtils.isEmpty(microCommDataBean.getFeedBackVersionId()))
                {
                    feedbackParams.setVersionId(microCommDataBean.getFeedBackVersionId());

                }
                feedbackParams.setSrvId(microCommDataBean.getAppid());
                // Integer.parseInt throws NumberFormatException when the feedback id is not a
                // plain integer string.
                feedbackParams.setFeedBackType(Integer.parseInt(microCommDataBean.getFeedBackId()));
                MicroAppUtils.saveFeedback(CommitFeedBackActivity.this, feedbackParams, new AppHttpResultHandler() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        Toast.makeText(CommitFeedBackActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                        // On success the micro activities are finished through CacheActivity and
                        // both image lists are emptied.
                        CacheActivity.finishMicrActivity();
                        uploadPicList.clear();
                        showList.clear();
                    }

                    // The three failure overrides only call super, so failures are handled
                    // entirely by AppHttpResultHandler.
                    @Override
                    public boolean onFail(JsonObject allResult) {
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        return super.onSysFail(allResult);
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }
                });
            }
        });

    }

    private void getPicture() {

        img_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the multi-photo picker with at most 4 images per pick and a single-size
                // cap of 1024*1024*10 = 10485760; the chosen paths return in onActivityResult.
                PhotoChooser.create(CommitFeedBackActivity.this).
                        setMode(PhotoChooser.Mode.MULTIPLE_PHOTO). //多图选择
                        setTargetClass(PhotoChooserActivity.class).
                        setMaxSingleSize(1024 * 1024*10).
                        setMaxSelectCount(4).
                        show(PhotoChooserActivity.REQUEST_CODE);
            }
        });
    }
    private void detailRecycleview() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        //设置反向布局
        layoutManager.setReverseLayout(true);
        //设置为横向滑动
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        // The adapter is given this activity as its delete callback, which links strip taps to
        // delect.
        commitComplainAdapter = new CommitComplainAdapter(this);
        commitComplainAdapter.setDelectImageInterface(this);
        recyclerview.setAdapter(commitComplainAdapter);
    }

    private void detailEditContent() {
        ed_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 200, e.g. 12 characters give "12/200";
                // 200 is only displayed here.
                if (!TextUtils.isEmpty(s.toString())) {
                    int size = s.length();
                    tv_num.setText(size  + "/200");
                } else {
                    tv_num.setText("0" + "/200");
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK result is treated as picker output under
        // "key_data".
        if (Activity.RESULT_OK == resultCode) {
            ArrayList<String> lists = data.getStringArrayListExtra("key_data");
            // A single pick over 4 is refused, then the pick plus the images already shown must
            // stay within 4, e.g. 2 shown + 3 picked = 5 gives the toast and nothing uploads.
            if (lists.size()>4)
            {
                Toast.makeText(this,"最多可上传四张证据截图",Toast.LENGTH_SHORT).show();
                return;
            }
            int allSize = lists.size() + showList.size();
            if (allSize>4)
            {
                Toast.makeText(this,"最多可上传四张证据截图",Toast.LENGTH_SHORT).show();
                return;
            }
            // The counter and add button follow allSize before the upload completes; reaching
            // exactly 4 hides the add button.
            String showNum = allSize+"/4";
            tv_edvidence_num.setText(showNum);
            if (allSize == 4) {
                img_commit.setVisibility(View.GONE);
            } else {
                img_commit.setVisibility(View.VISIBLE);
            }
            List<File> fileList = new ArrayList<>();

            // Each picked path becomes a File so that they all go to the uploader in one call.
            for (int i = 0; i<lists.size();i++) {
                String path = lists.get(i);
                File file = new File(path);
                fileList.add(file);
            }
            uploadPhoto(fileList);

        }
    }

    private void solveEdNotShow() {
        // Registers the activity with SoftKeyInputHidWidget; both visibility callbacks are empty,
        // so nothing else here reacts to the keyboard.
        SoftKeyInputHidWidget.assistActivity(this, new SoftKeyInputHidWidget.SoftKeyInputVisibleListener() {
            @Override
            public void isShow() {

            }

            @Override
            public void isHide() {

            }
        });

    }
    @Override
    public void delect(int position) {
        // Removes the same position from both lists, and only when both have entries, keeping them
        // index-aligned.
        if(showList.size()>0&&uploadPicList.size()>0)
        {
            showList.remove(position);
            uploadPicList.remove(position);
        }
        // The adapter and counter are rebuilt from showList, and any count below 4 shows the add
        // button again.
        commitComplainAdapter.setList(showList);

        int showNum = showList.size();
        tv_edvidence_num.setText(showNum+"/4");
        if(showNum==4)
        {
            img_commit.setVisibility(View.GONE);
        }
        else
        {
            img_commit.setVisibility(View.VISIBLE);
        }
    }
    private void uploadPhoto(List<File> fileList) {
        FileUploadUtils.uploadPics(this, fileList, new UploadResultHandler<Object>() {
            @Override
            public boolean onSuccess(Object allResult, List<FileResultDTO> fileIdList) {
                // A null result list adds nothing.
                if (fileIdList==null)
                {
                    return true;
                }
                // The path of the first result entry is appended to both lists so they grow
                // together.
                final String commitId = fileIdList.get(0).getFilePath();
                showList.add(fileIdList.get(0).getFilePath());
                uploadPicList.add(commitId);
                // The adapter refresh is posted through handler and runs on the activity's thread,
                // not inside the upload callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        commitComplainAdapter.setList(showList);
                    }
                });
                return true;
            }
        });
    }
}
