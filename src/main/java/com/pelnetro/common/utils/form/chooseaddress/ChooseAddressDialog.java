/*
 * Shows a bottom-anchored dialog where the user drills down from province to city to county to
 * street. Province, city and county data come from the bundled city.json asset, and streets are
 * fetched over HTTP for the chosen county. One adapter is reused at every level, with its data
 * swapped as the user moves. A strip of tabs mirrors chooseAreaList, and each tab keeps the list
 * it was picked from, so tapping it restores that list. The name, code and level setters must be
 * called before the dialog is first shown, because onCreate reads them to preselect a path.
 * Picking a street sends the finished path to the listener.
 */
package com.pelnetro.common.utils.form.chooseaddress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.form.RegionSelectSaveItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 */
public class ChooseAddressDialog extends Dialog {
    private final Context mContext;
    private ChooseAddressDialogAdapter addressAdapter;
    private LinearLayout areaLL;
    /**
     * Tabs in display order: the chosen province, city, county and street, ending with a "请选择"
     * prompt tab until a street is picked.
     */
    private List<Area> chooseAreaList = new ArrayList<>();
    /**
     * Index of the highlighted row in the list for that level, or -1 when nothing at that level is
     * highlighted; the click handler uses it to clear the old row's flag.
     */
    private int countyPosition = -1;
    private int cityPosition = -1;
    private int provincePosition = -1;
    /**
     * The city and county lists under the preset province and city, found in onCreate.
     */
    private List cities = new ArrayList();
    private List countys = new ArrayList();
    private List allData;
    private ChooseAddressDialogListener chooseAddressDialogListener;
    private String provinceCode;
    private String areaCode;
    private String cityCode;
    private String province;
    private String city;
    private String area;
    private String street;
    /**
     * How deep the preset path goes: 1 = province, 2 = city, 3 or 4 = county; any other value
     * starts from the province list with nothing preselected.
     */
    private int canSelectLevel;

