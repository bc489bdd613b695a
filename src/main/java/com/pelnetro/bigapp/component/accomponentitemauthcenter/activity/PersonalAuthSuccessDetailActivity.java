/*
 * Shows the identity details of a completed personal authentication. onCreate sets the title, from
 * "KEY_DATA" when that extra is non-empty, and binds the gender and nation rows. initData then
 * fetches the record and parses it into a PersonAuthInfoDTO for showDetail. Plain text fields go
 * through showData, which hides a row whose value is blank. Gender and nation are shown only when
 * present, by making their rows visible before filling them.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.R;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.api.PersonalAuthApi;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.dto.PersonAuthInfoDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;

public class PersonalAuthSuccessDetailActivity extends CommonActivity {
    /**
     * These two rows are toggled directly because their visibility depends on the data. The other
     * rows are hidden, when needed, by showData through the TextView's parent.
     */
    private RelativeLayout rl_gender;
    private RelativeLayout rl_nation_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authcenter_activity_personal_detail,
                R.layout.layout_toolbar_normal);
        setCenterTitle("身份信息");
        if(getIntent()!=null){
            String title= getIntent().getStringExtra("KEY_DATA");
            if(!StringUtil.isEmpty(title)){
                setCenterTitle(title);
            }
        }
        bindViews();
        initData();
    }

    private void bindViews() {
        rl_gender = (RelativeLayout) this.findViewById(R.id.rl_gender);
        rl_nation_id = (RelativeLayout) this.findViewById(R.id.rl_nation_id);
    }

    private void initData() {
        PersonalAuthApi.getAuthSuccessDetail(this, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object object, JsonObject result) {
                super.onSuccess(object, result);
                // The parsed DTO goes to showDetail without a null check, unlike the enterprise
                // detail screen.
                PersonAuthInfoDTO personAuthInfoDTO = GsonUtil.jsonToBean(object.toString(), PersonAuthInfoDTO.class);
                showDetail(personAuthInfoDTO);
            }

            @Override
            public boolean onFail(JsonObject result) {
                return super.onFail(result);
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                return super.onSysFail(result);
            }
        });
    }

    private void showDetail(PersonAuthInfoDTO detail) {
        showData(R.id.text_real_name, detail.getRealName());
        showData(R.id.text_card_type,detail.getCardTypeCn());
        showData(R.id.text_card_id, detail.getCardId());
        showData(R.id.text_start_date, detail.getCardStartStr());
        showData(R.id.text_end_date, detail.getCardValidStr());
        // A gender of 0 leaves the gender row exactly as the layout defines it.
        int gender = detail.getGender();
        if(gender!=0){
            rl_gender.setVisibility(View.VISIBLE);
            String genderStr="男";
            // Only 2 selects the second label. Any other non-zero value, such as 1 or 3, shows the
            // first one.
            if(gender==2){
                genderStr="女";
            }
            showData(R.id.text_gender,genderStr);
        }
        String nation =detail.getNation();
        // The nation row is made visible only for a non-empty value. Otherwise it keeps its layout
        // visibility.
        if(!TextUtils.isEmpty(nation)){
            rl_nation_id.setVisibility(View.VISIBLE);
            showData(R.id.text_nation_id,nation);
        }
    }
    /**
     * When the id is not in the layout, the method returns silently. An empty value hides the
     * parent row, and a non-empty value only sets the text.
     */
    private void showData(int id,String value){
        TextView textView = (TextView)this.findViewById(id);
        if(textView==null){
            return;
        }
        if(TextUtils.isEmpty(value)){
            ((View)textView.getParent()).setVisibility(View.GONE);
        }else{
            textView.setText(value);
        }
    }
}
