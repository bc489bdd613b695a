/*
 * Builds a data-entry form inside a parent ViewGroup one row at a time. Each getAndAdd call
 * inflates a row layout, gives it a generated id and appends it to the parent. It stores fieldName
 * to id in idMap, and marks the row in isGetMap when its value should be collected; renderView
 * then fills in the title, value, hint and required marker. The getters find rows again by
 * fieldName through idMap. getFormValue and getFormValueMap walk every registered field, prefer
 * the row's key_value view and fall back to its value view. Rows must be added before any lookup
 * or collection.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.common.utils.form.DictTypeDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.EditViewDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.SingleViewDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.SwithDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.TextViewDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.utils.IdiUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.addresspicker.AddressListener;
import com.pelnetro.common.view.picker.SingleChooseActivity;
import com.pelnetro.innochina.entity.type.user.GenderType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 界面管理工具
 * 为避免界面的重复渲染，主要用来动态考虑相同的model 渲染
 * key 对应 id的map
 */
public class FormRenderUtils {

    /**
     * Adding a second row with the same fieldName replaces the stored id, so only the newest row
     * can be found or collected.
     */
    private Map<String, Integer> idMap = new HashMap<>();//key 对应 id号
    /**
     * Only true is ever stored, so a missing key means the row is not collected.
     */
    private Map<String, Boolean> isGetMap = new HashMap<>();//是否需要采集的标识

    /**
     * Keyed by the row's generated view id, not its fieldName, because getViewValue receives the
     * row view and reads view.getId().
     */
    private Map<Integer,EditViewDTO> stringEditViewDTOMap=new HashMap<>();//editText 的属性，用来判断是否是必填项
    private Activity mActivity;
    private ViewGroup mParentView;
    private LayoutInflater inflater;

    public FormRenderUtils(Activity mActivity, ViewGroup mParentView) {
        this.mActivity = mActivity;
        this.mParentView = mParentView;
        inflater = LayoutInflater.from(mActivity);
    }


    /**
     * A plain text row is added with isGet false, so getFormValue never reports it; it has no hint
     * and no required marker.
     */
    public View getAndAddTextView(String title, String value, String fieldName) {
        View textView = getAndAddLayoutViewById(R.layout.item_base_text_view, fieldName, false);
        renderView(mActivity, textView, title, value, "", false);
        return textView;
    }

