/*
 * Shows an entry tile for address management whose icon and label default to a built-in drawable
 * and "地址管理" and can be replaced by the module's configured options. Tapping the tile first runs
 * the login route. Only when that route reports true does it open MyAddressListActivity in manage
 * mode with REQUEST_CODE_MANAGE_ADDRESS.
 */
package com.pelnetro.bigapp.component.accomponentitemaddress.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemaddress.R;
import com.pelnetro.bigapp.component.accomponentitemaddress.activity.MyAddressListActivity;
import com.pelnetro.bigapp.component.accomponentitemaddress.api.MyAddressApi;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.StringUtil;

public class AddressViewFragment extends BaseFragment<CommonModuleDTO<OptionsDTO>> {

  /**
   * Captured during view creation so the click and router callbacks can start the list screen from
   * it.
   */
  private Activity activity;

  @Override
  public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.item_pic_wrapper, container, false);

    ImageView textIcon = (ImageView) view.findViewById(R.id.text_wrapper_icon);
    TextView textName = (TextView) view.findViewById(R.id.text_wrapper_name);
    textName.setText("地址管理");
    textIcon.setImageResource(R.drawable.accomponentitemaddress_icon_1);
    // With no config or no options, the default icon and text set above stay in place; an empty
    // icon or name keeps only that single default.
    if (getConfigDto() != null && getConfigDto().getOptions() != null) {
      OptionsDTO optionsDTO = getConfigDto().getOptions();
      String icon = optionsDTO.getIcon();
      if (!StringUtil.isEmpty(icon)) {
        // EUExUtil must be initialised with the activity before it can turn the configured icon
        // name into a drawable resource id.
        EUExUtil.init(getActivity());
        textIcon.setImageResource(EUExUtil.getResDrawableID(icon));
      }
      String name = optionsDTO.getName();
      if (!StringUtil.isEmpty(name)){
        textName.setText(name);
      }
    }

    activity = getActivity();

    view.findViewById(R.id.layout_wrapper).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String url = "ACComponentLogin://method/login";
        ACUri uri = new ACUri(url);
        // The login route answers asynchronously through the callback; a false result leaves the
        // user on the current screen.
        ACRouter.getACRouter().getmClient().invoke(activity, uri, new RouterCallback<Boolean>() {
          @Override
          public void callback(Result<Boolean> result) {
            if (result.getData()) {
              MyAddressListActivity.startActionForResult(activity, MyAddressApi.REQUEST_CODE_MANAGE_ADDRESS, MyAddressApi.RECEIPT_MANAGE);
            }
          }
        });
      }
    });

    return view;
  }
}
