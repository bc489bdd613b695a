/*
 * Builds form rows at runtime: each field gets a layout inflated into a parent ViewGroup, has its
 * title, value and hint filled in, and is registered under its field name. The name maps to a
 * generated view id in idMap, to a form type in typeMap and, for readable rows, to true in
 * isGetMap. Required rows also get a BaseFieldItem in stringEditViewDTOMap, keyed by view id, and
 * edit rows store their valueType in valueKeyTypeMap. Picker rows open an activity, a bottom
 * dialog, a date picker, an address dialog or a router page, and write the pick back into the
 * row's value and key-value TextViews. getViewValue reads and checks one row, while getFormValue
 * and getFormValueMap walk every row in insertion order and return null at the first row that
 * fails. A row must be added through getAndAddLayoutViewById before any lookup by name can find
 * it.
 */
package com.pelnetro.common.utils.form;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.BaseFormUrlActivity;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdCardUtil;
import com.pelnetro.common.utils.IdiUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.utils.form.chooseaddress.Area;
import com.pelnetro.common.utils.form.chooseaddress.ChooseAddressDialog;
import com.pelnetro.common.view.addresspicker.AddressListener;
import com.pelnetro.common.view.picker.DatePicker;
import com.pelnetro.common.view.picker.SingleChooseActivity;
import com.pelnetro.innochina.entity.dto.user.address.UserAddressDTO;
import com.pelnetro.innochina.entity.type.user.GenderType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 动态表单渲染器
 */
public class FormRenderUtils {

    /**
     * Created from the activity in both constructors; every row inflation goes through it.
     */
    private LayoutInflater inflater;
    private Activity mActivity;
    protected ViewGroup mParentView;
    /**
     * Field name to generated view id. Being a LinkedHashMap, it makes getFormValue and
     * getFormValueMap visit rows in the order they were first added. Adding a second row with the
     * same name replaces the id but keeps the original position. The earlier row stays on screen
     * but can no longer be reached by name.
     */
    protected Map<String, Integer> idMap = new LinkedHashMap<>();
    /**
     * Field name to the form type string given when the row was added. getFormValueMap reads the
     * key-value view instead of the value view only when this is exactly "PICKER" or
     * "REGION_SELECT".
     */
    private Map<String, String> typeMap = new LinkedHashMap<>();
    /**
     * Holds only names registered with isGet true. For any other name, getViewValue returns an
     * empty string without looking at the view.
     */
    protected Map<String, Boolean> isGetMap = new HashMap<>();
    /**
     * @Description:  校验方式集合
     */
    private Map<String,Integer> valueKeyTypeMap=new HashMap<>();
    /**
     * Keyed by the row's generated view id, not by field name. It carries the required flag and
     * tooltip that getViewValue uses to reject an empty row and toast the tooltip. It is filled by
     * setRequireMap, and by getAndAddURLView directly.
     */
    protected Map<Integer, BaseFieldItem> stringEditViewDTOMap = new HashMap<>();
    private ViewGroup mRootView;
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000. setLabelCalculateValue divides
     * millisecond values by it to get whole days.
     */
    long dayLong = 24 * 60 * 60 * 1000;