    public ChooseAddressDialog(Context context) {
        super(context, R.style.chooseAddressDialogAnimation);
        mContext = context;
        setCanceledOnTouchOutside(true);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_address);
        TextView areaTitleView = (TextView) findViewById(R.id.area);
        areaLL = (LinearLayout) findViewById(R.id.choose_area_title_ll);
        TextView dismiss = (TextView) findViewById(R.id.dismiss);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.address_list);
        // Province names and city names are read unconditionally here, so they must be set even
        // when canSelectLevel asks for no preselection.
        allData = getData(mContext);
        addressAdapter = new ChooseAddressDialogAdapter(allData);
        // An unmatched name resolves to index 0, so the first province or city is used as the
        // fallback.
        provincePosition = getPositionByName(province, allData);
        cities = ((Province) allData.get(provincePosition)).getCities();
        cityPosition = getPositionByName(city, cities);
        countys = ((City) cities.get(cityPosition)).getCounties();
        List chooseAreaListCache = new ArrayList();
        // Province preset: the province tab can restore the province list, and the cities are
        // shown with a prompt tab after the province.
        if (canSelectLevel  == 1) {
            chooseAreaList = new ArrayList<>();
            Area chooseTitle = new Area();
            chooseTitle.setAreaName(province);
            chooseTitle.setAreaId(provinceCode);
            for (Object obj : allData) {
                // Row highlighting is matched by code, while the lookup above is by name.
                if (obj instanceof Area && ((Area) obj).getAreaId().equals(provinceCode)) {
                    ((Area) obj).setChooseFlag(true);
                }
            }
            chooseTitle.setAreaList(allData);
            chooseAreaList.add(chooseTitle);
            chooseAreaListCache = cities;
            // No city is preselected at this level, so the first city tap has no earlier row to
            // clear.
            cityPosition = -1;
            addressAdapter = new ChooseAddressDialogAdapter(cities);
        } else if (canSelectLevel == 2) {
            chooseAreaList = new ArrayList<>();
            Area chooseTitle = new Area();
            chooseTitle.setAreaName(province);
            chooseTitle.setAreaId(provinceCode);
            chooseAreaList.add(chooseTitle);
            chooseTitle = new Area();
            chooseTitle.setAreaName(city);
            chooseTitle.setAreaId(cityCode);
            for (Object obj : cities) {
                if (obj instanceof Area && ((Area) obj).getAreaId().equals(cityCode)) {
                    ((Area) obj).setChooseFlag(true);
                }
            }
            chooseTitle.setAreaList(cities);
            chooseAreaList.add(chooseTitle);
            chooseAreaListCache = countys;
            addressAdapter = new ChooseAddressDialogAdapter(countys);
        } else if (canSelectLevel == 3 || canSelectLevel == 4) {
            chooseAreaList = new ArrayList<>();
            Area chooseTitle = new Area();
            chooseTitle.setAreaName(province);
            chooseTitle.setAreaId(provinceCode);
            chooseAreaList.add(chooseTitle);
            chooseTitle = new Area();
            chooseTitle.setAreaName(city);
            chooseTitle.setAreaId(cityCode);
            chooseAreaList.add(chooseTitle);
            chooseTitle = new Area();
            chooseTitle.setAreaName(area);
            chooseTitle.setAreaId(areaCode);
            chooseAreaList.add(chooseTitle);
            countyPosition = getPositionByName(area, countys);
            Area county = (Area) countys.get(countyPosition);
            getStreetData(county.getAreaId(), county.getAreaName());
            chooseAreaListCache = new ArrayList<>();
            // The prompt tab added below gets an empty list, so tapping it does nothing.
            addressAdapter = new ChooseAddressDialogAdapter(new ArrayList<Area>());
        } else {
            provincePosition = -1;
            cityPosition = -1;
        }

        // On every path, the prompt tab is appended last and linked to the list that is currently
        // showing.
        Area chooseTitle = getChooseTitle(chooseAreaListCache);
        chooseAreaList.add(chooseTitle);
        showChooseArea(areaLL, chooseAreaList);
        recyclerView.setAdapter(addressAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The kind of the tapped row decides the level. Provinces, cities and counties move one
        // level down. A street finishes the choice.
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Area area = addressAdapter.getData().get(position);
                if (area instanceof  Province) {
                    // Tapping the row that is already chosen is ignored, so the lower levels are
                    // not rebuilt.
                    if (position ==provincePosition) {
                        return;
                    }
                    // The old position indexes the same list that is showing now, so its flag can
                    // be cleared in place before the new row is flagged.
                    if (provincePosition >= 0) {
                        addressAdapter.getData().get(provincePosition).setChooseFlag(false);
                    }
                    provincePosition = position;
                    // Choosing a new province makes any earlier city or county choice invalid.
                    cityPosition = -1;
                    countyPosition = -1;
                    area.setChooseFlag(true);
                    showCityData(adapter, position);
                } else if (area instanceof City) {
                    if (position ==cityPosition) {
                        return;
                    }
                    if (cityPosition >= 0) {
                        addressAdapter.getData().get(cityPosition).setChooseFlag(false);
                    }
                    cityPosition = position;
                    countyPosition = -1;
                    area.setChooseFlag(true);
                    showCountyData(adapter, position);
                } else if (area instanceof County) {
                    if (position ==countyPosition) {
                        return;
                    }
                    if (countyPosition >= 0) {
                        addressAdapter.getData().get(countyPosition).setChooseFlag(false);
                    }
                    countyPosition = position;
                    area.setChooseFlag(true);
                    showStreetData(adapter, position);
                } else if (area instanceof Street) {
                    // The street replaces the trailing prompt tab, giving the four entries that
                    // getRegionSelectSaveItem reads.
                    chooseAreaList.set(chooseAreaList.size() - 1, addressAdapter.getData().get(position));
                    if (chooseAddressDialogListener != null) {
                        chooseAddressDialogListener.onFinish(chooseAreaList);
                        // The listener gets the path twice: first as the Area list, then as the
                        // JSON of a RegionSelectSaveItem. The dialog closes whether or not a
                        // listener is set.
                        RegionSelectSaveItem regionSelectSaveItem = getRegionSelectSaveItem();
                        chooseAddressDialogListener.onFinish(GsonUtil.getJsonStr(regionSelectSaveItem));
                    }
                    dismiss();
                }
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setGravity();
    }

    @NonNull
    private RegionSelectSaveItem getRegionSelectSaveItem() {
        RegionSelectSaveItem regionSelectSaveItem = new RegionSelectSaveItem();
        regionSelectSaveItem.setProvinceCode(chooseAreaList.get(0).getAreaId());
        regionSelectSaveItem.setProvinceName(chooseAreaList.get(0).getAreaName());
        regionSelectSaveItem.setCityCode(chooseAreaList.get(1).getAreaId());
        regionSelectSaveItem.setCityName(chooseAreaList.get(1).getAreaName());
        regionSelectSaveItem.setAreaCode(chooseAreaList.get(2).getAreaId());
        regionSelectSaveItem.setAreaName(chooseAreaList.get(2).getAreaName());
        regionSelectSaveItem.setStreetCode(chooseAreaList.get(3).getAreaId());
        regionSelectSaveItem.setStreetName(chooseAreaList.get(3).getAreaName());
        return regionSelectSaveItem;
    }

    /**
     * Asynchronous: the reply fills the adapter later, not before this method returns.
     */
    private void getStreetData(String regionInfoId, final String areaName) {
        AppHttpUtils.getJson(mContext, CommonConfig.getServiceUrl() + "/tongplatform/common/generalconfig/v1/area-configs/"+regionInfoId+"/listSon", new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // Each returned item becomes a Street, with regionInfoId as the id and name as the
                // label.
                List<AddressSteetDTO> addressesDTOList = (List<AddressSteetDTO>) GsonUtil.jsonToBean(result.toString(), new TypeToken<List<AddressSteetDTO>>(){}.getType());
                List areaList = new ArrayList();
                for (AddressSteetDTO addressSteetDTO: addressesDTOList) {
                    Street area = new Street();
                    area.setAreaId(addressSteetDTO.getRegionInfoId());
                    area.setAreaName(addressSteetDTO.getName());
                    areaList.add(area);
                }
                // Replaces whatever list the adapter holds when the reply arrives.
                addressAdapter.setNewData(areaList);
                addressAdapter.notifyDataSetChanged();
            }
        }, "");
    }

    /**
     * Compares names ignoring case and returns the first match. For example, "abc" matches "ABC".
     * If no name matches, it returns 0 rather than -1.
     */
    private int getPositionByName(String name, List allData) {
        int size = allData.size();
        for (int i = 0 ;i < size; i ++) {
            if (name.equalsIgnoreCase(((Area) allData.get(i)).getAreaName())){
                return i;
            }
        }
        return 0;
    }

    /**
     * Keeps the province and city tabs, adds the tapped county as a tab that can restore the
     * county list, and appends an empty prompt tab before fetching that county's streets.
     */
    private void showStreetData(BaseQuickAdapter adapter, int position) {
        List<Area> areaList = new ArrayList<>();
        areaList.add(chooseAreaList.get(0));
        areaList.add(chooseAreaList.get(1));

        Area chooseTitle = new Area();
        chooseTitle.setAreaName(((County) adapter.getData().get(position)).getAreaName());
        chooseTitle.setAreaList(adapter.getData());
        areaList.add(chooseTitle);

        Area nextAreaTitle = getChooseTitle(new ArrayList());
        areaList.add(nextAreaTitle);
        showChooseArea(areaLL, areaList);
        chooseAreaList = areaList;
        getStreetData(((County) adapter.getData().get(position)).getAreaId(),
                ((County) adapter.getData().get(position)).getAreaName());
    }

    /**
     * Keeps only the province tab, adds the tapped city (restoring the city list), and then shows
     * that city's counties under a prompt tab.
     */
    private void showCountyData(BaseQuickAdapter adapter, int position) {
        List<Area> areaList = new ArrayList<>();
        areaList.add(chooseAreaList.get(0));

        Area chooseTitle = new Area();
        chooseTitle.setAreaName(((City) adapter.getData().get(position)).getAreaName());
        chooseTitle.setAreaList(adapter.getData());
        areaList.add(chooseTitle);

        List<County> counties = ((City)adapter.getData().get(position)).getCounties();
        Area nextAreaTitle = getChooseTitle(counties);
        areaList.add(nextAreaTitle);
        showChooseArea(areaLL, areaList);
        adapter.setNewData(counties);
        adapter.notifyDataSetChanged();
        chooseAreaList = areaList;
    }

    /**
     * Starts the tab list over, because a new province invalidates every lower level.
     */
    private void showCityData(BaseQuickAdapter adapter, int position) {
        chooseAreaList = new ArrayList<>();

        Area chooseTitle = new Area();
        chooseTitle.setAreaName(((Province) adapter.getData().get(position)).getAreaName());
        chooseTitle.setAreaList(adapter.getData());
        chooseAreaList.add(chooseTitle);
        List<City> cities = ((Province)adapter.getData().get(position)).getCities();
        Area nextAreaTitle = getChooseTitle(cities);
        chooseAreaList.add(nextAreaTitle);
        showChooseArea(areaLL, chooseAreaList);
        adapter.setNewData(cities);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab view from the list. A tab is drawn as selected when its Area's choose
     * flag is set.
     */
    private void showChooseArea(final LinearLayout areaLL, final List<Area> chooseAreaList) {
        areaLL.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final Area area: chooseAreaList) {
            View view = inflater.inflate(R.layout.item_dialog_choose_address, areaLL, false);
            TextView areaTv = (TextView) view.findViewById(R.id.area);
            areaTv.setText(area.getAreaName());
            RelativeLayout areaLayout = (RelativeLayout) view.findViewById(R.id.area_layout);
            if(area.isChooseFlag()) {
                areaLayout.setSelected(true);
            } else {
                areaLayout.setSelected(false);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tabs whose list is null or empty do not respond to taps.
                    List<Area> areaList = area.getAreaList();
                    if (areaList != null && areaList.size() > 0) {
                        for (Area chooseArea : chooseAreaList) {
                            chooseArea.setChooseFlag(false);
                        }
                        // The type of the list's first element gives the tab to highlight. For
                        // example, a list of Cities highlights index 1, whether that is a chosen
                        // city or the city-level prompt tab.
                        if (areaList.get(0) instanceof Province) {
                            chooseAreaList.get(0).setChooseFlag(true);
                        } else if (areaList.get(0) instanceof City) {
                            chooseAreaList.get(1).setChooseFlag(true);
                        } else if (areaList.get(0) instanceof County) {
                            chooseAreaList.get(2).setChooseFlag(true);
                        }
                        showChooseArea(areaLL, chooseAreaList);
                        // Rows keep their choose flags, so a restored list still shows its earlier
                        // pick highlighted.
                        addressAdapter.setNewData(areaList);
                        addressAdapter.notifyDataSetChanged();
                    }
                }
            });
            areaLL.addView(view);
        }
    }

    /**
     * 生成“请选择”标题，并关联当前可选列表
     * @param chooseAreaList 当前可选列表
     */
    private Area getChooseTitle(List chooseAreaList) {
        Area chooseTitle = new Area();
        chooseTitle.setAreaName("请选择");
        // Flagged so the prompt tab is drawn as the selected tab.
        chooseTitle.setChooseFlag(true);
        chooseTitle.setAreaList(chooseAreaList);
        return chooseTitle;
    }

    //将json转为list<province>对象
    public static List<Area> getData(Context context) {
        // Returns null if reading or parsing fails, after the exception has been reported.
        try {
            List<Area> data = new ArrayList<>();
            String json = toString(context.getAssets().open("city.json"));
            ArrayList<Province> list = (ArrayList<Province>) GsonUtil.jsonToBean(json, new TypeToken<List<Province>>(){}.getType());
            for (Province province: list) {
                List<City> cities = province.getCities();
                for (City city: cities) {
                    List<County> counties = city.getCounties();
                    // A city with no counties gets one County with an empty name and the city's
                    // own id. This way every city still has a county level to tap through.
                    if (counties == null || counties.size() == 0) {
                        ArrayList<County> countyList = new ArrayList();
                        County county = new County();
                        county.setAreaName("");
                        county.setAreaId(city.getAreaId());
                        countyList.add(county);
                        city.setCounties(countyList);
                    }
                }
            }
            data.addAll(list);
            return data;
        } catch (Exception e) {
            BugReporter.getInstance().postException(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the stream as UTF-8 line by line.
     */
    private static String toString(InputStream is) {
        InputStreamReader isr;
        StringBuffer sb = new StringBuffer();
        try {
             isr = new InputStreamReader(is, "utf-8");//获得流
             BufferedReader br = new BufferedReader(isr);
             String line;
             while ((line = br.readLine()) != null) {//开始一行一行读数据
                 sb.append(line);//把一行的数据 赋给sb
                 // A newline is added after every line, so the text ends with one.
                 sb.append("\n");
             }
             br.close();//关闭读取流
             is.close();//关闭输入流
         } catch (IOException e) {
             BugReporter.getInstance().postException(e);
         }
        return sb.toString();
    }



    /**
     * 设置从底部弹出
     */
    protected void setGravity() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet is full width and 352dp tall, converted to pixels for the current screen.
        lp.height = dip2px(mContext, 352);
        window.setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);
        window.setAttributes(lp);
    }

    /**
     * dip转为PX
     */
    private int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 2.5 gives 7.5 + 0.5 = 8.
        return (int) (dipValue * density + 0.5f);
    }

    public ChooseAddressDialogListener getChooseAddressDialogListener() {
        return chooseAddressDialogListener;
    }

    public void setChooseAddressDialogListener(ChooseAddressDialogListener chooseAddressDialogListener) {
        this.chooseAddressDialogListener = chooseAddressDialogListener;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public int getCanSelectLevel() {
        return canSelectLevel;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCanSelectLevel(int canSelectLevel) {
        this.canSelectLevel = canSelectLevel;
    }

    /**
     * Both callbacks fire, in order, when a street is picked: first with the tab list, then with
     * its JSON form.
     */
    public interface ChooseAddressDialogListener {
        void onFinish(List<Area> areaList);
        void onFinish(String areaList);
    }
}
