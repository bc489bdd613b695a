/*
 * Renders a dynamic form from a list of form item objects passed in the fragment arguments, adding
 * one view per item in list order. A FormRenderUtils bound to the root layout does the rendering
 * and reading. Setting and reading values goes through that same helper, which only exists once
 * the view has been created. A bulk setter copies values by reflection from any object whose field
 * names match the items' field names.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.BaseFormDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.EditViewDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.SingleViewDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.SwithDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.TextViewDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.utils.FormRenderUtils;
import com.pelnetro.common.activity.CommonFragment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * description: 表单的fragment
 */

public class BaseFormFragment extends CommonFragment {
  private View view;
  private LinearLayout rootView;
  private List<BaseFormDTO> baseFormDTOList;
  private FormRenderUtils formRenderUtils;

  /**
   * The list is stored as Serializable, so the list passed in must be a serializable list such as
   * an ArrayList, or the cast fails.
   */
  public static BaseFormFragment newInstance(List<BaseFormDTO> baseFormDTOList) {
    BaseFormFragment baseFormFragment = new BaseFormFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("KEY_DATA", (Serializable) baseFormDTOList);
    baseFormFragment.setArguments(bundle);
    return baseFormFragment;
  }

  @Override public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_base_form, container, false);
    mActivity = getActivity();
    rootView = (LinearLayout) view.findViewById(R.id.fragment_base_info_root_view);
    baseFormDTOList =
        (List<BaseFormDTO>) getArguments().getSerializable("KEY_DATA");
    // formRenderUtils is created here, so the value setters and getters below may only be called
    // after the view has been created.
    renderView();

    return view;
  }

  private void renderView() {
    //移除之前添加的View
    rootView.removeAllViews();
    formRenderUtils = new FormRenderUtils(mActivity, rootView);
    // Items of any other type add no view.
    for (BaseFormDTO baseFormDTO : baseFormDTOList) {
      if (baseFormDTO instanceof SingleViewDTO) {
        formRenderUtils.getAndAddSingleChooseView((SingleViewDTO) baseFormDTO);
      } else if (baseFormDTO instanceof EditViewDTO) {
        formRenderUtils.getAndAddEditView((EditViewDTO) baseFormDTO);
      } else if (baseFormDTO instanceof SwithDTO) {
        formRenderUtils.getAndAddSwithView((SwithDTO) baseFormDTO);
      } else if (baseFormDTO instanceof TextViewDTO) {
        formRenderUtils.getAndAddTextView((TextViewDTO) baseFormDTO);
      }
    }
  }

  public void setFormValue(String fieldName, Object obj) {
    formRenderUtils.setValue(fieldName, obj);
  }

  /**
   * For each form item, looks for a field of the same name declared directly on classzz's own
   * class and copies its value, for example item "name" and a field name = "abc" give
   * setValue("name", "abc"). Inherited fields are not searched, null values leave the form
   * unchanged, and the first match ends the search.
   */
  public void setFormValue(List<BaseFormDTO> baseFormDTOList, Object classzz) {
    for (BaseFormDTO baseFormDTO : baseFormDTOList) {
      String trueFieldName = baseFormDTO.getFieldName();
      Field[] fields = classzz.getClass().getDeclaredFields();
      try {
        for (Field field : fields) {
          // Allows private fields to be read.
          field.setAccessible(true);
          String fieldName = field.getName();
          if (fieldName.equals(trueFieldName) && field.get(classzz) != null) {
            formRenderUtils.setValue(trueFieldName, field.get(classzz));
            break;
          }
        }
      } catch (IllegalAccessException e) {
      }
    }
  }

  /**
   * Both getters read the values currently in the rendered views through the helper.
   */
  public JsonObject getFormValue() {
    return formRenderUtils.getFormValue();
  }

  public Map<String, Object> getFormValueMap() {
    return formRenderUtils.getFormValueMap();
  }

  public String getEditValueValue(String fieldName) {
    return formRenderUtils.getEditValueViewValue(fieldName);
  }

  public EditText getEditView(String fieldName) {
    return formRenderUtils.getEditView(fieldName);
  }

  public TextView getTextView(String fieldName) {
    return formRenderUtils.getTextView(fieldName);
  }
}
