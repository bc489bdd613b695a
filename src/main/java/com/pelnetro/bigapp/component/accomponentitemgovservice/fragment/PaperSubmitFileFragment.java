/*
 * Renders the paper-materials pickup section of a declaration form and lets the user choose how to
 * receive the materials. newInstance packs a DeclarePaperGetTypeDTO and a title into the
 * arguments. onCreateCustomView inflates the layout, and initData shows either the DTO's stored
 * choice or the list option flagged as selected. Unless setRead was called, bindView then wires a
 * bottom dialog of the options. Choosing "win" shows the window panel, and "post" shows the postal
 * address panel, filled from the DTO or from the address picker through onActivityResult. Parent
 * screens read the result back through getType, getUserName, getPhone, getAddress and
 * getGetUserAddrId.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclarePaperGetTypeDTO;
import com.pelnetro.common.utils.form.DictTypeDTO;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.entity.dto.user.address.UserAddressDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 纸质提交材料组件
 */

public class PaperSubmitFileFragment extends CommonFragment {
    /**
     * Request code checked in onActivityResult; the picker URL in openChooseAddrActivity carries
     * the same value, 1002.
     */
    public static final int REQUEST_CODE_SELECT_ADDRESS = 1002;
    private TextView windNumTV;
    private TextView timeTV;
    private TextView titleTV;
    private View windowWayLL;
    private View addressWayLL;
    private View addressChooseWayLL;
    private View addressChooseContentLL;
    /**
     * Read-only flag, checked only while the view is created, so setRead must be called before
     * onCreateCustomView to take effect.
     */
    private boolean read;

    /**
     * Shows the chosen option's display name, while valueKeyTV holds its dictValue, which getType
     * returns.
     */
    protected TextView valueTV;
    protected TextView valueKeyTV;
    protected View view;

    /**
     * Options shown in the choice dialog; getUserAddrId starts as the DTO's address id and is
     * replaced when an address is picked.
     */
    protected List<DictTypeDTO> getChooseList;
    protected String getUserAddrId;
    private DeclarePaperGetTypeDTO declarePaperGetTypeDTO;

    /**
     * The title goes under "title" and the DTO under "KEY_DATA"; onCreateCustomView and initData
     * read both back and need these arguments, so create the fragment through this method.
     */
    public static PaperSubmitFileFragment newInstance(DeclarePaperGetTypeDTO dto,String title) {
        PaperSubmitFileFragment frag = new PaperSubmitFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("KEY_DATA", dto);
        frag.setArguments(bundle);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateCustomView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_paper_submit_file, container, false);
        // Kept in mActivity as the context for the choice dialog and the address router call.
        mActivity =getActivity();
        valueTV = view.findViewById(R.id.item_base_form_view_value);
        valueKeyTV = view.findViewById(R.id.item_base_form_view_key_value);
        windNumTV = view.findViewById(R.id.fragment_paper_submit_file_wind_num_tv);
        timeTV = view.findViewById(R.id.fragment_paper_submit_file_time_tv);
        windowWayLL = view.findViewById(R.id.fragment_paper_submit_file_window_way_ll);
        titleTV = view.findViewById(R.id.fragment_paper_submit_file_title);
        titleTV.setText(getArguments().getString("title"));
        addressWayLL = view.findViewById(R.id.fragment_paper_submit_file_address_way_ll);
        addressChooseWayLL = view.findViewById(R.id.fragment_paper_submit_file_address_way_choose_ll);
        addressChooseContentLL = view.findViewById(R.id.fragment_paper_submit_file_address_way_choose_content_ll);
        // initData runs before the read check, so stored values render in read-only mode too; only
        // the click wiring is skipped.
        initData();

