/*
 * Click handler that keeps a chosen province, city and county for one TextView, opens the address
 * picker preselected on those names, and writes the pick back. Each click runs a new
 * AddressInitTask with the current names. The task's pick listener stores the new names and an
 * area id, refreshes the text, then calls the optional OnAddressOnclickLister. The constructor
 * fills the shared address cache first, so later lookups and picker opens find data already
 * loaded.
 */
package com.pelnetro.common.view.addresspicker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.picker.AddressPicker;

import com.pelnetro.common.utils.SystemUtils;

public class AddressListener implements View.OnClickListener {

    private Activity activity;
    private TextView view;
    /**
     * Default selection used until the caller sets names or the user picks.
     */
    private String provinceName = "河南";
    private String cityName = "南阳市";
    private String countyName = "宛城区";
    private String titleText;
    /**
     * The name setters leave this unchanged; call updateAreaCode or setAreaCode after them to keep
     * it in step.
     */
    private String areaCode;
    private boolean mHideCounty = false;
    private OnAddressOnclickLister onAddressOnclickLister;

    private TextView perfectDegreeView;

    public AddressListener(Activity activity, TextView view, String titleText) {
        this(activity, view, titleText, false);
    }

    public AddressListener(Activity activity, TextView view, String titleText, boolean mHideCounty) {
        this.activity = activity;
        this.view = view;
        this.titleText = titleText;
        this.mHideCounty = mHideCounty;
        // Fills the shared address cache on the calling thread before any click.
        init(activity.getApplicationContext());
    }

    private void init(Context context) {
        AddressInitTask.getData(context);
    }

    public void setOnAddressOnclickLister(OnAddressOnclickLister onAddressOnclickLister) {
        this.onAddressOnclickLister = onAddressOnclickLister;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    //地址的行政编码，code
    public void updateAreaCode() {
        areaCode = AddressInitTask.getAreaCode(activity, provinceName, cityName, countyName);
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public void onClick(View v) {

        SystemUtils.hideSoftInput(activity, 0);
        // A new task is built on each click because an AsyncTask instance can run only once.
        AddressInitTask task = new AddressInitTask(activity, mHideCounty, titleText);
        task.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county) {
                if (province == null || city == null) {
                    return;
                }
                provinceName = province.getAreaName();
                cityName = city.getAreaName();

                // With the county hidden, the county name is cleared and areaCode is reset so the
                // fallbacks below choose the city id. Otherwise the county id comes first; a
                // city's placeholder county already carries the city id.
                if (!mHideCounty) {
                    countyName = county.getAreaName();
                    areaCode = county.getAreaId();
                } else {
                    countyName = "";
                    areaCode = null;
                }

                // Falls back from county to city to province, so areaCode ends as the most
                // specific non-empty id.
                if (TextUtils.isEmpty(areaCode)) {
                    areaCode = city.getAreaId();
                }

                if (TextUtils.isEmpty(areaCode)) {
                    areaCode = province.getAreaId();
                }
                updateLocation();
                if (onAddressOnclickLister != null) {
                    onAddressOnclickLister.confirm(province, city, county);
                }
            }
        });
        // The current names become the picker's preselection.
        task.execute(provinceName, cityName, countyName);
    }

    public void updateView() {
        // Joins the names without separators, e.g. "河南" + "南阳市" + "宛城区" shows 河南南阳市宛城区.
        view.setText(provinceName + cityName + countyName);
    }

    public void updateLocation() {
        // Nothing is shown without a province; a null city or county name becomes "" so the text
        // never contains "null".
        if (TextUtils.isEmpty(provinceName)) {
            return;
        }
        if (countyName == null) {
            countyName = "";
        }
        if (cityName == null) {
            cityName = "";
        }

        updateView();
    }

    public interface OnAddressOnclickLister {
        void confirm(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county);
    }
}
