/*
 * Builds a complaint form for a micro app: the bean from the intent fills the header, the user
 * types a description and picks up to four evidence images, and a button sends the complaint.
 * Picked images come back through onActivityResult and are uploaded by uploadPhoto, which appends
 * the returned path to both showList and uploadPicList; the adapter draws showList, and delect
 * trims both lists at the same index. Sending needs a non-empty description and at least one shown
 * image, and success calls CacheActivity.finishMicrActivity and clears both lists. onCreate binds
 * the views in initView before initData and commit attach listeners to them, so that order must
 * hold.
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
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.module.microapp.ComplainParams;
import com.pelnetro.common.module.microapp.MicroAppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's DelectImageInterface so that a delete tap in the image strip calls
 * delect with that item's position.
 */
public class CommitComplainActivity extends AppCompatActivity implements CommitComplainAdapter.DelectImageInterface{
    EditText ed_description;
    TextView tv_num;
    TextView tv_edvidence_num;
    /**
     * Built while the activity is constructed, so it posts to that thread's looper; uploadPhoto's
     * callback refreshes the adapter through it.
     */
    Handler handler = new Handler();
    private RecyclerView recyclerview;
    private ImageView img_commit;
    private ImageView img_left;
    private CommitComplainAdapter commitComplainAdapter;
    private List<String> commitList = new ArrayList<>();
    /**
     * Paths sent with the complaint; they are added in uploadPhoto and removed in delect together
     * with showList, so the same index names the same image in both lists.
     */
    private List<String> uploadPicList = new ArrayList<>();
    /**
     * Paths drawn by the adapter; its size also drives the "n/4" counter and the four-image limit.
     */
    private List<String> showList = new ArrayList<>();
    /**
     * May be null when the "microCommDataBean" extra is absent; the header and the complaint's
     * type, app id and version are then left unset.
     */
    private MicroCommDataBean microCommDataBean;
    TextView tv_complain_type;
    TextView tv_title_name;
    private ImageView img_title;
    private ImmersionBar mImmersionBar;
    private Button btn_complain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_commit_complain);
        microCommDataBean = (MicroCommDataBean) getIntent().getSerializableExtra("microCommDataBean");
        initStatusBar();
        initView();
        initData();
        commit();
    }
    private void initView() {
        ed_description = findViewById(R.id.ed_description);
        tv_num = findViewById(R.id.tv_num);
        recyclerview = findViewById(R.id.recyclerview);
        tv_edvidence_num = findViewById(R.id.tv_edvidence_num);
        img_commit = findViewById(R.id.img_commit);
        img_left = findViewById(R.id.img_left);
        tv_complain_type = findViewById(R.id.tv_complain_type);
        tv_title_name = findViewById(R.id.tv_title_name);
        img_title = findViewById(R.id.img_title);
        btn_complain = findViewById(R.id.btn_complain);
        // Header text comes from the bean; with no bean the layout's defaults stay.
        if (microCommDataBean!=null) {

            tv_complain_type.setText(microCommDataBean.getComplainType());
            tv_title_name.setText(microCommDataBean.getMicroTitle());
            // An empty icon URL hides the image view instead of handing Glide an empty load.
            if (!TextUtils.isEmpty(microCommDataBean.getMicroIcon())){
                Glide.with(this).load(microCommDataBean.getMicroIcon()).into(img_title);
            }
            else
            {
               img_title.setVisibility(View.GONE);
            }
        }

    }
    private void initStatusBar() {

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();

        View view = findViewById(R.id.id_view);
        // Only when the layout has id_view is it used as the status-bar placeholder, with a second
        // builder switching to dark status-bar text.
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
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void commit() {
        btn_complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions must hold: for example, typed text with no uploaded image gives
                // the "请完善信息" toast and nothing is sent.
                if(!TextUtils.isEmpty(ed_description.getText().toString())&&showList.size()>0) {

                    ComplainParams complainParams = new ComplainParams();
                    complainParams.setComplainContent(ed_description.getText().toString());
                    if (microCommDataBean != null) {
                        // Integer.parseInt throws NumberFormatException if the complain id is not
                        // a plain integer string.
                        complainParams.setComplainType(Integer.parseInt(microCommDataBean.getComplainId()));
                        complainParams.setSrvId(microCommDataBean.getAppid());
                        complainParams.setVersionId(microCommDataBean.getComplainVesionId());
                    }
                    // The image list is attached only when it holds at least one path.
                    if (uploadPicList.size()>0)
                    {
                        complainParams.setComplainImages(uploadPicList);
                    }
                    // Only onSuccess is overridden, so failures go to AppHttpResultHandler's own
                    // handling and the lists are kept.
                    MicroAppUtils.saveComplain(CommitComplainActivity.this, complainParams, new AppHttpResultHandler() {
                        @Override
                        public void onSuccess(Object result, JsonObject allResult) {
                            super.onSuccess(result, allResult);
                            Toast.makeText(CommitComplainActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                            // Clearing both lists after finishMicrActivity leaves no paths behind
                            // for another submission.
                            CacheActivity.finishMicrActivity();
                            uploadPicList.clear();
                            showList.clear();
                        }
                    });
                }
                else
                {
                    Toast.makeText(CommitComplainActivity.this,"请完善信息",Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    private void getPicture() {

        img_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the multi-photo picker with at most 4 images per pick and a single-size
                // cap of 1024*1024*10 = 10485760; its result reaches onActivityResult.
                PhotoChooser.create(CommitComplainActivity.this).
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
        // The adapter gets this activity as its delete callback, which links taps in the strip to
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
                // The counter shows the current length over 200, e.g. 37 characters give "37/200";
                // the 200 is only displayed here, not enforced.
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
        // requestCode is not checked, so any RESULT_OK result is read as picker output under
        // "key_data".
        if (Activity.RESULT_OK == resultCode) {
            ArrayList<String> lists = data.getStringArrayListExtra("key_data");
            // A single pick over 4 is rejected first; then the pick plus the images already shown
            // must stay within 4, e.g. 3 shown + 2 picked = 5 gives the toast and nothing is
            // uploaded.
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
            // The counter and the add button are set from allSize before the upload finishes; at
            // exactly 4 the add button is hidden.
            String showNum = allSize+"/4";
            tv_edvidence_num.setText(showNum);
            if (allSize == 4) {
                img_commit.setVisibility(View.GONE);
            } else {
                img_commit.setVisibility(View.VISIBLE);
            }
            List<File> fileList = new ArrayList<>();

            // Each picked path is wrapped in a File so all of them go to the uploader in one call.
            for (int i = 0; i<lists.size();i++) {
                String path = lists.get(i);
                File file = new File(path);
                fileList.add(file);
            }
            uploadPhoto(fileList);

        }
    }

    @Override
    public void delect(int position) {
        // Removal happens only when both lists have entries, and the same position is removed from
        // each to keep them in step.
        if(showList.size()>0&&uploadPicList.size()>0)
        {
            showList.remove(position);
            uploadPicList.remove(position);
        }
        // The adapter and counter are rebuilt from showList; any count below 4 brings the add
        // button back.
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
                // A null result list adds nothing to either list.
                if (fileIdList==null)
                {
                    return true;
                }
                // The first result entry's path is appended to both lists, so they grow together.
                final String commitId = fileIdList.get(0).getFilePath();
                showList.add(fileIdList.get(0).getFilePath());
                uploadPicList.add(commitId);
                // The adapter refresh runs through handler, on the thread that created the
                // activity, rather than directly in the upload callback.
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
