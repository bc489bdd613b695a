/*
 * Lets the user tick any number of Option entries and returns the ticked ones. startAction sends
 * the full list, the already-checked list and a title as Serializable extras; the overload taking
 * a CommonActivity also registers an OnResultListener under the request code. initViews marks each
 * Option in the full list whose name matches a checked one. DataAdapter then shows the rows and
 * toggles them on click, keeping each Option's checked flag, the row's selected state and
 * checkedList in step. The top-right button returns checkedList. Options are matched by name
 * throughout, not by object identity.
 */
package com.pelnetro.common.view.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.detail.Option;
import com.pelnetro.common.interfaces.OnMultiClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; 多选工具类
 */
public class MultiChooseActivity extends CommonActivity {
    public static final String KEY_DATAS = "KEY_DATAS";
    public static final String KEY_CHECKED_DATA = "KEY_CHECKED_DATA";
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * mData is the list shown and checkedList is what gets returned; initViews replaces both with
     * the lists read from the Intent.
     */
    private List<Option> mData = new ArrayList<>();
    private List<Option> checkedList = new ArrayList<>();
    private RecyclerView recyclerView;
    private Button rightBtn;


    /**
     * 启动多选的Activity
     *
     * @param activity
     * @param data
     * @param checkedData
     * @param title
     * @param requestCode
     */
    public static void startAction(Activity activity, @NonNull List<Option> data, List<Option> checkedData, String title, int requestCode) {
        Intent intent = new Intent(activity, MultiChooseActivity.class);
        // The cast lets putExtra take the lists as Serializable, which requires the list and its
        // Option elements to be serializable. data is marked NonNull because the adapter reads its
        // size directly.
        intent.putExtra(KEY_DATAS, (Serializable) data);
        intent.putExtra(KEY_CHECKED_DATA, (Serializable) checkedData);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动多选的Activity
     *
     * @param activity
     * @param data
     * @param checkedData
     * @param title
     * @param requestCode
     */
    public static void startAction(CommonActivity activity, @NonNull List<Option> data, List<Option> checkedData, String title, int requestCode, OnResultListener onResultListener) {
        Intent intent = new Intent(activity, MultiChooseActivity.class);
        // The listener is registered before launching, so it is in place when the result for
        // requestCode comes back.
        activity.addOnResultListener(requestCode, onResultListener);
        intent.putExtra(KEY_DATAS, (Serializable) data);
        intent.putExtra(KEY_CHECKED_DATA, (Serializable) checkedData);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_choose);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_TITLE);
        setCenterTitle(title);
        mData = (List<Option>) intent.getSerializableExtra(KEY_DATAS);
        checkedList = (List<Option>) intent.getSerializableExtra(KEY_CHECKED_DATA);
        // A missing checked list becomes empty, so the click handlers and the returned result
        // never see null.
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }

        if (checkedList == null || checkedList.size() == 0) {
        } else {
            // 证明已经有选中数据了
            // 把所有跟数据匹配的选项设置成勾选状态
            for (Option checkOp : checkedList) {
                for (Option dataOp : mData) {
                    if (checkOp.getName().equals(dataOp.getName())) {
                        dataOp.setChecked(true);
                    }
                }
            }
        }

        rightBtn = (Button) findViewById(R.id.right_menu);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("完成");
        // The result is whatever checkedList holds at the moment of the click, including entries
        // passed in that the user never toggled.
        rightBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(KEY_CHECKED_DATA, (Serializable) checkedList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DataAdapter adapter = new DataAdapter();
        recyclerView.setAdapter(adapter);
    }

    class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(MultiChooseActivity.this).inflate(R.layout.item_single_choose, parent, false));
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final Option option = mData.get(position);
            holder.tv.setText(option.getName());

            // Rebinding restores the highlight from the Option's flag, since a recycled holder may
            // have shown a different row before.
            holder.mRelativeLayout.setSelected(option.isChecked());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is made by name in checkedList, not by the flag: an absent name
                    // is added with its flag set; otherwise every entry with that name is removed
                    // and the flag cleared.
                    if (!containsItem(option)) {
                        // 选中不存在的
                        option.setChecked(true);
                        holder.mRelativeLayout.setSelected(true);
                        checkedList.add(option);
                    } else {
                        // 取消勾选已经存在的
                        option.setChecked(false);
                        holder.mRelativeLayout.setSelected(false);
                        removeItem(option);
                    }
                }
            });
        }

        /**
         * Linear scan that stops at the first Option whose name equals the given option's name.
         */
        private boolean containsItem(Option option) {
            boolean isContains = false;
            for (Option op : checkedList) {
                if (op.getName().equals(option.getName())) {
                    isContains = true;
                    break;
                }
            }
            return isContains;
        }

        /**
         * Removing through the iterator avoids ConcurrentModificationException while scanning, and
         * every entry with the matching name is removed, not just the first.
         */
        private void removeItem(Option option) {
            for (Iterator<Option> it = checkedList.iterator(); it.hasNext(); ) {
                Option op = it.next();
                if (op.getName().equals(option.getName())) {
                    it.remove();
                }
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Holds the row container whose selected state shows the tick, together with the label
         * view.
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
