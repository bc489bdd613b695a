// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.AddressPicker): province / city / county
// wheels linked together; submit hands the three chosen areas to the OnAddressPickListener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class AddressPicker extends WheelPicker {

    private ArrayList<Province> provinces = new ArrayList<>();
    private OnAddressPickListener onAddressPickListener;
    private boolean hideCounty = false;
    private int selectedProvinceIndex = 0;
    private int selectedCityIndex = 0;
    private int selectedCountyIndex = 0;

    public AddressPicker(Activity activity, ArrayList<Province> data) {
        super(activity);
        if (data != null) {
            this.provinces = data;
        }
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    /**
     * Names not found leave the first entry of that column selected.
     */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvinceIndex = 0;
        selectedCityIndex = 0;
        selectedCountyIndex = 0;
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getAreaName().equals(province)) {
                selectedProvinceIndex = i;
                List<City> cities = provinces.get(i).getCities();
                for (int j = 0; cities != null && j < cities.size(); j++) {
                    if (cities.get(j).getAreaName().equals(city)) {
                        selectedCityIndex = j;
                        List<County> counties = cities.get(j).getCounties();
                        for (int k = 0; counties != null && k < counties.size(); k++) {
                            if (counties.get(k).getAreaName().equals(county)) {
                                selectedCountyIndex = k;
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final WheelView provinceView = newWheel(layout);
        final WheelView cityView = newWheel(layout);
        final WheelView countyView = newWheel(layout);
        countyView.setVisibility(hideCounty ? View.GONE : View.VISIBLE);

        provinceView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedProvinceIndex = selectedIndex;
                if (isUserScroll) {
                    selectedCityIndex = 0;
                    selectedCountyIndex = 0;
                }
                cityView.setItems(cityNames(), selectedCityIndex);
            }
        });
        cityView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedCityIndex = selectedIndex;
                if (isUserScroll) {
                    selectedCountyIndex = 0;
                }
                countyView.setItems(countyNames(), selectedCountyIndex);
            }
        });
        countyView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedCountyIndex = selectedIndex;
            }
        });
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.getAreaName());
        }
        provinceView.setItems(names, selectedProvinceIndex);
        return layout;
    }

    private WheelView newWheel(LinearLayout parent) {
        WheelView view = new WheelView(activity);
        view.setTextSize(textSize);
        view.setTextColor(textColorNormal, textColorFocus);
        view.setLineVisible(lineVisible);
        view.setLineColor(lineColor);
        view.setOffset(offset);
        parent.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    private List<City> currentCities() {
        if (selectedProvinceIndex >= provinces.size()) {
            return new ArrayList<>();
        }
        List<City> cities = provinces.get(selectedProvinceIndex).getCities();
        return cities == null ? new ArrayList<City>() : cities;
    }

    private List<County> currentCounties() {
        List<City> cities = currentCities();
        if (selectedCityIndex >= cities.size()) {
            return new ArrayList<>();
        }
        List<County> counties = cities.get(selectedCityIndex).getCounties();
        return counties == null ? new ArrayList<County>() : counties;
    }

    private List<String> cityNames() {
        List<String> names = new ArrayList<>();
        for (City city : currentCities()) {
            names.add(city.getAreaName());
        }
        return names;
    }

    private List<String> countyNames() {
        List<String> names = new ArrayList<>();
        for (County county : currentCounties()) {
            names.add(county.getAreaName());
        }
        return names;
    }

    @Override
    public void onSubmit() {
        if (onAddressPickListener == null || provinces.isEmpty()) {
            return;
        }
        Province province = provinces.get(selectedProvinceIndex);
        List<City> cities = currentCities();
        City city = selectedCityIndex < cities.size() ? cities.get(selectedCityIndex) : null;
        County county = null;
        if (!hideCounty) {
            List<County> counties = currentCounties();
            county = selectedCountyIndex < counties.size() ? counties.get(selectedCountyIndex) : null;
        }
        onAddressPickListener.onAddressPicked(province, city, county);
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    public abstract static class Area implements Serializable {
        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        @Override
        public String toString() {
            return "areaId=" + areaId + ",areaName=" + areaName;
        }
    }

    public static class Province extends Area {
        private ArrayList<City> cities = new ArrayList<>();

        public ArrayList<City> getCities() {
            return cities;
        }
    }

    public static class City extends Area {
        private ArrayList<County> counties = new ArrayList<>();

        public ArrayList<County> getCounties() {
            return counties;
        }

        public void setCounties(ArrayList<County> counties) {
            this.counties = counties;
        }
    }

    public static class County extends Area {
    }
}
