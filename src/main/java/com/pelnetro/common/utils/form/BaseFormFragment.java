/*
 * Renders a dynamic form inside a fragment. newInstance stores a serializable list of
 * BaseFieldItem, plus an optional readOnly flag, in the arguments. onCreateCustomView inflates the
 * layout, reads them back and calls renderView, which dispatches each item by its fieldType to a
 * FormRenderUtils bound to the two LinearLayouts. Every later setter and getter delegates to that
 * FormRenderUtils instance, so none may be called before onCreateCustomView has run.
 * onActivityResult passes an address picked under request 1002 back into the form.
 */
package com.pelnetro.common.utils.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.entity.dto.user.address.UserAddressDTO;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class BaseFormFragment extends CommonFragment {


    private View view;
    public LinearLayout rootView; // 基本信息

    public LinearLayout formRootView; // 基本信息

    /**
     * Created anew on each renderView call. It stays null until the view has been created.
     */
    protected FormRenderUtils formRenderUtils;

    public List<BaseFieldItem> baseFormDTOList;

    private boolean readOnly;


    /**
     * The cast throws ClassCastException if the list implementation is not Serializable. Without a
     * readOnly entry, onCreateCustomView reads false.
     */
    public static BaseFormFragment newInstance(List<BaseFieldItem> baseFormDTOList) {

        BaseFormFragment fragment = new BaseFormFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_DATA",(Serializable) baseFormDTOList);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static BaseFormFragment newInstance(List<BaseFieldItem> baseFormDTOList, boolean readOnly) {

        BaseFormFragment fragment = new BaseFormFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_DATA",(Serializable) baseFormDTOList);
        bundle.putBoolean("readOnly" ,readOnly);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common_base_form,container,false);
        // The inherited mActivity is set here because renderView passes it to FormRenderUtils.
        mActivity = getActivity();
        rootView = (LinearLayout) view.findViewById(R.id.fragment_base_info_root_view);
        formRootView = (LinearLayout) view.findViewById(R.id.fragment_form_base_info_root_view);

        // Unchecked cast of whatever newInstance stored under "KEY_DATA".
        baseFormDTOList = (List<BaseFieldItem>) getArguments().getSerializable("KEY_DATA");
        readOnly = getArguments().getBoolean("readOnly" , false);
        renderView();
        return view;
    }

    /**
     * Can be re-run: it clears both containers and replaces formRenderUtils, so earlier field
     * views and entered values are dropped. An item whose fieldType matches none of the seven
     * cases is skipped, and a null fieldType makes the String switch throw NullPointerException.
     */
    public void renderView(){
        rootView.removeAllViews();
        formRootView.removeAllViews();
        formRenderUtils = new FormRenderUtils(mActivity,formRootView,rootView);
        for (BaseFieldItem baseFormDTO : baseFormDTOList) {
            switch (baseFormDTO.getFieldType()){
                case "LABEL":
                    formRenderUtils.getAndAddTextView(baseFormDTO.getFieldNameCn(),baseFormDTO.getFieldValue(),baseFormDTO.getFieldName(),baseFormDTO.getFieldType());
                    break;
                case "TEXT":
                    formRenderUtils.getAndAddEditView(baseFormDTO,baseFormDTO.getFieldNameCn(),baseFormDTO.getFieldValue(),baseFormDTO.getToolTip(),baseFormDTO.getFieldName(),baseFormDTO.getFieldType(),baseFormDTO.getValueType(),baseFormDTO.isRequired());
                    break;
                case "ADDRESS":
                    formRenderUtils.getAndAddSelectCommonAddressView(baseFormDTO);
                    break;
                case "PICKER":
                    // PICKER items pass 0 as the fixed int argument.
                    formRenderUtils.getAndAddSingleBottomChooseView(baseFormDTO.getFieldNameCn(),baseFormDTO.getFieldValue(),baseFormDTO.getToolTip(),baseFormDTO.getFieldName(),baseFormDTO.getFieldType(),baseFormDTO.getOptions(),0 , baseFormDTO.isRequired());
                    break;
                case "REGION_SELECT":
                    formRenderUtils.getAndAddRegionSelectView(baseFormDTO);
                    break;
                case "TITLE":
                    formRenderUtils.getAndAddTitleView(baseFormDTO.getFieldNameCn() ,baseFormDTO.getFieldName() , baseFormDTO.getFieldType() , baseFormDTO.getrLayId());
                    break;
                case "TIPS":
                    formRenderUtils.getAndAddTipView(baseFormDTO.getFieldNameCn() ,baseFormDTO.getFieldName() , baseFormDTO.getFieldType() , baseFormDTO.getrLayId());
                    break;
            }
        }
    }

    /**
     * Throws NullPointerException if called before renderView has created formRenderUtils.
     */
    public void setFormValue(String fieldName,Object obj){
        formRenderUtils.setValue(fieldName,obj);
    }
    /**
     * For each form item, scans only the fields declared on the object's own class, because
     * getDeclaredFields excludes inherited fields. The first field whose name equals the item's
     * fieldName and whose value is non-null is copied into the form. Items with no match or a null
     * value are left unchanged.
     */
    public void setFormValue(List<BaseFieldItem> baseFormDTOList, Object classzz){
        for (BaseFieldItem baseFormDTO : baseFormDTOList) {
            String fieldName = baseFormDTO.getFieldName();
            Class aClass = classzz.getClass();
            Field[] declaredFields = aClass.getDeclaredFields();
            try {
                for (Field field : declaredFields) {
                    field.setAccessible(true);
                    String name = field.getName();
                    // field.get is called twice, once for the null check and once for the value
                    // passed on.
                    if (name.equals(fieldName) && field.get(classzz)!=null) {
                        formRenderUtils.setValue(fieldName, field.get(classzz));
                        break;
                    }
                }
            }catch (IllegalAccessException e){

            }
        }

    }

    /**
     * The getters below return whatever FormRenderUtils collects from the currently rendered
     * views.
     */
    public JsonObject getFormValue(){
        return formRenderUtils.getFormValue();
    }

    public Map<String,Object> getFormValueMap(){
        return formRenderUtils.getFormValueMap();
    }
    /**
     * showTip is passed straight through to FormRenderUtils.
     */
    public Map<String,Object> getFormValueMap(boolean showTip){
        return formRenderUtils.getFormValueMap(showTip);
    }

    public String getEditValueValue(String fieldName){
        return formRenderUtils.getEditValueViewValue(fieldName);
    }
    public EditText getEditView(String fieldName){
        return formRenderUtils.getEditView(fieldName);
    }

    public TextView getTextView(String fieldName) {
        return formRenderUtils.getTextView(fieldName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002: 选择常用地址返回
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK){
            // A RESULT_OK with no Intent is ignored.
            if (data == null){
                return;
            }
            // The address JSON is parsed into UserAddressDTO, turned back into a JSON string, and
            // passed on with the "extra" string and false.
            UserAddressDTO userAddressDTO = GsonUtil.jsonToBean(data.getStringExtra("KEY_USER_ADDRESS_DTO"), UserAddressDTO.class);
            formRenderUtils.setSelectCommonAddressViewData(GsonUtil.getJsonStr(userAddressDTO) ,data.getStringExtra("extra") , false);
        }
    }
}
