/*
 * A document picker that walks external storage on a background thread, collecting files with
 * Office or PDF suffixes into scannedList under its lock. Each finished scan pass posts message 1
 * to the main-thread handler, which copies the snapshot into fileList and shows either the list or
 * the blank view. Selections reported by the adapter's listener build mSelectedList, and the done
 * button returns it as a result extra under RESULT_PICK_FILE. onDestroy sets mDestroyed so the
 * scan loops stop and pending updates are discarded.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.common.filechoose;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.common.activity.CommonActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件选择界面
 */
public class NormalFilePickActivity extends CommonActivity{

    /**
     * Used when the MAX_NUMBER extra is absent; it is passed to the adapter and shown in the done
     * counter.
     */
    public static final int DEFAULT_MAX_NUMBER = 9;

    public static final String MAX_NUMBER = "MAX_NUMBER";

    public static final String SUFFIX = "Suffix";

    public static final String RESULT_PICK_FILE = "ResultPickFILE";

    private static final String QQ_DOWNLOAD = "/tencent/MicroMsg/Download/";
    private String[] extension = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf"};

    private RecyclerView mRecyclerView;
    private Button rightBT;
    private NormalFilePickAdapter mAdapter;

    private int mCurrentNumber = 0;
    private int mMaxNumber;

    private String[] mSuffix;
    private ArrayList<File> mSelectedList = new ArrayList<>();
    private View mBlankView;
    private List<File> fileList =new ArrayList<>();
    private final List<File> scannedList = new ArrayList<>();
    /**
     * Volatile because onDestroy writes it on the main thread while the scan thread reads it.
     */
    private volatile boolean mDestroyed = false;

    /**
     * Created during field initialisation on the main thread, so messages are handled there; what
     * 1 means a scan pass has finished.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1 && !mDestroyed){
                // Copied under the lock because the scan thread may still be adding; fileList
                // itself changes only on the main thread.
                synchronized (scannedList) {
                    fileList.clear();
                    fileList.addAll(scannedList);
                }
                if(fileList==null||fileList.size()==0){
                    mBlankView.setVisibility(View.VISIBLE);
                }else{
                    mBlankView.setVisibility(View.GONE);
                    // The same fileList object is handed over each time, and later messages refill
                    // it in place.
                    mAdapter.setNewData(fileList);
                }
                // The loading view is hidden after the first pass reports; later passes update the
                // list without it.
                hideLoadingView();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_choose);
        setCenterTitle("选择附件");

        mMaxNumber = getIntent().getIntExtra(MAX_NUMBER, DEFAULT_MAX_NUMBER);
        mSuffix = getIntent().getStringArrayExtra(SUFFIX);
        initView();
        showLoadingView();
        // The directory walk blocks on file I/O, so it runs off the main thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                getFileList();
            }
        }.start();

    }


    /**
     * Three passes run in order, each posting its own message, so the list can refresh up to three
     * times as results arrive.
     */
    private void getFileList() {
        File f = Environment.getExternalStorageDirectory();
        if(f != null&&f.exists()){
            getRootResursionFile(f);
        }

        File file =new File(Environment.getExternalStorageDirectory()
                .getPath().toString()+QQ_DOWNLOAD);
        if(file.exists()){
            recursionFile(file,false);
        }

        File curXMFile =new File(Environment.getExternalStorageDirectory() +"/"+ mCommonContext.getPackageName());
        if(curXMFile.exists()){
            recursionFile(curXMFile,false);
        }

    }