    /**
     * rootView receives tip and title rows. parentView receives all other rows and is the only
     * container getView searches.
     */
    public FormRenderUtils(Activity activity, ViewGroup rootView, ViewGroup parentView) {
        this.mActivity = activity;
        this.mParentView = parentView;
        this.mRootView = rootView;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * With this constructor mRootView stays null, so tip and title rows fall back to mParentView
     * inside getAndAddLayoutViewById.
     */
    public FormRenderUtils(Activity activity, ViewGroup parentView) {
        this.mActivity = activity;
        this.mParentView = parentView;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * @Description: 渲染提示语
     * @param value 提示的值
     * @param fieldName key
     * @param fieldType  类型 FormType
     * @param rLayId
     * @return
     */
    public View getAndAddTipView(String value, String fieldName, String fieldType, int rLayId) {
        // A positive rLayId replaces the default tip layout; zero or a negative value keeps it.
        int layout = R.layout.item_base_form_tip_view;
        if (rLayId > 0) {
            layout = rLayId;
        }
        // Registered with isGet false. getViewValue therefore yields an empty string for this row,
        // and getFormValue still writes that empty string under fieldName.
        View textView = this.getAndAddLayoutViewById(layout, mRootView, fieldName, fieldType, false);
        // The title is passed as an empty string, so the tip text lands in the value view, not in
        // the title view.
        this.renderView(mActivity, textView, "", value, "", false);
        return textView;
    }

    /**
     * @Description: 添加 、渲染标题
     * @param value
     * @param fieldName
     * @param fieldType
     * @param rLayId
     * @return
     */
    public View getAndAddTitleView(String value, String fieldName, String fieldType, int rLayId) {
        // Same override rule as the tip row: only a positive rLayId replaces the default title
        // layout.
        int layout = R.layout.item_base_form_title_view;
        if (rLayId > 0) {
            layout = rLayId;
        }
        View textView = this.getAndAddLayoutViewById(layout, mRootView, fieldName, fieldType, false);
        this.renderView(mActivity, textView, "", value, "", false);
        return textView;
    }


    /**
     * 渲染 标题
     *
     * @param value
     * @param fieldName
     * @param fieldType
     * @return
     */
    public View getAndAddTitleView(String value, String fieldName, String fieldType) {
        // Uses the default title layout.
        return this.getAndAddTitleView(value, fieldName, fieldType, 0);
    }


    /**
     * 渲染 文本形式
     * @param title     标题
     * @param value     值
     * @param fieldName key
     * @param fieldType 表单类型
     * @return
     */
    public View getAndAddTextView(String title, String value, String fieldName, String fieldType) {
        // Delegates with the default layout and the row visible.
        return this.getAndAddTextView(title, value, fieldName, fieldType, 0, View.VISIBLE);
    }

    /**
     * 渲染 文本形式
     * @param title     标题
     * @param value     值
     * @param fieldName key
     * @param fieldType 表单类型
     * @param rLayId rLayId
     * @return
     */
    public View getAndAddTextView(String title, String value, String fieldName, String fieldType, int rLayId,int visible) {
        // A positive rLayId replaces the default text layout.
        int layout = R.layout.item_base_form_text_view;
        if (rLayId > 0) {
            layout = rLayId;
        }
        // Added with isGet false, so form reads return an empty string for it. Its shown text is
        // available through getTextViewValue.
        View textView = getAndAddLayoutViewById(layout, fieldName, fieldType, false);
        // visible is passed straight to setVisibility, so it must be one of the View visibility
        // constants.
        textView.setVisibility(visible);
        this.renderView(mActivity, textView, title, value, "", false);
        return textView;
    }

    /**
     * Unlike the string overload, this leaves visibility unchanged. isRequired only draws the
     * required marker: no stringEditViewDTOMap entry is made, so nothing blocks an empty value.
     */
    public View getAndAddTextView(BaseFieldItem baseFormDTO) {
        int layout = R.layout.item_base_form_text_view;
        if (baseFormDTO.getrLayId() > 0) {
            layout = baseFormDTO.getrLayId();
        }
        View textView = getAndAddLayoutViewById(layout, baseFormDTO.getFieldName(), baseFormDTO.getFieldType(), false);
        this.renderView(mActivity, textView, baseFormDTO.getFieldNameCn(), baseFormDTO.getFieldValue(), "", baseFormDTO.isRequired());
        return textView;
    }

    /**
     * @Description: 获取文字view值
     * @param fieldName
     * @return
     */
    public String getTextViewValue(String fieldName) {
        // getView returns null for an unknown name, which this turns into an empty string.
        View textView = getView(fieldName);
        if (textView != null) {
            return ((TextView) textView.findViewById(R.id.item_base_form_view_value)).getText().toString();
        }
        return "";
    }

    /**
     * @Description: 设置value
     * @param fieldName
     * @param value
     */
    public void setValue(String fieldName, Object value) {
        // Applies the same value rules as renderView but never touches the hint. A null value
        // leaves the text unchanged, and any non-Boolean value unchecks a Switch.
        View textView = getView(fieldName);
        if (textView != null) {
            View valueView = textView.findViewById(R.id.item_base_form_view_value);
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
     * Registered with isGet true, so getViewValue returns the Switch state as a Boolean instead of
     * text.
     */
    public View getAndAddSwithView(String title, boolean value, String fieldName, String fieldType) {
        View view = getAndAddLayoutViewById(R.layout.item_base_form_swith_view, fieldName, fieldType, true);
        this.renderView(mActivity, view, title, value, "", false);
        return view;
    }

    /**
     * A positive rLayId overrides the default switch layout.
     */
    public View getAndAddSwithView(BaseFieldItem baseFormDTO) {
        int layout = R.layout.item_base_form_swith_view;
        if (baseFormDTO.getrLayId() > 0) {
            layout = baseFormDTO.getrLayId();
        }
        View view = getAndAddLayoutViewById(layout, baseFormDTO.getFieldName(), baseFormDTO.getFieldType(), true);
        this.renderView(mActivity, view, baseFormDTO.getFieldNameCn(), baseFormDTO.getFieldValue(), "", baseFormDTO.isRequired());
        // Blocks taps on the Switch only; its state is still read into the form.
        if (baseFormDTO.isReadOnly()) {
            ((Switch) view.findViewById(R.id.item_base_form_view_value)).setClickable(false);
        }
        return view;
    }

    /**
     * @Description: 获取switchview的值
     * @param fieldName
     */
    public boolean getSwithViewValue(String fieldName) {
        // Returns false for an unknown field name, the same as an unchecked switch.
        View swithView = getView(fieldName);
        if (swithView != null) {
            return ((Switch) swithView.findViewById(R.id.item_base_form_view_value)).isChecked();
        }
        return false;
    }

    /**
     * 选择性别
     * @param title
     * @param value
     * @param fieldName
     * @param fieldType
     * @param hint
     * @return
     */
    public View getAndAddGSexView(String title, String value, String fieldName, String fieldType, String hint) {
        // Options come from GenderType.values() in declaration order, each shown by getName.
        ArrayList<String> data = new ArrayList<>();
        GenderType[] arrayOfGenderType = GenderType.values();
        for (GenderType genderType : arrayOfGenderType) {
            data.add(genderType.getName());
        }
        // Always registered as not required, so the marker and the empty check are both off.
        return getAndAddSingleChooseView(title, value, hint, fieldName, fieldType, false, data);
    }

    /**
     * Same option list, but the required flag and tooltip come from the item.
     */
    public View getAndAddGSexView(BaseFieldItem singleViewDTO) {
        ArrayList<String> data = new ArrayList<>();
        GenderType[] arrayOfGenderType = GenderType.values();
        for (GenderType genderType : arrayOfGenderType) {
            data.add(genderType.getName());
        }
        return getAndAddSingleChooseView(singleViewDTO.getFieldNameCn(), singleViewDTO.getFieldValue(), singleViewDTO.getToolTip(), singleViewDTO.getFieldName(), singleViewDTO.getFieldType(), singleViewDTO.isRequired(), data);
    }



    /**
     * @Description: 配置 选择器 跳转模式
     * @param title 标题
     * @param value 值
     * @param hint 提示语
     * @param fieldName key
     * @param fieldType
     * @param notNull 必填
     * @param data
     * @return
     */
    public View getAndAddSingleChooseView(String title, String value, String hint, String fieldName, String fieldType, boolean notNull, ArrayList<String> data) {
        // Always uses the single-choose layout; no layout override is accepted.
        View rootView = getAndAddLayoutViewById(R.layout.item_base_form_single_choose_view, fieldName, fieldType, true);
        this.renderView(mActivity, rootView, title, value, hint, notNull);
        // The key-value view holds the same text as the value view, so the required check that
        // getFormValue also runs on it passes once an item is shown.
        final TextView keyValueTV = rootView.findViewById(R.id.item_base_form_view_key_value);
        if (keyValueTV != null && !TextUtils.isEmpty(value)) {
            keyValueTV.setText(value);
        }
        // Each tap starts SingleChooseActivity with request code 10003. It passes the option list
        // and the value captured when the row was built, not the latest pick. mActivity must be a
        // CommonActivity, or the cast throws ClassCastException.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SingleChooseActivity.startAction((CommonActivity) mActivity, data, value, title, 10003, new CommonActivity.OnResultListener() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        // Ignores cancelled results and results for other request codes, leaving
                        // the row unchanged.
                        if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
                            // The chosen item is written to the value view and the key-value view.
                            String checkedValue = data.getStringExtra("KEY_CHECKED_DATA");
                            TextView valueTV = rootView.findViewById(R.id.item_base_form_view_value);
                            valueTV.setText(checkedValue);
                            if (keyValueTV != null) {
                                keyValueTV.setText(checkedValue);
                            }
                        }
                    }
                });
            }
        });
        // Must run after getAndAddLayoutViewById, because setRequireMap looks up the row's id
        // through idMap by fieldName.
        if (notNull) {
            this.setRequireMap(hint, fieldName, notNull, rootView);
        }
        return rootView;
    }

    /**
     * value is a dictionary value, not a display name. Items are shown by dictName, and their
     * dictValue is kept in the key-value view. That key-value view is what getFormValueMap sends
     * for a PICKER row.
     */
    public View getAndAddSingleBottomChooseView(String title, String value, String hint, String fieldName, String fieldType, List<DictTypeDTO> dictTypeDTOList, int rLayId, boolean notNull) {
        int layout = R.layout.item_base_form_single_choose_view;
        if (rLayId > 0) {
            layout = rLayId;
        }
        // A positive rLayId overrides the default single-choose layout.
        final View rootView = getAndAddLayoutViewById(layout, fieldName, fieldType, true);
        this.renderView(mActivity, rootView, title, value, hint, notNull);
        List<PopItemsBottomDialog.DialogBean> mData = new ArrayList<>();
        if (dictTypeDTOList != null) {
            for (DictTypeDTO dictTypeDTO : dictTypeDTOList) {
                // Only the key-value view is seeded on a match. The value view keeps the raw value
                // set by renderView, so a starting value "1" whose entry is named "A" shows "1"
                // until the user picks. Every matching entry writes, so the last match wins.
                if (!TextUtils.isEmpty(value) && value.equals(dictTypeDTO.getDictValue())) {
                    TextView valueTV = rootView.findViewById(R.id.item_base_form_view_key_value);
                    if (valueTV != null) {
                        valueTV.setText(dictTypeDTO.getDictValue());
                    }
                }
                // Each dialog item carries the display name as its text and the dictionary value
                // as its id.
                PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                dialogBean.setText(dictTypeDTO.getDictName());
                dialogBean.setId(dictTypeDTO.getDictValue());
                // A pick writes the name to the value view and the value to the key-value view.
                // This keeps what is shown and what is submitted separate.
                dialogBean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView titleTV = rootView.findViewById(R.id.item_base_form_view_value);
                        titleTV.setText(dictTypeDTO.getDictName());
                        TextView keyValueTV = rootView.findViewById(R.id.item_base_form_view_key_value);
                        keyValueTV.setText(dictTypeDTO.getDictValue());
                    }
                });
                mData.add(dialogBean);
            }
        }
        // Built once per row with the items above and reused on every tap, so the options stay
        // fixed after rendering.
        PopItemsBottomDialog popItemsBottomDialog = new PopItemsBottomDialog(mActivity, mData);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popItemsBottomDialog.show();
            }
        });
        if (notNull) {
            this.setRequireMap(hint, fieldName, notNull, rootView);
        }
        return rootView;
    }

    /**
     * Stores a fresh BaseFieldItem holding only the required flag and a tooltip under the row's
     * view id. The tooltip is the given hint or, when that is empty, the value view's current
     * hint. getViewValue toasts this tooltip when the required row is read empty. The row must
     * already be registered under fieldName.
     */
    public void setRequireMap(String hint, String fieldName, boolean notNull, View rootView) {
        BaseFieldItem baseFormDTO = new BaseFieldItem();
        baseFormDTO.setRequired(notNull);
        if (TextUtils.isEmpty(hint)) {
            TextView titleTV = rootView.findViewById(R.id.item_base_form_view_value);
            if (titleTV != null && titleTV.getHint() != null) {
                baseFormDTO.setToolTip(titleTV.getHint().toString());
            }
        } else {
            baseFormDTO.setToolTip(hint);
        }
        stringEditViewDTOMap.put(idMap.get(fieldName), baseFormDTO);
    }

    /**
     * Options come from getOptions; a null list yields a dialog with no items.
     */
    public View getAndAddSingleBottomChooseView(BaseFieldItem singleViewDTO) {
        return getAndAddSingleBottomChooseView(singleViewDTO.getFieldNameCn(), singleViewDTO.getFieldValue(), singleViewDTO.getToolTip(), singleViewDTO.getFieldName(), singleViewDTO.getFieldType(), singleViewDTO.getOptions(), singleViewDTO.getrLayId(), singleViewDTO.isRequired());
    }

    /**
     * @Description: 获取选择器的值
     * @param fieldName
     * @return
     */
    public String getSingChooseValue(String fieldName) {
        // Returns the displayed text, which for bottom-choose rows is the dictionary name, not the
        // stored value.
        View view = getView(fieldName);
        if (view != null) {
            return ((TextView) view.findViewById(R.id.item_base_form_view_value)).getText().toString();
        }
        return "";
    }

    /**
     * Defaults: valueType 1 (no input or format rule), default layout, not required.
     */
    public View getAndAddEditView(String title, String value, String hint, String fieldName, String fieldType) {
        return getAndAddEditView(title, value, hint, fieldName, fieldType, 0, false);
    }

    public View getAndAddEditView(String title, String value, String hint, String fieldName, String fieldType, int rLayId, boolean notNull) {
        // valueType 1 means no numeric input mode and no format check on read.
        return getAndAddEditView(title, value, hint, fieldName, fieldType, 1, rLayId, notNull);
    }

    /**
     * valueType sets the input mode here and the format check in getViewValue: 2 accepts Chinese
     * only and 4 an ID card number.
     */
    public View getAndAddEditView(String title, String value, String hint, String fieldName, String fieldType, int valueType, int rLayId, boolean notNull) {
        // A positive rLayId overrides the default edit layout.
        int layout = R.layout.item_base_form_edit_view;
        if (rLayId > 0) {
            layout = rLayId;
        }
        View view = getAndAddLayoutViewById(layout, fieldName, fieldType, true);
        this.renderView(mActivity, view, title, value, hint, notNull);
        EditText valueET = (EditText) view.findViewById(R.id.item_base_form_view_value);
        // valueType 3 and 5 only accept numeric input
        switch (valueType) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                valueET.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 4:
                break;
            case 5:
                valueET.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        if (notNull) {
            setRequireMap(hint, fieldName, notNull, view);
        }
        // Recorded for every edit row, required or not. getViewValue only consults it for rows
        // with a stringEditViewDTOMap entry.
        valueKeyTypeMap.put(fieldName, valueType);
        return view;
    }


    /**
     * Same as the positional overload, except any non-zero layout id from the item replaces the
     * default, rather than only a positive one.
     */
    public View getAndAddEditView(BaseFieldItem baseFormDTO,String title, String value, String hint, String fieldName, String fieldType, int valueType, boolean notNull) {
        int layoutId = R.layout.item_base_form_edit_view;
        if (baseFormDTO.getrLayId() != 0) {
            layoutId = baseFormDTO.getrLayId();
        }
        View view = getAndAddLayoutViewById(layoutId, fieldName, fieldType, true);
        this.renderView(mActivity, view, title, value, hint, notNull);
        EditText valueET = (EditText) view.findViewById(R.id.item_base_form_view_value);
        // valueType 3 and 5 only accept numeric input
        switch (valueType) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                valueET.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 4:
                break;
            case 5:
                valueET.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        if (notNull) {
            setRequireMap(hint, fieldName, notNull, view);
        }
        // Keyed by field name, so a later edit row with the same name replaces the earlier
        // valueType.
        valueKeyTypeMap.put(fieldName, valueType);
        return view;
    }

    /**
     * Pulls every argument, including valueType and the layout id, from the item.
     */
    public View getAndAddEditView(BaseFieldItem baseFormDTO) {
        return getAndAddEditView(baseFormDTO, baseFormDTO.getFieldNameCn(), baseFormDTO.getFieldValue(), baseFormDTO.getToolTip(), baseFormDTO.getFieldName(), baseFormDTO.getFieldType(), baseFormDTO.getValueType(), baseFormDTO.isRequired());
    }
    /**
     * @Description: 获取编辑框的值
     * @param fieldName
     * @return
     */
    public String getEditValueViewValue(String fieldName) {
        // The row must hold an EditText under the value id, or the cast throws ClassCastException.
        View view = getView(fieldName);
        if (view != null) {
            return ((EditText) view.findViewById(R.id.item_base_form_view_value)).getText().toString();
        }
        return "";
    }





    /**
     * 渲染 选择省地址
     * @param layoutId
     * @param title
     * @param value
     * @param hint
     * @param fieldName
     * @param fieldType
     * @param notNull
     * @return
     */
    public View getAndAddSelectAddressView(int layoutId, String title, String value, String hint, String fieldName, String fieldType, boolean notNull) {
        // A positive layoutId overrides the default province-address layout.
        int layout = R.layout.item_base_form_choose_address_view;
        if (layoutId > 0) {
            layout = layoutId;
        }
        View view = getAndAddLayoutViewById(layout, fieldName, fieldType, true);
        // notNull only draws the marker here; no setRequireMap call is made, so an empty address
        // is not rejected when read.
        this.renderView(mActivity, view, title, value, hint, notNull);
        // AddressListener handles taps on the whole row and is given the value TextView to write
        // into.
        AddressListener mAddressListener = new AddressListener(mActivity, (TextView) view.findViewById(R.id.item_base_form_view_value), hint);
        view.setOnClickListener(mAddressListener);
        return view;
    }

    /**
     * 渲染 选择常用地址
     * @param layoutId
     * @param title
     * @param value
     * @param hint
     * @param fieldName
     * @param fieldType
     * @param notNull
     * @return
     */
    public View getAndAddSelectCommonAddressView(int layoutId, String title, String value, String hint, String fieldName, String fieldType, boolean notNull) {
        // A positive layoutId overrides the default common-address layout.
        int layout = R.layout.item_base_form_choose_common_address_view;
        if (layoutId > 0) {
            layout = layoutId;
        }
        View view = getAndAddLayoutViewById(layout, fieldName, fieldType, true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is opened with KEY_TYPE=1, the field name as extra and request code
                // 1002. The field name lets the selection be routed back to this row by name.
                String paramUri = "ACComponentItemAddress://method/startListPage?KEY_TYPE=1&extra=" + fieldName + "&requestCode=1002";
                // The callback writes nothing into the row. setSelectCommonAddressViewData is what
                // fills it, looked up by fieldName.
                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(paramUri), new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                        if (result.getData().equals("")) {
                            return;
                        }

                    }
                });
            }
        });
        // Title and hint are set by hand instead of through renderView, because the value view
        // here holds address JSON and must not receive the hint.
        TextView titleTV = view.findViewById(R.id.item_base_form_view_title);
        if (titleTV != null) {
            titleTV.setText(title);
        }
        if (notNull) {
            Drawable drawableLeft = mActivity.getResources().getDrawable(R.drawable.icon_pre_required);
            titleTV.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            // Runs after the row is registered, so idMap already holds the id that setRequireMap
            // needs.
            setRequireMap(hint, fieldName, notNull, view);
        }
        // The hint goes on a separate hint view, which setSelectCommonAddressViewData clears once
        // an address is shown.
        TextView hintTV = view.findViewById(R.id.item_base_form_view_hint);
        if (!TextUtils.isEmpty(hint)) {
            hintTV.setHint(hint);
        }
        // The starting value is treated as AddressDTO JSON. An empty value leaves the address
        // block hidden and the hint visible.
        setSelectCommonAddressViewData(value, fieldName, true);

        return view;
    }

    public View getAndAddSelectCommonAddressView(BaseFieldItem baseFormDTO) {
        View view = this.getAndAddSelectCommonAddressView(baseFormDTO.getrLayId(), baseFormDTO.getFieldNameCn(), baseFormDTO.getFieldValue(), baseFormDTO.getToolTip(), baseFormDTO.getFieldName(), baseFormDTO.getFieldType(), baseFormDTO.isRequired());
        return view;
    }

    /**
     * Shows a chosen address on an existing row. The content block is made visible, the hint
     * cleared, and name, phone and address filled in. isDefault true parses value as AddressDTO;
     * false parses it as UserAddressDTO and converts it. Either way the value view ends up holding
     * AddressDTO JSON, which is what form reads return. An empty value returns before the row is
     * looked up.
     */
    public void setSelectCommonAddressViewData(String value, String fieldName, boolean isDefault) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        View view = getView(fieldName);
        view.findViewById(R.id.choose_address_content_ll).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.item_base_form_view_hint)).setHint("");
        if (isDefault) {
            AddressDTO addressDTO = GsonUtil.jsonToBean(value, AddressDTO.class);
            TextView nameTV = view.findViewById(R.id.name_tv);
            nameTV.setText(addressDTO.getUserName());
            TextView phoneTV = view.findViewById(R.id.phone_tv);
            phoneTV.setText(addressDTO.getPhone());
            TextView addressTV = view.findViewById(R.id.address_tv);
            addressTV.setText(addressDTO.getAddress());
            ((TextView) view.findViewById(R.id.item_base_form_view_value)).setText(GsonUtil.getJsonStr(addressDTO));
        } else {
            UserAddressDTO userAddressDTO = GsonUtil.jsonToBean(value, UserAddressDTO.class);
            TextView nameTV = view.findViewById(R.id.name_tv);
            nameTV.setText(userAddressDTO.getUserName());
            TextView phoneTV = view.findViewById(R.id.phone_tv);
            phoneTV.setText(userAddressDTO.getPhone());
            TextView addressTV = view.findViewById(R.id.address_tv);
            // Parts are joined with no separator: province "A", city "B", county "C" and detail
            // "D" give "ABCD".
            addressTV.setText(userAddressDTO.getProvince() + userAddressDTO.getCity() + userAddressDTO.getCounty() + userAddressDTO.getDetailAddress());
            // Rebuilt as an AddressDTO so the stored JSON has the same shape in both branches.
            AddressDTO addressDTO = new AddressDTO();
            addressDTO.setAddress(userAddressDTO.getProvince() + userAddressDTO.getCity() + userAddressDTO.getCounty() + userAddressDTO.getDetailAddress());
            addressDTO.setId(userAddressDTO.getId());
            addressDTO.setPhone(userAddressDTO.getPhone());
            addressDTO.setUserName(userAddressDTO.getUserName());
            ((TextView) view.findViewById(R.id.item_base_form_view_value)).setText(GsonUtil.getJsonStr(addressDTO));
        }
    }

    /**
     * Forwards the item's layout id, which is used only when positive.
     */
    public View getAndAddSelectAddressView(BaseFieldItem singleViewDTO) {
        View view = this.getAndAddSelectAddressView(singleViewDTO.getrLayId(), singleViewDTO.getFieldNameCn(), singleViewDTO.getFieldValue(), singleViewDTO.getToolTip(), singleViewDTO.getFieldName(), singleViewDTO.getFieldType(), singleViewDTO.isRequired());
        return view;
    }

    /**
     * @Description: 获取选择器的值
     * @param fieldName
     * @return
     */
    public String getSelectAddressViewValue(String fieldName) {
        // For common-address rows this is AddressDTO JSON; for province rows it is whatever
        // AddressListener wrote.
        View view = getView(fieldName);
        if (view != null) {
            return ((TextView) view.findViewById(R.id.item_base_form_view_value)).getText().toString();
        }
        return "";
    }

    /**
     * Always uses the URL layout, and registers the row with isGet false, so form reads yield an
     * empty string for it. A tap opens BaseFormUrlActivity with the url and title; an empty url
     * makes the tap do nothing.
     */
    public View getAndAddURLView(BaseFieldItem baseFormDTO, String title, String value, String url, String fieldName, String fieldType, boolean notNull) {
        int layout = R.layout.item_base_form_url;
        View view = getAndAddLayoutViewById(layout, fieldName, fieldType, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                BaseFormUrlActivity.startAction(mActivity, url, title);
            }
        });
        TextView titleTV = view.findViewById(R.id.item_base_form_view_title);
        if (titleTV != null) {
            titleTV.setText(title);
        }
        if (notNull) {
            Drawable drawableLeft = mActivity.getResources().getDrawable(R.drawable.icon_pre_required);
            titleTV.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            // Stores the caller's item as is, rather than building one through setRequireMap, so
            // the item's own required flag and tooltip apply.
            stringEditViewDTOMap.put(idMap.get(baseFormDTO.getFieldName()), baseFormDTO);
        }
        return view;
    }

    /**
     * Called after a date is picked, with the row's value view and the year, month and day strings
     * exactly as the picker passed them.
     */
    public interface OnDatePickerSelectListener{
        void onDatePickedSelect(TextView valueTv,String fieldName,String yearStr,String monthStr,String dayStr);
    }

    /**
     * Always uses the single-choose layout. The value is set directly, so hint is only used as the
     * required tooltip, never as the value view's hint. listener is called without a null check,
     * so it must be non-null.
     */
    public View getAndAddSelectDateView(BaseFieldItem baseFormDTO, String title, String value, String fieldName, String fieldType, String fieldNameCn, String hint, boolean notNull, OnDatePickerSelectListener listener) {
        int layout = R.layout.item_base_form_single_choose_view;
        View view = getAndAddLayoutViewById(layout, fieldName, fieldType, true);
        TextView valueTV = view.findViewById(R.id.item_base_form_view_value);
        if (valueTV != null && !TextUtils.isEmpty(value)) {
            valueTV.setText(value);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is created on every tap, titled with the field's display name.
                DatePicker datePicker = new DatePicker(mActivity, DatePicker.YEAR_MONTH_DAY);
                datePicker.setTitleText(fieldNameCn);
                datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        if (valueTV != null) {
                            // Joins the three strings with the 年, 月 and 日 suffixes. Any zero
                            // padding comes from the picker.
                            valueTV.setText(year+"年"+month+"月"+day+"日");
                           }
                        listener.onDatePickedSelect(valueTV,fieldName,year,month,day);
                    }
                });
                // Formatting the current time to yyyy-MM-dd and parsing it back drops the time of
                // day. The picker then opens on today.
                String curDayStr=DateUtil.getDateTimeByLong(System.currentTimeMillis(),"yyyy-MM-dd");
                Date date= DateUtil.parseDate(curDayStr,"yyyy-MM-dd");
                // Date.getYear counts from 1900 and getMonth is zero-based, so 1900 and 1 are
                // added to match the picker's calendar values.
                datePicker.setSelectedItem(date.getYear()+1900,date.getMonth()+1,date.getDate());
                datePicker.setRangeEnd(2099, 12, 31);
                datePicker.show();
            }
        });
        TextView titleTV = view.findViewById(R.id.item_base_form_view_title);
        if (titleTV != null) {
            titleTV.setText(title);
        }
        if (notNull) {
            Drawable drawableLeft = mActivity.getResources().getDrawable(R.drawable.icon_pre_required);
            titleTV.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            setRequireMap(hint, fieldName, notNull, view);
        }
        return view;
    }

    /**
     * @Description: 渲染地区信息
     * @param baseFormDTO
     * @return
     */
    public View getAndAddRegionSelectView(BaseFieldItem baseFormDTO) {
        // Reads every setting from the item, including the preselected province, city, area and
        // street codes and names.
        String title = baseFormDTO.getFieldNameCn();
        String value = baseFormDTO.getFieldValue();
        String hint = baseFormDTO.getToolTip();
        String fieldName = baseFormDTO.getFieldName();
        String fieldType = baseFormDTO.getFieldType();
        int rLayId = baseFormDTO.getrLayId();
        boolean notNull = baseFormDTO.isRequired();
        int layout = R.layout.item_base_form_single_choose_view;
        // A positive rLayId overrides the default single-choose layout.
        if (rLayId > 0) {
            layout = rLayId;
        }
        final View rootView = getAndAddLayoutViewById(layout, fieldName, fieldType, true);
        String content = "";
        // The key-value view starts as RegionSelectSaveItem JSON only when a province name is
        // present; otherwise it starts empty. getFormValueMap submits that key-value text for
        // REGION_SELECT rows, so an empty required row is rejected.
        if (!TextUtils.isEmpty(baseFormDTO.getProvinceName())) {
            RegionSelectSaveItem regionSelectSaveItem = new RegionSelectSaveItem();
            regionSelectSaveItem.setProvinceCode(baseFormDTO.getProvinceCode());
            regionSelectSaveItem.setProvinceName(baseFormDTO.getProvinceName());
            regionSelectSaveItem.setCityCode(baseFormDTO.getCityCode());
            regionSelectSaveItem.setCityName(baseFormDTO.getCityName());
            regionSelectSaveItem.setAreaCode(baseFormDTO.getAreaCode());
            regionSelectSaveItem.setAreaName(baseFormDTO.getAreaName());
            regionSelectSaveItem.setStreetCode(baseFormDTO.getStreetCode());
            regionSelectSaveItem.setStreetName(baseFormDTO.getStreetName());
            content = GsonUtil.getJsonStr(regionSelectSaveItem);
        }
        this.renderView(mActivity, rootView, title, value, hint, notNull);
        TextView titleTV = rootView.findViewById(R.id.item_base_form_view_title);
        if (titleTV != null) {
            titleTV.setText(title);
        }
        TextView keyValueTV = rootView.findViewById(R.id.item_base_form_view_key_value);
        keyValueTV.setText(content);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is seeded from the item's province, city and area on every tap, not
                // from the last pick. This class never updates those item fields.
                ChooseAddressDialog chooseAddressDialog = new ChooseAddressDialog(mActivity);
                chooseAddressDialog.setProvince(baseFormDTO.getProvinceName());
                chooseAddressDialog.setProvinceCode(baseFormDTO.getProvinceCode());
                chooseAddressDialog.setCity(baseFormDTO.getCityName());
                chooseAddressDialog.setCityCode(baseFormDTO.getCityCode());
                chooseAddressDialog.setArea(baseFormDTO.getAreaName());
                chooseAddressDialog.setAreaCode(baseFormDTO.getAreaCode());
                // Limits how deep the user can pick, as given by the item.
                chooseAddressDialog.setCanSelectLevel(baseFormDTO.getCanSelectLevel());
                chooseAddressDialog.setChooseAddressDialogListener(new ChooseAddressDialog.ChooseAddressDialogListener() {
                    @Override
                    public void onFinish(List<Area> chooseAreaList) {
                        List<String> addressList = new ArrayList<>();
                        StringBuffer stringBuffer = new StringBuffer();
                        for (Area s : chooseAreaList) {
                            addressList.add(s.getAreaName());
                            stringBuffer.append(s.getAreaName());
                        }
                        TextView valueTV = rootView.findViewById(R.id.item_base_form_view_value);
                        valueTV.setText(stringBuffer.toString());
                    }

                    @Override
                    public void onFinish(String address) {
                        keyValueTV.setText(address);

                    }
                });
                chooseAddressDialog.show();
            }
        });
        if (notNull) {
            Drawable drawableLeft = mActivity.getResources().getDrawable(R.drawable.icon_pre_required);
            titleTV.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            // Registered after the row exists, so the required check runs against the key-value
            // text when the form is read.
            setRequireMap(hint, fieldName, notNull, rootView);
        }
        return rootView;
    }


    /**
     * @Description: 文字计算表达式
     * @param baseFormDTO
     * @param title
     * @param value
     * @param fieldName
     * @param hint
     * @param notNull
     * @return
     */
    public View getAndAddLabelCalculateView(BaseFieldItem baseFormDTO, String title, String value, String fieldName, String hint, boolean notNull) {
        // Registered with isGet true but given no stringEditViewDTOMap entry, so its text is read
        // without a required check. notNull only draws the marker.
        int layout = R.layout.item_base_form_text_view;
        View view = this.getAndAddLayoutViewById(layout, fieldName, baseFormDTO.getFieldType(), true);
        TextView titleTV = view.findViewById(R.id.item_base_form_view_title);
        if (titleTV != null) {
            titleTV.setText(title);
        }
        TextView valueTV = view.findViewById(R.id.item_base_form_view_value);
        if (valueTV != null && !TextUtils.isEmpty(value)) {
            valueTV.setText(value);
        }
        if (notNull) {
            Drawable drawableLeft = mActivity.getResources().getDrawable(R.drawable.icon_pre_required);
            titleTV.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
        return view;
    }
    /**
     * Applies symbol to two numeric strings and shows the result in the row's value view. For the
     * "duration" field the operands are milliseconds and results are whole days; for any other
     * field they are plain ints. An unknown symbol leaves the result at 0. Non-numeric operands
     * make parseInt or parseLong throw.
     */
    public void setLabelCalculateValue(String fieldName, String firstItemValue, String secondItemValue, String symbol) {
        View view = this.getView(fieldName);
        TextView valueTV = view.findViewById(R.id.item_base_form_view_value);
        int result = 0;
        if (valueTV != null) {
            if ("duration".equals(fieldName)) {
                // 持续时间：毫秒值换算为天数，相减时包含首尾两天
                if ("-".equals(symbol)) {
                    // Example: first 259,200,000 (3 days) and second 86,400,000 (1 day) give
                    // 172,800,000 / 86,400,000 = 2, plus 1 = 3. The long quotient passes through a
                    // string so parseInt can turn it into an int.
                    result = Integer.parseInt((Long.parseLong(firstItemValue) - Long.parseLong(secondItemValue)) / dayLong + "") + 1;
                } else if ("+".equals(symbol)) {
                    // Addition gives plain whole days with no extra day: 1 day + 1 day in
                    // milliseconds gives 2.
                    result = Integer.parseInt((Long.parseLong(firstItemValue) + Long.parseLong(secondItemValue)) / dayLong + "");
                } else if ("*".equals(symbol)) {
                    // The product is taken before dividing by a day, so integer division truncates
                    // only once.
                    result = Integer.parseInt(Long.parseLong(firstItemValue) * Long.parseLong(secondItemValue) / dayLong + "");
                } else if ("/".equals(symbol) && Long.parseLong(secondItemValue) != 0) {
                    // The millisecond quotient is divided by the day length again before being
                    // shown.
                    result = Integer.parseInt(Long.parseLong(firstItemValue) / Long.parseLong(secondItemValue) / dayLong + "");
                }
            } else {
                // Plain int arithmetic; "/" truncates, so 7 and 2 give 3.
                if ("-".equals(symbol)) {
                    result = Integer.parseInt(firstItemValue) - Integer.parseInt(secondItemValue);
                } else if ("+".equals(symbol)) {
                    result = Integer.parseInt(firstItemValue) + Integer.parseInt(secondItemValue);
                } else if ("*".equals(symbol)) {
                    result = Integer.parseInt(firstItemValue) * Integer.parseInt(secondItemValue);
                } else if ("/".equals(symbol) && Integer.parseInt(secondItemValue) != 0) {
                    result = Integer.parseInt(firstItemValue) / Integer.parseInt(secondItemValue);
                }
            }
            // If either operand is exactly the string "0", the view is cleared instead of showing
            // the result. For example, "5" + "0" shows nothing rather than 5.
            if ("0".equals(firstItemValue) || "0".equals(secondItemValue)) {
                valueTV.setText("");
            } else {
                valueTV.setText(result + "");
            }

        }
    }

    /**
     * @Description: 渲染view
     * @param activity
     * @param view
     * @param title
     * @param value
     * @param hint
     * @param notNull
     */
    public static void renderView(Activity activity, View view, String title, Object value, String hint, boolean notNull) {
        // Fills a row's title, required marker and value. A Switch is tested before TextView
        // because it would also pass the TextView check. A null value leaves existing text in
        // place, and an empty hint keeps the layout's own hint.
        if (view != null) {
            TextView titleTV = view.findViewById(R.id.item_base_form_view_title);
            if (titleTV != null) {
                titleTV.setText(title);
            }
            if (notNull) {
                Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.icon_pre_required);
                titleTV.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            }
            View valueView = view.findViewById(R.id.item_base_form_view_value);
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
                if (!TextUtils.isEmpty(hint)) {
                    ((TextView) valueView).setHint(hint);
                }
            }
        }
    }

    /**
     * @Description: 渲染BottomChooseView
     * @param activity 上下文
     * @param view 视图
     * @param title 标题
     * @param value 值
     * @param hint 提示
     * @param dictTypeDTOList
     * @param notNull 是否必填
     */
    public static void renderSingleBottomChooseView(Activity activity, View view, String title, Object value, String hint, List<DictTypeDTO> dictTypeDTOList, boolean notNull) {
        // Like renderView, except the value is matched against each entry's dictValue and that
        // entry's dictName is shown. Without a match the text stays unchanged. The loop does not
        // stop early, so with duplicate values the last entry wins.
        if (view != null) {
            TextView titleTV = view.findViewById(R.id.item_base_form_view_title);
            if (titleTV != null) {
                titleTV.setText(title);
            }
            if (notNull) {
                Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.icon_pre_required);
                titleTV.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            }
            View valueView = view.findViewById(R.id.item_base_form_view_value);
            if (valueView instanceof Switch) {
                if (value instanceof Boolean) {
                    ((Switch) valueView).setChecked((Boolean) value);
                } else {
                    ((Switch) valueView).setChecked(false);
                }
            } else if (valueView instanceof TextView) {
                if (value != null && dictTypeDTOList != null) {
                    for (int i = 0; i < dictTypeDTOList.size(); i++) {
                        if (value.equals(dictTypeDTOList.get(i).getDictValue())) {
                            ((TextView) valueView).setText(dictTypeDTOList.get(i).getDictName());
                        }
                    }
                }
                if (!TextUtils.isEmpty(hint)) {
                    ((TextView) valueView).setHint(hint);
                }
            }
        }
    }

    /**
     * 根据fieldName获取view
     *
     * @param fieldName
     * @return
     */
    public View getView(String fieldName) {
        // Returns null when no rows have been added or the name is unknown. Only views inside
        // mParentView can be found.
        if (idMap.size() == 0) {
            return null;
        }
        if (idMap.get(fieldName) == null) {
            return null;
        }
        // Safe to unbox here because the null entry was ruled out just above.
        int id = idMap.get(fieldName);
        View view = mParentView.findViewById(id);
        return view;
    }

    /**
     * Inflates without attaching, so the parent's layout params apply, then appends the row at the
     * end of the parent. A generated id is set before registering, so getView can later find the
     * row by that id. A null parentView falls back to mParentView.
     */
    public View getAndAddLayoutViewById(int layoutId, ViewGroup parentView, String fieldName, String fieldType, boolean isGet) {
        if (parentView == null) {
            parentView = mParentView;
        }
        View view = inflater.inflate(layoutId, parentView, false);
        int id = IdiUtils.generateViewId();
        view.setId(id);
        // Rows added with isGet false never enter isGetMap, so reads treat them as empty strings.
        if (isGet) {
            isGetMap.put(fieldName, isGet);
        }
        // Registration happens for every row, readable or not, so form reads visit every row.
        idMap.put(fieldName, id);
        typeMap.put(fieldName, fieldType);
        parentView.addView(view);
        return view;
    }

    public View getAndAddLayoutViewById(int layoutId, String fieldName, String fieldType, boolean isGet) {
        return getAndAddLayoutViewById(layoutId, mParentView, fieldName, fieldType, isGet);
    }

    /**
     * Runs every check and shows toasts.
     */
    public Object getViewValue(String key, View view, int rId) {
        return getViewValue(key, view, rId, true);
    }
    /**
     * 根据view获取value的值
     *
     * @param view
     * @return
     */
    public Object getViewValue(String key, View view, int rId, boolean showTip) {
        // Returns the row's text, or its Boolean for a Switch, or an empty string when the row is
        // not readable or rId is missing. null means the row failed a check after a toast was
        // shown. Required and format checks run only when the row has a stringEditViewDTOMap entry
        // and showTip is true. With showTip false this never returns null.
        Object value = "";
        // The Boolean is read twice but unboxed only after the null check, so unregistered names
        // fall through to an empty string.
        if (isGetMap.get(key) != null && isGetMap.get(key)) {
            View baseView = view.findViewById(rId);
            // Switch is itself a TextView subclass, so switch rows are excluded here and read
            // through isChecked below.
            if (baseView instanceof TextView && !(baseView instanceof Switch)) {
                if (baseView instanceof EditText) {
                    // Looked up by the row's generated id, which is the same id setRequireMap
                    // stored under.
                    BaseFieldItem editViewDTO = stringEditViewDTOMap.get(view.getId());
                    String editText = ((EditText) baseView).getText().toString();
                    value = editText;
                    // showTip false skips all validation, not only the toast, so empty required
                    // fields pass.
                    if (editViewDTO != null && showTip) {
                        // An empty required field fails even when its tooltip is empty; only the
                        // toast is skipped in that case.
                        if (editViewDTO.isRequired() && TextUtils.isEmpty(editText) ) {
                            if (!TextUtils.isEmpty(editViewDTO.getToolTip())) {
                                ToastUtils.show(mActivity, editViewDTO.getToolTip());
                            }
                            return null;
                        }
                        // Only edit rows record a valueType, so other rows skip format checks
                        // here.
                        if(valueKeyTypeMap.size()>0&&valueKeyTypeMap.get(key)!=null){
                            // valueType 2: Chinese only, 4: ID card number
                            switch (valueKeyTypeMap.get(key)) {
                                case 1:
                                    break;
                                case 2:
                                    // An empty optional field is not run through the Chinese
                                    // check.
                                    if (!TextUtils.isEmpty(editText)&&!ValidUtils.validChinese(editText)) {
                                        ToastUtils.show(mActivity, "请输入中文");
                                        return null;
                                    }
                                    break;
                                case 3:
                                    break;
                                case 4:
                                    if (!TextUtils.isEmpty(editText)) {
                                        // Any non-zero result from isCorrect is treated as
                                        // invalid.
                                        IdCardUtil idCardUtil = new IdCardUtil(editText);
                                        if (idCardUtil.isCorrect() != 0) {
                                            String befronStr="";
                                            if(editViewDTO!=null){
                                                befronStr=editViewDTO.getFieldNameCn();
                                            }
                                            // The message is prefixed with the field's display
                                            // name so the user can tell which field failed.
                                            ToastUtils.show(mActivity, befronStr+mActivity.getString(R.string.validate_card_id));
                                            return null;
                                        }
                                    }
                                    break;
                            }
                        }
                    }

                } else {
                    // Covers plain TextViews such as picker value and key-value views; only the
                    // required check applies to them.
                    value = ((TextView) baseView).getText().toString();
                    BaseFieldItem editViewDTO = stringEditViewDTOMap.get(view.getId());
                    if (editViewDTO != null && showTip) {
                        if (editViewDTO.isRequired() && TextUtils.isEmpty(((TextView) baseView).getText().toString())) {
                            if (!TextUtils.isEmpty(editViewDTO.getToolTip())) {
                                ToastUtils.show(mActivity, editViewDTO.getToolTip());
                            }
                            return null;
                        }
                    }
                }
            } else if (baseView instanceof Switch) {
                // Reached only for Switch rows, whose state is returned as a Boolean so callers
                // can store it as a boolean.
                value = ((Switch) baseView).isChecked();
            }
        }
        return value;
    }

    /**
     * Builds a JSON object from every row in insertion order. The value view is read first; a
     * non-empty key-value text then overwrites it under the same key. For example, a picker
     * showing "A" with key-value "1" is stored as "1". Returns null when the key-value read fails,
     * or when both reads fail.
     */
    public JsonObject getFormValue() {
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, Integer> entry : idMap.entrySet()) {
            // Rows without a key-value view read as an empty string on the second call, so only
            // the value-view text is kept.
            Object value = getViewValue(entry.getKey(), mParentView.findViewById(entry.getValue()), R.id.item_base_form_view_value);
            if (value != null) {
                if (value instanceof String) {
                    jsonObject.addProperty(entry.getKey(), (String) value);
                } else if (value instanceof Boolean) {
                    jsonObject.addProperty(entry.getKey(), (Boolean) value);
                }
            }
            Object keyValue = getViewValue(entry.getKey(), mParentView.findViewById(entry.getValue()), R.id.item_base_form_view_key_value);
            if (keyValue != null) {
                if (keyValue instanceof String) {
                    if (!TextUtils.isEmpty((String) keyValue)) {
                        // Skips the final failure check, so a failed value-view read is forgiven
                        // when the key-value view holds text.
                        jsonObject.addProperty(entry.getKey(), (String) keyValue);
                        continue;
                    }
                } else if (keyValue instanceof Boolean) {
                    jsonObject.addProperty(entry.getKey(), (Boolean) keyValue);
                    continue;
                }
            }
            // Reaching this point with both reads non-null means the key-value view was empty and
            // the value view's result stands.
            if (keyValue != null && value != null) {
                continue;
            }
            return null;
        }
        return jsonObject;
    }

    /**
     * Returns null for an unknown name; the row must hold an EditText under the value id, or the
     * cast throws ClassCastException.
     */
    public EditText getEditView(String filedName) {
        View view = this.getView(filedName);
        if (view != null) {
            return (EditText) view.findViewById(R.id.item_base_form_view_value);
        }
        return null;
    }

    /**
     * Works for any row whose value view is a TextView, including edit rows, since EditText
     * extends TextView.
     */
    public TextView getTextView(String fieldName) {
        View view = getView(fieldName);
        if (view != null) {
            return (TextView) view.findViewById(R.id.item_base_form_view_value);
        }
        return null;
    }

    /**
     *  提交表单数据
     * @param showTip 是否显示提示语
     * @return
     */
    public Map<String, Object> getFormValueMap(boolean showTip) {
        // Builds a map in which PICKER and REGION_SELECT rows contribute only their key-value
        // text, such as a dictionary value or region JSON. All other rows contribute their
        // value-view text or Switch state. Any failed row makes the whole result null. The result
        // is a HashMap, so row order is not kept.
        Map<String, Object> jsonObject = new HashMap<>();
        for (Map.Entry<String, Integer> entry : idMap.entrySet()) {
            String key = entry.getKey();
            String typeValue = typeMap.get(key);
            // The type string must match exactly; any other type, including a null one, reads the
            // value view.
            if ("PICKER".equals(typeValue) || "REGION_SELECT".equals(typeValue)) {
                Object value = getViewValue(entry.getKey(), mParentView.findViewById(entry.getValue()), R.id.item_base_form_view_key_value, showTip);
                if (value != null) {
                    if (value instanceof String) {
                        jsonObject.put(entry.getKey(), (String) value);
                    } else if (value instanceof Boolean) {
                        jsonObject.put(entry.getKey(), (Boolean) value);
                    }
                    continue;
                }
                // The early return stops at the first failing row, so only that row's toast is
                // shown.
                return null;
            } else {
                Object keyValue = getViewValue(entry.getKey(), mParentView.findViewById(entry.getValue()), R.id.item_base_form_view_value, showTip);
                if (keyValue != null) {
                    if (keyValue instanceof String) {
                        jsonObject.put(entry.getKey(), (String) keyValue);
                    } else if (keyValue instanceof Boolean) {
                        jsonObject.put(entry.getKey(), (Boolean) keyValue);
                    }
                }
                // With showTip false getViewValue never returns null, so this return is only
                // reached when checks are on.
                if (keyValue == null) {
                    return null;
                }
            }
        }
        return jsonObject;
    }
    public Map<String, Object> getFormValueMap() {
        // Runs all checks and shows toasts.
        return getFormValueMap(true);
    }

    /**
     * Puts the text on the clipboard as plain text labelled "Label" and toasts a confirmation. Any
     * exception, including a missing clipboard service, returns false without a toast.
     */
    private boolean copy(String copyStr) {
        try {
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
            cm.setPrimaryClip(mClipData);
            ToastUtils.show(mActivity, "复制成功");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