    public View getAndAddTextView(final TextViewDTO textViewDTO) {
        int layoutId = R.layout.item_base_text_view;
        // A positive rLayId replaces the default layout; zero or a negative value keeps
        // item_base_text_view.
        if (textViewDTO.getrLayId() > 0) {
            layoutId = textViewDTO.getrLayId();
        }
        final View textView = getAndAddLayoutViewById(layoutId, textViewDTO.getFieldName(), textViewDTO.isGetValue());
        renderView(mActivity, textView, textViewDTO.getTitle(), textViewDTO.getValue(), "", textViewDTO.isNotNull());

        // The default dict value goes into the key_value view, which getFormValue reads before the
        // visible value text.
        if(textViewDTO.getDefaultDictTypeDTO()!=null){
            TextView keyValueTV = textView.findViewById(R.id.item_base_form_view_key_value);
            keyValueTV.setText(textViewDTO.getDefaultDictTypeDTO().getDictValue());
        }

        // If the row has no view with getrOnclickId, findViewById returns null and no click
        // handler is attached.
        View btView = textView.findViewById(textViewDTO.getrOnclickId());
        if (btView != null) {
            btView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only click type 1 does anything; it copies the visible value text to the
                    // clipboard.
                    if (textViewDTO.getrOnclickType() == 1) {//复制事件
                        TextView keyValueTV = textView.findViewById(R.id.item_base_form_view_value);
                        copy(keyValueTV.getText().toString());
                    }
                }
            });
        }
        return textView;
    }

    /**
     * 通过获取TextViewDTO值
     *
     * @param fieldName
     * @return
     */
    public String getTextViewValue(String fieldName) {
        // Returns an empty string when no row is found.
        View textView = getView(fieldName);
        if (textView != null) {
            return ((TextView) textView.findViewById(R.id.item_base_form_view_value)).getText().toString();
        }
        return "";
    }

    /**
     * 给对应的类型赋值，支持switch 和 textView
     *
     * @param fieldName
     * @param value
     */
    public void setValue(String fieldName, Object value) {
        View textView = getView(fieldName);
        if (textView != null) {
            View valueView = textView.findViewById(R.id.item_base_form_view_value);
            // Switch is tested before TextView because Switch is itself a TextView subclass. A
            // non-Boolean value unchecks the switch, and a null value leaves a text row unchanged.
            if (valueView instanceof Switch) {
                if (value instanceof Boolean) {
                    ((Switch) valueView).setChecked((Boolean) value);
                } else {
                    ((Switch) valueView).setChecked(false);
                }

            } else if (valueView instanceof TextView) {
                if (value != null) {
                    ((TextView) valueView).setText(value.toString());
                }
            }
        }
    }


    /**
     * Switch rows are always marked for collection.
     */
    public View getAndAddSwithView(String title, boolean value, String fieldName) {
        View swithView = getAndAddLayoutViewById(R.layout.item_base_swith_view, fieldName, true);
        renderView(mActivity, swithView, title, value, "", false);
        return swithView;
    }

    public View getAndAddSwithView(SwithDTO swithDTO) {
        View swithView = getAndAddLayoutViewById(R.layout.item_base_swith_view, swithDTO.getFieldName(), true);
        renderView(mActivity, swithView, swithDTO.getTitle(), swithDTO.isValue(), "", swithDTO.isNotNull());
        // With notEdit set, the switch cannot be clicked, but its value is still collected.
        if(swithDTO.isNotEdit()){
            ((Switch) swithView.findViewById(R.id.item_base_form_view_value)).setClickable(false);
        }
        return swithView;
    }

    /**
     * Returns false when no row is registered under fieldName.
     */
    public boolean getSwithViewValue(String fieldName) {
        View swithView = getView(fieldName);
        if (swithView != null) {
            return ((Switch) swithView.findViewById(R.id.item_base_form_view_value)).isChecked();
        } else {
            return false;
        }
    }

    /**
     * 向界面中添加选择性别的view并返回
     *
     * @param title         标题
     * @param value         表单项的真实值
     * @param fieldName     真实值属性字符串
     * @param hint          提示信息
     * @return
     */
    public View getAndAddGSexView(String title, String value, String fieldName, String hint) {
        ArrayList<String> data = new ArrayList<>();
        // The options are the GenderType names, in enum order.
        for (GenderType type : GenderType.values()) {
            data.add(type.getName());
        }
        return getAndAddSingleChooseView(title, value, hint, fieldName, false, data);
    }

    public View getAndAddSingleChooseView(SingleViewDTO singleViewDTO) {
        // Type 11 builds a gender picker, 12 an address picker and 13 a bottom dropdown. Any other
        // type adds no row and returns null.
        if (singleViewDTO.getType() == 11) {
            return getAndAddGSexView(singleViewDTO);
        } else if (singleViewDTO.getType() == 12) {//地址选择
            return getAndAddSelectAddressView(singleViewDTO);
        } else if (singleViewDTO.getType() == 13) {//单选下拉
            return getAndAddSingleBottomChooseView(singleViewDTO);
        }

        return null;
    }

    public View getAndAddGSexView(SingleViewDTO singleViewDTO) {
        ArrayList<String> data = new ArrayList<>();
        for (GenderType type : GenderType.values()) {
            data.add(type.getName());
        }
        return getAndAddSingleChooseView(singleViewDTO.getTitle(), singleViewDTO.getValue(), singleViewDTO.getHint(),
                singleViewDTO.getFieldName(), singleViewDTO.isNotNull(), data);
    }

    /**
     * 向界面中添加单选的view并返回
     *
     * @param title     标题
     * @param value     表单项的真实值
     * @param hint      提示信息
     * @param fieldName 真实值属性字符串
     * @param notNull   标题必填可选项
     * @param data      可选项
     * @return
     */
    public View getAndAddSingleChooseView(String title, final String value, String hint, String fieldName, boolean notNull, final ArrayList<String> data) {
        // On click this opens SingleChooseActivity with request code 10003 and preselects the
        // initial value, not the current text. mActivity must be a CommonActivity for the cast on
        // click to work.
        final View rootView = getAndAddLayoutViewById(R.layout.item_base_single_choose_view, fieldName, true);
        renderView(mActivity, rootView, title, value, hint, notNull);

        //开始单项选择
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleChooseActivity.startAction((CommonActivity) mActivity, data, value, title, 10003, new CommonActivity.OnResultListener() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        //确定是自己的请求
                        if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
                            // KEY_CHECKED_DATA holds the chosen option's label, which becomes the
                            // row's visible and submitted value.
                            String sex = data.getStringExtra("KEY_CHECKED_DATA");
                            TextView valueTV = rootView.findViewById(R.id.item_base_form_view_value);
                            valueTV.setText(sex);
                        }
                    }
                });
            }
        });

        return rootView;
    }

    /**
     * 向底部弹出选择弹框
     *
     * @param singleViewDTO
     * @return
     */
    public View getAndAddSingleBottomChooseView(final SingleViewDTO singleViewDTO) {

        final View rootView = getAndAddLayoutViewById(R.layout.item_base_single_choose_view, singleViewDTO.getFieldName(), true);
        renderView(mActivity, rootView, singleViewDTO.getTitle(), singleViewDTO.getValue(), singleViewDTO.getHint(), singleViewDTO.isNotNull());

        // The row keeps two texts: value shows the dict name and key_value holds the dict value.
        // For example, a default dict (name "A", value "1") shows "A", while getFormValue submits
        // "1".
        if (singleViewDTO.getDefaultDictTypeDTO() != null) {
            TextView keyValueTV = rootView.findViewById(R.id.item_base_form_view_key_value);
            keyValueTV.setText(singleViewDTO.getDefaultDictTypeDTO().getDictValue());
            TextView keyTV = rootView.findViewById(R.id.item_base_form_view_value);
            keyTV.setText(singleViewDTO.getDefaultDictTypeDTO().getDictName());
        }

        //弹出底部单选框
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog items are rebuilt from the DTO's list on every click; a null list
                // opens an empty dialog.
                List<PopItemsBottomDialog.DialogBean> mData = new ArrayList<>();
                if (singleViewDTO.getDictTypeDTOList() != null) {
                    for (final DictTypeDTO dictTypeDTO : singleViewDTO.getDictTypeDTOList()) {
                        PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                        dialogBean.setText(dictTypeDTO.getDictName());
                        dialogBean.setId(dictTypeDTO.getDictValue());
                        dialogBean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Picking an item updates both texts, so getSingChooseValue
                                // returns the name while getFormValue reports the value.
                                TextView titleTV = rootView.findViewById(R.id.item_base_form_view_value);
                                titleTV.setText(dictTypeDTO.getDictName());
                                TextView keyValueTV = rootView.findViewById(R.id.item_base_form_view_key_value);
                                keyValueTV.setText(dictTypeDTO.getDictValue());
                            }
                        });
                        mData.add(dialogBean);
                    }
                }
                PopItemsBottomDialog popItemsBottomDialog = new PopItemsBottomDialog(mActivity, mData);
                popItemsBottomDialog.show();
            }
        });

        return rootView;
    }

    /**
     * 获取onClick 的单选的值 该值为name字段
     *
     * @param fieldName
     * @return
     */
    public String getSingChooseValue(String fieldName) {
        View view = getView(fieldName);
        if (view != null) {
            return ((TextView) view.findViewById(R.id.item_base_form_view_value)).getText().toString();
        }
        return "";
    }

    /**
     * @param title
     * @param value
     * @param hint
     * @param fieldName
     */
    public View getAndAddEditView(String title, String value, String hint, String fieldName) {
        // The edit row is collected but not required, since no EditViewDTO is registered for it.
        View view = getAndAddLayoutViewById(R.layout.item_base_edit_view, fieldName, true);
        renderView(mActivity, view, title, value, hint, false);
        return view;
    }

    /**
     * @param editViewDTO
     */
    public View getAndAddEditView(EditViewDTO editViewDTO) {
        View view = getAndAddLayoutViewById(R.layout.item_base_edit_view, editViewDTO.getFieldName(), true);
        renderView(mActivity, view, editViewDTO.getTitle(), editViewDTO.getValue(), editViewDTO.getHint(), editViewDTO.isNotNull());
        // The DTO is registered under the id that getAndAddLayoutViewById has just stored, so
        // getViewValue can enforce notNull for this row.
        stringEditViewDTOMap.put(idMap.get(editViewDTO.getFieldName()),editViewDTO);
        return view;
    }

    /***
     * 获取editText 中的值
     * @param fieldName
     * @return
     */
    public String getEditValueViewValue(String fieldName) {
        View view = getView(fieldName);
        if (view != null) {
            // Assumes the row layout's value view is an EditText.
            return ((EditText) view.findViewById(R.id.item_base_form_view_value)).getText().toString();
        }
        return "";
    }

    /**
     * 向布局中添加选择地址的view 并返回
     *
     * @param title     标题
     * @param value     默认值
     * @param hint      提示信息
     * @param fieldName 真实值属性名称
     * @param notNull   是否为必填项
     * @return view
     */
    public View getAndAddSelectAddressView(String title, String value, String hint, String fieldName, boolean notNull) {
        final View view = getAndAddLayoutViewById(R.layout.item_base_choose_address_view, fieldName, true);

        renderView(mActivity, view, title, value, hint, notNull);
        // AddressListener is given the value TextView and the hint, and it handles clicks on the
        // whole row.
        AddressListener mAddressListener = new AddressListener(mActivity,
                (TextView) view.findViewById(R.id.item_base_form_view_value),
                hint);
        view.setOnClickListener(mAddressListener);//设置点击事件
        return view;
    }

    public View getAndAddSelectAddressView(SingleViewDTO singleViewDTO) {
        return getAndAddSelectAddressView(singleViewDTO.getTitle(), singleViewDTO.getValue(),
                singleViewDTO.getHint(), singleViewDTO.getFieldName(), singleViewDTO.isNotNull());
    }

    /***
     * 获取选择地址的值
     *
     * @param fieldName
     * @return
     */
    public String getSelectAddressViewValue(String fieldName) {
        View view = getView(fieldName);
        if (view != null) {
            return ((TextView) view.findViewById(R.id.item_base_form_view_value)).getText().toString();
        }
        return "";
    }


    /***
     * 单一view 渲染
     *
     * @param activity 上下文
     * @param view     加载view 如：textView 和editText 等
     * @param title    Tv
     * @param value    Tv
     * @param notNull  标题必填可选项
     */
    public static void renderView(Activity activity, View view, String title, Object value, String hint, boolean notNull) {
        // A null view is ignored. The required marker is only ever added, never cleared.
        if (view != null) {
            TextView titleTV = view.findViewById(R.id.item_base_form_view_title);
            titleTV.setText(title);
            if (notNull) {
                Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.icon_pre_required);
                titleTV.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            }
            View valueView = view.findViewById(R.id.item_base_form_view_value);
            // Switch is checked first because it also passes the TextView test.
            if (valueView instanceof Switch) {
                if (value instanceof Boolean) {
                    ((Switch) valueView).setChecked((Boolean) value);
                } else {
                    ((Switch) valueView).setChecked(false);
                }
            } else if (valueView instanceof TextView) {
                if (value != null) {
                    ((TextView) valueView).setText(value.toString());
                }
                // The hint is set only when it is non-empty, so any hint from the layout otherwise
                // stays.
                if (!TextUtils.isEmpty(hint)) {
                    ((TextView) valueView).setHint(hint);
                }
            }
        }
    }


    public View getView(String fieldName) {
        // With no rows registered, this returns null without consulting the map.
        if (idMap.size() == 0) {
            return null;
        }
        int id = idMap.get(fieldName);
        // findViewById searches all descendants of the parent for the generated id.
        View view = mParentView.findViewById(id);
        return view;
    }

    private View getAndAddLayoutViewById(int layoutId, String fieldName, boolean isGet) {
        // Inflating with the parent but without attaching supplies its layout params. The row is
        // then appended explicitly, so rows appear in call order.
        View view = inflater.inflate(layoutId, mParentView, false);
        int id = IdiUtils.generateViewId();
        view.setId(id);
        // Rows with isGet false are left out of isGetMap, but their id is still recorded so
        // getters can find them.
        if (isGet) {
            isGetMap.put(fieldName, isGet);
        }
        idMap.put(fieldName, id);

        mParentView.addView(view);
        return view;
    }

    /**
     * @param key         真实值属性字符串
     * @param view        父容器
     * @param rId
     * @return 采集到的值，不需要采集或必填项为空时返回null
     */

    public Object getViewValue(String key, View view, int rId) {
        // The null check comes before unboxing; an absent key counts as not collected.
        if (isGetMap.get(key) != null && isGetMap.get(key)) {
            View baseView = view.findViewById(rId);
            // Switch is excluded here because it is a TextView subclass; it is handled in the
            // branch below.
            if (baseView instanceof TextView && !(baseView instanceof Switch)) {//包括 editText
                if (baseView instanceof EditText) {
                    EditViewDTO editViewDTO=stringEditViewDTOMap.get(view.getId());
                    String value=((TextView) baseView).getText().toString();
                    if(editViewDTO!=null){
                        // A required EditText that is empty yields null, so the field is left out
                        // of the collected form.
                        if(editViewDTO.isNotNull()&& TextUtils.isEmpty(value)){
                            return null;
                        }
                    }
                    return value;
                }else{
                    return ((TextView) baseView).getText().toString();
                }
            } else if (baseView instanceof Switch) {
                return ((Switch) baseView).isChecked();
            }
            // Also reached when the row has no view with rId, for example a row without a
            // key_value view.
            return null;
        } else {
            return null;
        }
    }


    /**
     * 获取所有的isGet为true的数据
     *
     * @return
     */
    public JsonObject getFormValue() {
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, Integer> entry : idMap.entrySet()) {
            // A key_value view that exists returns its text even when empty, and only null
            // triggers the fallback to the value view. For example, an unpicked bottom dropdown
            // with no default reports "".
            Object keyValue = getViewValue(entry.getKey(), mParentView.findViewById(entry.getValue()), R.id.item_base_form_view_key_value);
            if (keyValue != null) {
                if (keyValue instanceof String) {
                    // getViewValue only returns String or Boolean, so these two branches cover
                    // every non-null result.
                    jsonObject.addProperty(entry.getKey(), (String) keyValue);
                } else if (keyValue instanceof Boolean) {
                    jsonObject.addProperty(entry.getKey(), (Boolean) keyValue);
                }
            } else {
                // This fallback reads the visible value view, which is where EditText required
                // checks and Switch state apply.
                Object value = getViewValue(entry.getKey(), mParentView.findViewById(entry.getValue()), R.id.item_base_form_view_value);
                if (value != null) {
                    if (value instanceof String) {
                        jsonObject.addProperty(entry.getKey(), (String) value);
                    } else if (value instanceof Boolean) {
                        jsonObject.addProperty(entry.getKey(), (Boolean) value);
                    }
                }
            }
        }
        return jsonObject;
    }

    /**
     * 通过属性值获取到对应的对象，该对象为editText 类型
     *
     * @param filedName
     * @return
     */
    public EditText getEditView(String filedName) {
        // Assumes the value view is an EditText, and returns null when no row is registered.
        View view = getView(filedName);
        if (view != null) {
            return (EditText) view.findViewById(R.id.item_base_form_view_value);
        }
        return null;
    }

    /**
     * 通过属性值获取到对应的对象，该对象为textView 类型
     *
     * @param fieldName
     * @return
     */
    public TextView getTextView(String fieldName) {
        View view = getView(fieldName);
        if (view != null) {
            // Works for any row whose value view is a TextView, EditText included.
            return (TextView) view.findViewById(R.id.item_base_form_view_value);
        }
        return null;
    }

    /**
     * 获取所有的isGet为true的数据的Map格式
     *
     * @return
     */
    public Map<String, Object> getFormValueMap() {
        // Uses the same key_value-then-value rule as getFormValue, but returns a map whose order
        // follows HashMap iteration.
        Map<String, Object> jsonObject = new HashMap<>();
        for (Map.Entry<String, Integer> entry : idMap.entrySet()) {
            Object keyValue = getViewValue(entry.getKey(), mParentView.findViewById(entry.getValue()), R.id.item_base_form_view_key_value);
            if (keyValue != null) {
                if (keyValue instanceof String) {
                    jsonObject.put(entry.getKey(), (String) keyValue);
                } else if (keyValue instanceof Boolean) {
                    jsonObject.put(entry.getKey(), (Boolean) keyValue);
                }
            } else {
                Object value = getViewValue(entry.getKey(), mParentView.findViewById(entry.getValue()), R.id.item_base_form_view_value);
                if (value != null) {
                    if (value instanceof String) {
                        jsonObject.put(entry.getKey(), (String) value);
                    } else if (value instanceof Boolean) {
                        jsonObject.put(entry.getKey(), (Boolean) value);
                    }
                }
            }
        }
        return jsonObject;
    }

    //复制到粘贴到内存上
    private boolean copy(String copyStr) {
        // Any exception, such as a missing clipboard service, returns false with no toast; the
        // toast appears only on success.
        try {
            //获取剪贴板管理器
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(copyStr);
            ToastUtils.show(mActivity, "复制成功");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