    private void initView() {
        mBlankView = findViewById(R.id.recycler_view_blank_ll);
        TextView blankView = (TextView) findViewById(R.id.blank_tip_tv);
        blankView.setText("暂无文件");

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_file_pick);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerListItemDecoration(this,
                LinearLayoutManager.VERTICAL, R.drawable.shape_horizontal_line_medium_margin));

        mAdapter =new NormalFilePickAdapter(fileList, mMaxNumber);
        mRecyclerView.setAdapter(mAdapter);

        // mCurrentNumber is kept in step with mSelectedList so the button label matches the
        // selection.
        mAdapter.setOnSelectStateListener(new OnSelectStateListener() {
            @Override
            public void OnSelectStateChanged(boolean state, File file) {
                if (state) {
                    mSelectedList.add(file);
                    mCurrentNumber++;
                } else {
                    mSelectedList.remove(file);
                    mCurrentNumber--;
                }
                setSelectBT();
            }
        });


        rightBT = (Button) findViewById(R.id.right_menu);
        rightBT.setText("完成");
        rightBT.setVisibility(View.VISIBLE);
        rightBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The ArrayList of File travels as a Serializable extra.
                intent.putExtra(RESULT_PICK_FILE, mSelectedList);
                NormalFilePickActivity.this.setResult(RESULT_OK, intent);
                NormalFilePickActivity.this.finish();
            }
        });
    }

    private void setSelectBT() {
        if (mCurrentNumber > 0) {
            // For example, 2 selected with a max of 9 shows "完成(2/9)".
            rightBT.setText("完成(" + mCurrentNumber + "/" + mMaxNumber + ")");
        } else {
            rightBT.setText("完成");
        }
    }

    //遍历根目录（不进入非空子目录）
    private void getRootResursionFile(File currentPath) {
        File[] files =currentPath.listFiles();
        if(files==null){
            return;
        }
        for (File file : files){
            if(mDestroyed){
                return;
            }
            // Only the top level is read: plain files, plus directories that are empty or can't be
            // listed; non-empty directories are skipped.
            if(!file.isDirectory() || file.listFiles() == null || file.listFiles().length <= 0){
                setFileList(file);
            }
        }
        // Posted only after the loop, so an unlistable root returns above without posting.
        handler.sendEmptyMessage(1);
    }


    //递归遍历目录
    public void recursionFile(File currentPath,boolean isRecursion) {
        File[] files =currentPath.listFiles();
        if(files==null){
            return;
        }
        for (File file : files){
            // This leaves only the current level; each enclosing loop stops at its own next check.
            if(mDestroyed){
                return;
            }
            // Nested calls pass true, so only the top-level call of each folder posts a message.
            if(file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0)
            {
                recursionFile(file,true);
            }else{
                setFileList(file);
            }
        }
        if(!isRecursion){
            handler.sendEmptyMessage(1);
        }
    }

    private void setFileList(File file) {
        // Suffix matching is case-sensitive, so "report.PDF" is not collected.
        File newFile =new File(file.getAbsolutePath());
        if(file.getName().endsWith(".doc") || file.getName().endsWith(".docx")){
            synchronized (scannedList) { scannedList.add(newFile); }
        }else if(file.getName().endsWith(".xls") || file.getName().endsWith(".xlsx")){
            synchronized (scannedList) { scannedList.add(newFile); }
        }else if(file.getName().endsWith(".ppt") || file.getName().endsWith(".pptx")){
            synchronized (scannedList) { scannedList.add(newFile); }
        }
        else if(file.getName().endsWith(".pdf")){
            synchronized (scannedList) { scannedList.add(newFile); }
        }

    }


    private void getSpecificTypeOfFile(Context context) {
        Uri fileUri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[] {
                MediaStore.Files.FileColumns.DATA,//字段1:文件的绝对路径
                MediaStore.Files.FileColumns.TITLE//字段2:文件名
        };

        // Builds a clause such as "_data LIKE '%.doc' OR _data LIKE '%.docx'", one term per
        // extension.
        String selection = "";//查询条件
        for (int i = 0; i < extension.length; i++) {
            if (i != 0){
                selection = selection + " OR ";
            }
                selection = selection +  MediaStore.Files.FileColumns.DATA + " LIKE '%" + extension[i] + "'";
        }
        // Sorted by ascending modification date; walking from the last row back gives newest
        // first.
        String sortOrder =MediaStore.Files.FileColumns.DATE_MODIFIED;
        //查询存储设备中所有指定类型的文件
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor =contentResolver.query(fileUri, projection, selection, null,sortOrder);
        if (cursor != null) {
            if (cursor.moveToLast()) {
                do {
                    final String path =cursor.getString(0);
                    final File file =new File(path);
                    // Results here go straight into fileList rather than scannedList.
                    fileList.add(file);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }
        File file =new File(Environment.getExternalStorageDirectory().getPath().toString()
                +QQ_DOWNLOAD);
        // The package folder is scanned only when the download folder exists; otherwise a message
        // is posted directly.
        if(file.exists()){
            recursionFile(file,false);
            File curXMFile =new File(Environment.getExternalStorageDirectory() +"/"+ mCommonContext.getPackageName());
            if(curXMFile.exists()){
                recursionFile(curXMFile,false);
            }
        }else{
            handler.sendEmptyMessage(1);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued messages are removed, and any posted later are ignored by the mDestroyed check in
        // handleMessage.
        mDestroyed = true;
        handler.removeMessages(1);
    }
}
