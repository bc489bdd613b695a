/*
 * Shows a list of strings and returns the one the user taps. startAction puts the list, the
 * currently chosen string and a title into the Intent; the CommonActivity overload also registers
 * an OnResultListener for the request code. bindViews reads these back and hands them to
 * DataAdapter, which highlights the row whose text equals checkedData. Tapping any row at once
 * sets RESULT_OK with that string under KEY_CHECKED_DATA and finishes, so there is no confirm
 * button.
 */
package com.pelnetro.common.view.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; 单选工具类
 */
public class SingleChooseActivity extends CommonActivity {
    public static final String KEY_DATAS = "KEY_DATAS";
    public static final String KEY_CHECKED_DATA = "KEY_CHECKED_DATA";
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * checkedData is the preselected value; when none was passed it is null and no row is
     * highlighted.
     */
    private List<String> mData;
    private RecyclerView recyclerView;
    private String checkedData;

    /**
     * 启动单选的Activity
     *
     * @param activity
     * @param data
     * @param checkedData
     * @param title
     * @param requestCode
     */
    public static void startAction(Activity activity, ArrayList<String> data, String checkedData, String title, int requestCode) {
        Intent intent = new Intent(activity, SingleChooseActivity.class);
        // Sent as a string ArrayList; getItemCount reads its size, so the list is expected to be
        // present.
        intent.putStringArrayListExtra(KEY_DATAS, data);
        intent.putExtra(KEY_CHECKED_DATA, checkedData);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动单选的Activity
     *
     * @param activity
     * @param data
     * @param checkedData
     * @param title
     * @param requestCode
     */
    public static void startAction(CommonActivity activity, ArrayList<String> data, String checkedData, String title, int requestCode, OnResultListener onResultListener) {
        Intent intent = new Intent(activity, SingleChooseActivity.class);
        // The listener is registered before launching, so it is ready when the result for
        // requestCode arrives.
        activity.addOnResultListener(requestCode, onResultListener);
        intent.putStringArrayListExtra(KEY_DATAS, data);
        intent.putExtra(KEY_CHECKED_DATA, checkedData);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_choose);
        bindViews();
    }

    private void bindViews() {
        Intent intent = getIntent();
        // Without an Intent the fields stay unset and no title is applied.
        if (intent != null) {
            mData = intent.getStringArrayListExtra(KEY_DATAS);
            checkedData = intent.getStringExtra(KEY_CHECKED_DATA);
            String title = intent.getStringExtra(KEY_TITLE);
            setCenterTitle(title);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DataAdapter adapter = new DataAdapter();
        recyclerView.setAdapter(adapter);
    }

    class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(SingleChooseActivity.this).inflate(R.layout.item_single_choose, parent, false));
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final String content = mData.get(position);
            holder.tv.setText(content);
            // The match is exact and case-sensitive: with checkedData "B" and data ["A","B","b"],
            // only position 1 is highlighted. Both branches set the state because holders are
            // reused across rows.
            if (content.equals(checkedData))
                holder.mRelativeLayout.setSelected(true);
            else
                holder.mRelativeLayout.setSelected(false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap ends the screen at once; the caller reads the chosen text from
                    // KEY_CHECKED_DATA.
                    Intent intent = new Intent();
                    intent.putExtra(KEY_CHECKED_DATA, content);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per string in mData.
            return mData.size();
        }

        /**
         * Holds the row container whose selected state marks the current choice, together with the
         * label view.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout mRelativeLayout;
            TextView tv;
            View checkBox;

            public MyViewHolder(View view) {
                super(view);
                mRelativeLayout = (RelativeLayout) view.findViewById(R.id.choose_parent_rl);
                tv = (TextView) view.findViewById(R.id.text_choice);
                checkBox = view.findViewById(R.id.checkbox);
            }

        }
    }
}
