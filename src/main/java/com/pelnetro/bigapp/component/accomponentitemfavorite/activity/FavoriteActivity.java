/*
 * Shows one favorites list fragment with an edit mode. In edit mode a footer offers two actions,
 * deleting the selected items and clearing everything, and each asks for confirmation in a dialog
 * before calling the favorites API. The fragment reports selection counts and total deletion
 * through a listener, and that listener drives the footer's delete button. The edit button toggles
 * the footer and the fragment's edit mode together. A successful server call updates the
 * fragment's data, and dataAllClear puts the screen into its empty state.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemfavorite.R;
import com.pelnetro.bigapp.component.accomponentitemfavorite.api.FavoriteApi;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.FavoriteParams;

import java.util.ArrayList;

public class FavoriteActivity extends CommonActivity {

    private FavoriteListFragment fragment;
    private TextView         delete;
    private TextView         onekeyClear;

    private CustomDialog.Builder oneKeyClearBuilder;
    private CustomDialog.Builder deleteConfirmBuilder;

    /**
     * Static, so code outside this instance can reach the edit button; onDestroy clears it only
     * while it still refers to this activity's view.
     */
    public static TextView rightFit;
    /**
     * Flipped on every tap, but the footer's visibility, not this flag, decides which mode the tap
     * switches to.
     */
    private boolean  isEdit      = false;
    public static View    footerView;
    private FragmentTransaction fTransaction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        setCenterTitle(R.string.activity_favorite);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Clear the shared static only when it still points at this activity's own view. If a
        // newer instance has already stored its view here, leaving it alone keeps that instance
        // working.
        if (rightFit != null && rightFit == findViewById(R.id.right_fit)) {
            rightFit = null;
        }
        if (footerView != null && footerView == findViewById(R.id.favorite_footer_ll)) {
            footerView = null;
        }
        super.onDestroy();
    }

    private void initView() {
        FragmentManager fragmentManage = getSupportFragmentManager();
        // After recreation the fragment manager has restored the earlier fragment, so it is reused
        // rather than replaced and the listener below attaches to the instance actually on screen.
        Fragment restored = fragmentManage.findFragmentById(R.id.favorite_list_content);
        fragment = restored instanceof FavoriteListFragment
                ? (FavoriteListFragment) restored : FavoriteListFragment.createNew();
        // Add only when the manager holds no fragments yet; adding after a restore would stack a
        // second fragment into the same container.
        if(fragmentManage.getFragments()==null || fragmentManage.getFragments().size()==0)
        {
            fTransaction = getSupportFragmentManager().beginTransaction();
            fTransaction.add(R.id.favorite_list_content, fragment);
            fTransaction.commit();
        }
        fragment.setOnSelectItemChangeListener(new FavoriteListFragment.OnSelectItemChangeListener() {
            @Override
            public void dataCountChange(int count) {
                // Example: count 2 enables the button and puts 2 in parentheses after the label;
                // count 0 disables it and shows the bare label.
                if (count != 0) {
                    delete.setEnabled(true);
                    delete.setText("删除(" + count + ")");
                } else {
                    delete.setEnabled(false);
                    delete.setText("删除");
                }
            }

            @Override
            public void dataAllDeleted() {
                dataAllClear();
            }

        });
        // The listener set above reads delete only in later callbacks, after these lookups have
        // run.
        footerView = findViewById(R.id.favorite_footer_ll);
        onekeyClear = (TextView) footerView
                .findViewById(R.id.favorite_footer_ll_onekeyclear);
        delete = (TextView) footerView
                .findViewById(R.id.favorite_footer_ll_delete);
        delete.setEnabled(false);

        /**clear */
        onekeyClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOneKeyClearDialog();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fragment!=null){
                    showDeleteConfirmDialog(fragment.getSelectCount());
                }
            }
        });

        rightFit = (TextView) findViewById(R.id.right_fit);
        rightFit.setText(R.string.edit);
        rightFit.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        rightFit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fragment!=null){
                    isEdit = !isEdit;

                    // Entering edit mode also clears any earlier selection and resets the delete
                    // label, so the footer starts at zero selected.
                    if (FavoriteActivity.footerView.getVisibility() == View.VISIBLE) {
                        FavoriteActivity.footerView.setVisibility(View.GONE);
                        rightFit.setText(R.string.edit);
                        fragment.setEditMode(false);
                    } else {
                        FavoriteActivity.footerView.setVisibility(View.VISIBLE);
                        rightFit.setText(R.string.cancel);
                        fragment.setEditMode(true);
                        fragment.clearData();
                        delete.setText("删除");
                    }

                }

            }
        });

    }

    private void oneKeyClear() {
        FavoriteParams params = new FavoriteParams();
        // This is the same resource type code that FavoriteListActivity maps to the article tab.
        params.setResourceType(10000003);
        FavoriteApi.oneKeyClearFavoriteList(this, params, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // Only success resets the screen; both failure paths just show a toast and return
                // whatever the base handler returns.
                dataAllClear();
                ToastUtils.show(FavoriteActivity.this,"一键清空成功");

            }

            @Override
            public boolean onFail(JsonObject allResult) {
                ToastUtils.show(FavoriteActivity.this,"一键清空失败");
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                //系统异常处理
                ToastUtils.show(FavoriteActivity.this,"一键清空失败");
                return super.onSysFail(allResult);
            }
        });

    }

    /**
     * Resets to the empty state: hides the edit button and footer, drops the selection, refreshes
     * the fragment with an empty list, marks it not loaded and calls its empty callback. Relies on
     * rightFit and footerView having been set by initView.
     */
    public void dataAllClear() {
        rightFit.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        fragment.clearData();
        fragment.onDataRefresh(new ArrayList<>());
        fragment.isLoaded = false;

        fragment.emptyCallBack();
    }

    private void multiDelete(String ids) {
        FavoriteParams params = new FavoriteParams();
        // ids is the comma-joined string produced by the selection, e.g. three selected items give
        // one string with two commas.
        params.setResourceId(ids);
        params.setResourceType(10000003);
        FavoriteApi.multiCancelFavoriteList(this, params, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // The selected items are removed locally only after the server confirms. If
                // nothing is left, the whole screen switches to the empty state.
                fragment.deleteData();
                delete.setText("删除");
                delete.setEnabled(false);
                if (fragment.getData().size() == 0) {
                    dataAllClear();
                }
                ToastUtils.show(FavoriteActivity.this,"删除收藏成功");
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                ToastUtils.show(FavoriteActivity.this,"删除收藏失败");
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                ToastUtils.show(FavoriteActivity.this,"删除收藏失败");
                return super.onSysFail(allResult);
            }
        });

    }


    private void showOneKeyClearDialog() {
        // The builder and its buttons are built once and reused for every later show.
        if(oneKeyClearBuilder==null){
            oneKeyClearBuilder = new CustomDialog.Builder(mCommonActivity);
            oneKeyClearBuilder.setTitle("确认要清空吗？");
            oneKeyClearBuilder.setMessage("清空后将无法找回，请谨慎操作。");
            oneKeyClearBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            oneKeyClearBuilder.setPositiveButton(R.string.clear,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            oneKeyClear();
                        }
                    });
        }
        oneKeyClearBuilder.create().show();
    }

    /**
     * @param count
     */
    private void showDeleteConfirmDialog(int count) {
        if(deleteConfirmBuilder==null){
            deleteConfirmBuilder = new CustomDialog.Builder(mCommonActivity);
            deleteConfirmBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            deleteConfirmBuilder.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the selection when the button is pressed, not the count the
                            // dialog was opened with; an empty id string sends no request.
                            if(fragment!=null && !TextUtils.isEmpty(fragment.getSelectIds())){
                                multiDelete(fragment.getSelectIds());
                            }

                        }
                    });
        }
        // The title is rebuilt on every call because the builder is shared; e.g. count 3 places 3
        // into the title.
        deleteConfirmBuilder.setTitle(String.format("确认删除%s条收藏吗？", count+""));
        deleteConfirmBuilder.create().show();
    }



}