        if (read) {
            // In read-only mode the views with these two ids are hidden and bindView is not
            // called.
            view.findViewById(R.id.item_base_form_view_not_edit_value).setVisibility(View.GONE);
            view.findViewById(R.id.fragment_paper_submit_file_address_way_choose_more_view).setVisibility(View.GONE);
        } else
            bindView();
        return view;
    }

    protected void initData() {
        TextView titleTV = view.findViewById(R.id.fragment_paper_submit_file_title_tv);
        titleTV.setText("收取方式");
        // The DTO must be present; a stored type value in it takes precedence over the list's
        // selected flag.
        declarePaperGetTypeDTO = (DeclarePaperGetTypeDTO) getArguments().getSerializable("KEY_DATA");
        getChooseList = declarePaperGetTypeDTO.getGetType();
        getUserAddrId = declarePaperGetTypeDTO.getGetUserAddrId();
        if (!TextUtils.isEmpty(declarePaperGetTypeDTO.getGetTypeValue()) && !TextUtils.isEmpty(declarePaperGetTypeDTO.getGetTypeValue())) {
            // Builds a one-off option from the stored value and name so it renders through the
            // same path as a dialog choice.
            DictTypeDTO dto = new DictTypeDTO();
            dto.setDictValue(declarePaperGetTypeDTO.getGetTypeValue());
            dto.setDictName(declarePaperGetTypeDTO.getGetTypeName());
            renderChooseWayView(dto);
        } else
            renderChooseWayView(getChooseList);
    }

    /**
     * Renders the first option whose selected flag equals 1; on a null list, an empty list or no
     * flagged option nothing is rendered and both panels keep their layout visibility.
     */
    protected void renderChooseWayView(List<DictTypeDTO> getChooseList) {
        if (getChooseList != null && getChooseList.size() > 0) {
            for (DictTypeDTO dto : getChooseList) {
                if (dto.getSelected() == 1) {
                    renderChooseWayView(dto);
                    break;
                }
            }
        }
    }

    private void bindView() {
        // Each tap builds a new dialog from getChooseList, and a null list makes the tap do
        // nothing; each entry's listener captures its own DictTypeDTO and re-renders with it.
        view.findViewById(R.id.fragment_paper_submit_file_way_ll).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getChooseList != null) {
                            List<PopItemsBottomDialog.DialogBean> dialogBeans = new ArrayList<>();
                            for (final DictTypeDTO dictTypeDTO : getChooseList) {
                                PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                                dialogBean.setText(dictTypeDTO.getDictName());
                                dialogBean.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        renderChooseWayView(dictTypeDTO);
                                    }
                                });
                                dialogBeans.add(dialogBean);
                            }
                            PopItemsBottomDialog dialog = new PopItemsBottomDialog(mActivity, dialogBeans);
                            dialog.show();
                        }
                    }
                }
        );
    }


    /**
     * Name and value are written first, so getType reflects the choice even for unknown values.
     * For "post" the address panel is prefilled from the DTO's recipient name, phone and address.
     * Any value other than "win" or "post" shows the address panel without filling it.
     */
    protected void renderChooseWayView(DictTypeDTO dictTypeDTO) {
        valueTV.setText(dictTypeDTO.getDictName());
        valueKeyTV.setText(dictTypeDTO.getDictValue());
        switch (dictTypeDTO.getDictValue()) {
            case "win":
                renderWindowView(declarePaperGetTypeDTO.getAcceptAddrDesc(), declarePaperGetTypeDTO.getAcceptTimeDesc());
                break;
            case "post":
                renderPostView(declarePaperGetTypeDTO.getGetUserName(), declarePaperGetTypeDTO.getGetMobilePhone(), declarePaperGetTypeDTO.getGetAddress(), true);
                break;
            default:
                windowWayLL.setVisibility(View.GONE);
                addressWayLL.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * An empty recipient name shows the empty choose-address row; otherwise name, phone and
     * address fill the content row. With isEdit true, whichever row is shown opens the address
     * picker on tap; with isEdit false no listener is attached, and the more view is hidden in the
     * filled case.
     */
    protected void renderPostView(String getUserName, String getMobilePhone, String getAddress, boolean isEdit) {
        windowWayLL.setVisibility(View.GONE);
        addressWayLL.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(getUserName)) {
            addressChooseContentLL.setVisibility(View.GONE);
            addressChooseWayLL.setVisibility(View.VISIBLE);
            if (isEdit)
                addressChooseWayLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openChooseAddrActivity();
                    }
                });
        } else {
            addressChooseWayLL.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.name_tv)).setText(getUserName);
            ((TextView) view.findViewById(R.id.phone_tv)).setText(getMobilePhone);
            ((TextView) view.findViewById(R.id.address_tv)).setText(getAddress);
            addressChooseContentLL.setVisibility(View.VISIBLE);
            if (isEdit)
                addressChooseContentLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openChooseAddrActivity();
                    }
                });
            if (!isEdit)
                view.findViewById(R.id.fragment_paper_submit_file_address_way_choose_more_view).setVisibility(View.GONE);
        }
    }

    /**
     * Empty descriptions leave the text views' current text in place rather than blanking them.
     */
    protected void renderWindowView(String acceptAddrDesc, String acceptTimeDesc) {
        windowWayLL.setVisibility(View.VISIBLE);
        addressWayLL.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(acceptAddrDesc))
            windNumTV.setText(acceptAddrDesc);
        if (!TextUtils.isEmpty(acceptTimeDesc))
            timeTV.setText(acceptTimeDesc);
    }

    /**
     * Hides both the window panel and the address panel.
     */
    protected void renderHideView() {
        windowWayLL.setVisibility(View.GONE);
        addressWayLL.setVisibility(View.GONE);
    }

    public void openChooseAddrActivity() {
        // KEY_TYPE=1 is passed as given; requestCode=1002 equals REQUEST_CODE_SELECT_ADDRESS, so
        // the picked address is matched in onActivityResult.
        String url = "ACComponentItemAddress://activity/startPage?KEY_TYPE=1&requestCode=1002";
        ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {
                result.getData().equals("");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for code 1002 is handled; a cancelled picker leaves the earlier
        // address shown.
        if (requestCode == REQUEST_CODE_SELECT_ADDRESS && resultCode == Activity.RESULT_OK) {
            addressChooseWayLL.setVisibility(View.GONE);
            addressChooseContentLL.setVisibility(View.VISIBLE);
            // After a pick, the content row stays tappable so the user can choose again.
            addressChooseContentLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openChooseAddrActivity();
                }
            });
            // The picked address arrives as JSON in the "KEY_USER_ADDRESS_DTO" extra, and its id
            // replaces getUserAddrId. The address parts are joined with no separator: province
            // "A", city "B", county "C" and detail "D" show as "ABCD".
            UserAddressDTO userAddressDTO = GsonUtil.jsonToBean(data.getStringExtra("KEY_USER_ADDRESS_DTO"), UserAddressDTO.class);
            getUserAddrId = userAddressDTO.getId();
            ((TextView) view.findViewById(R.id.name_tv)).setText(userAddressDTO.getUserName());
            ((TextView) view.findViewById(R.id.phone_tv)).setText(userAddressDTO.getPhone());
            ((TextView) view.findViewById(R.id.address_tv)).setText(userAddressDTO.getProvince() + userAddressDTO.getCity() + userAddressDTO.getCounty() + userAddressDTO.getDetailAddress());
        }
    }

    /**
     * Returns the dictValue last written by renderChooseWayView, such as "win" or "post".
     */
    public String getType() {
        return valueKeyTV.getText().toString();
    }

    /**
     * Reads the text view, so it reflects the DTO's recipient or the last picked address,
     * whichever was rendered last.
     */
    public String getUserName() {
        return ((TextView) view.findViewById(R.id.name_tv)).getText().toString();
    }

    public String getPhone() {
        return ((TextView) view.findViewById(R.id.phone_tv)).getText().toString();
    }

    public String getAddress() {
        return ((TextView) view.findViewById(R.id.address_tv)).getText().toString();
    }

    /**
     * Starts as the DTO's address id and changes only when an address is picked in
     * onActivityResult.
     */
    public String getGetUserAddrId() {
        return getUserAddrId;
    }

    public void setRead() {
        read = true;
    }
}
