/*
 * Loads the province, city and county tree from the city.json asset into a static list shared by
 * every caller, then shows an AddressPicker over it. A caller passes the current names through
 * execute(). doInBackground stores them as the preselection and returns the cached or freshly
 * parsed list. onPostExecute then builds, styles and shows the picker on the UI thread, or shows a
 * failure toast when the list is empty. getAreaCode walks the same cached tree by name to find an
 * area id.
 */
package com.pelnetro.common.view.addresspicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.qqtheme.framework.picker.AddressPicker;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.R;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.utils.GsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 从city.json加载地址数据并弹出地址选择器
 */
public class AddressInitTask extends AsyncTask<String, Void, ArrayList<AddressPicker.Province>> {

    /**
     * Static cache filled by getData and reused by every task and by getAreaCode; an empty list
     * counts as not loaded, so a failed load is tried again on the next call.
     */
    private static ArrayList<AddressPicker.Province> data = null;
    private String titleText;
    /**
     * Preselection names start empty and are replaced only by non-null execute arguments.
     */
    private String mSelectedProvince = "";
    private String mSelectedCity = "";
    private String mSelectedCounty = "";
    private boolean mHideCounty = false;

    private Activity mActivity;
    private ProgressDialog mDialog;
    private AddressPicker.OnAddressPickListener onAddressPickListener;

    /**
     * Gates the progress dialog in both constructors; when it is false mDialog stays null, which
     * onPostExecute checks before dismissing.
     */
    private boolean showProgress = false;

    public AddressInitTask(Activity activity) {
        this.mActivity = activity;
        if (showProgress) {
            mDialog = ProgressDialog.show(activity, null, activity.getResources().getString(R.string.loding_init), true, true);
        }
    }

    /**
     * Also takes whether the picker hides the county column and the picker's title; with the
     * one-argument constructor titleText stays null.
     */
    public AddressInitTask(Activity activity, boolean mHideCounty, String titleText) {
        this.mActivity = activity;
        this.mHideCounty = mHideCounty;
        this.titleText = titleText;
        if (showProgress) {
            mDialog = ProgressDialog.show(activity, null, activity.getResources().getString(R.string.loding_init), true, true);
        }
    }

    @Override
    protected ArrayList<AddressPicker.Province> doInBackground(String... params) {

        // Arguments are read by position as province, city, county. One argument sets only the
        // province, two set province and city, three set all three, and any other count leaves
        // every preselection unchanged. A null entry is skipped, so execute("河南", null) keeps the
        // city empty.
        if (params != null) {
            switch (params.length) {
                case 1:
                    if (params[0] != null) {
                        mSelectedProvince = params[0];
                    }
                    break;
                case 2:
                    if (params[0] != null) {
                        mSelectedProvince = params[0];
                    }
                    if (params[1] != null) {
                        mSelectedCity = params[1];
                    }
                    break;
                case 3:
                    if (params[0] != null) {
                        mSelectedProvince = params[0];
                    }
                    if (params[1] != null) {
                        mSelectedCity = params[1];
                    }
                    if (params[2] != null) {
                        mSelectedCounty = params[2];
                    }
                    break;
            }

        }
        // On a cold cache this does the asset read and JSON parse off the UI thread; on a warm
        // cache it returns at once.
        return getData(mActivity);
    }

    /**
     * Returns "" when the province or city name is empty, when no data loads, or when nothing
     * matches. After a province and city match, an empty countyName returns the city's id on the
     * first county visited; getData guarantees that county exists. Example: ("河南", "南阳市", "")
     * gives that city's id, and ("河南", "南阳市", "宛城区") gives that county's id if the data holds it.
     */
    public static String getAreaCode(Context context, String provinceName, String cityName, String countyName) {
        if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {
            return "";
        }
        ArrayList<AddressPicker.Province> provinces = getData(context);
        if (provinces == null) {
            return "";
        }
        for (AddressPicker.Province province : provinces) {
            if (province.getAreaName().equals(provinceName)) {
                List<AddressPicker.City> cities = province.getCities();
                for (AddressPicker.City city : cities) {
                    if (city.getAreaName().equals(cityName)) {
                        List<AddressPicker.County> countys = city.getCounties();
                        for (AddressPicker.County county : countys) {
                            if (TextUtils.isEmpty(countyName)) {
                                return city.getAreaId();
                            }
                            if (county.getAreaName().equals(countyName)) {
                                return county.getAreaId();
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * 获取城市信息
     */
    public static ArrayList<AddressPicker.Province> getData(Context context) {
        if (data == null || data.size() == 0) {
            try {
                // The cache is swapped for an empty list before parsing, so the method returns a
                // non-null empty list even when parsing throws.
                data = new ArrayList<>();
                String text = toString(context.getAssets().open("city.json"));
                ArrayList<AddressPicker.Province> dataTemp = GsonUtil.jsonToBean(text, new TypeToken<List<AddressPicker.Province>>() {
                }.getType());
                for (AddressPicker.Province province : dataTemp) {
                    for (AddressPicker.City city : province.getCities()) {
                        // A city without counties gets one county with an empty name and the
                        // city's own id, so every city has a county entry and picking it yields
                        // the city id.
                        if (city.getCounties() == null || city.getCounties().size() == 0) {
                            ArrayList<AddressPicker.County> countyArrayList = new ArrayList<>();
                            AddressPicker.County county = new AddressPicker.County();
                            county.setAreaName("");
                            county.setAreaId(city.getAreaId());
                            countyArrayList.add(county);
                            city.setCounties(countyArrayList);
                        }
                    }
                }
                // Parsed data enters the cache only after every city has been patched.
                data.addAll(dataTemp);
            } catch (Exception e) {
                BugReporter.getInstance().postException(e);
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<AddressPicker.Province> result) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // result is never null here because getData returns the list it created.
        if (result.size() > 0) {
            int titleColor = mActivity.getResources().getColor(R.color.textDark);
            int lightTextColor = mActivity.getResources().getColor(R.color.textLightGrey);
            AddressPicker picker = new AddressPicker(mActivity, result) {
                @Override
                public void onSubmit() {
                    // Any exception thrown while the base picker handles the submit is caught and
                    // dropped here.
                    try {
                        super.onSubmit();
                    } catch (Exception e) {
                    }
                }
            };
            picker.setHideCounty(mHideCounty);
            // Preselects the names given to execute.
            picker.setSelectedItem(mSelectedProvince, mSelectedCity, mSelectedCounty);
            if (onAddressPickListener != null) {
                picker.setOnAddressPickListener(onAddressPickListener);
            }
            // The picker is styled and shown only while the activity is not finishing.
            if (mActivity != null && !mActivity.isFinishing()) {
                if (picker.isShowing()) {
                    return;
                }
                picker.setTextColor(titleColor, lightTextColor);
                picker.setLineColor(mActivity.getResources().getColor(R.color.backgroundGrey));
                picker.setTitleText(titleText);
                picker.show();
            }

        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.loding_fail), Toast.LENGTH_SHORT).show();
        }


    }

    public AddressInitTask setOnAddressPickListener(AddressPicker.OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
        return this;
    }

    /**
     * Reads the stream as UTF-8 line by line and rejoins the lines with "\n", so non-empty text
     * always ends with a newline. On an IOException it reports the error and returns whatever was
     * read so far.
     */
    private static String toString(InputStream is) {
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
            reader.close();
            is.close();
        } catch (IOException e) {
            BugReporter.getInstance().postException(e);
        }
        return buffer.toString();
    }

}
