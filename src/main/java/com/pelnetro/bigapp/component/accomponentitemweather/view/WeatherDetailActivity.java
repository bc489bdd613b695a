/*
 * Detail screen for one place: current temperature, condition, range and icon, plus three day
 * tiles. onCreate builds the views, wires the area picker, and requests weather for the city in
 * the KEY_DATA extra. Each pick from the picker updates mCurCity and the label, then requests
 * again. reqWeather posts the city to the details endpoint, and initWeatherView parses the result
 * into WeatherDetailsResultDTO and writes it into the views. mLayouts holds the three day tiles in
 * screen order.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemweather.R;
import com.pelnetro.bigapp.component.accomponentitemweather.bean.DateWeatherDTO;
import com.pelnetro.bigapp.component.accomponentitemweather.bean.WeatherDetailsResultDTO;
import com.pelnetro.bigapp.component.accomponentitemweather.params.WeatherParams;
import com.pelnetro.bigapp.component.accomponentitemweather.util.WeekDateEnum;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.imageloader.UniversalImageLoader;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.common.view.addresspicker.AddressListener;

import java.util.ArrayList;
import java.util.List;

public class WeatherDetailActivity extends CommonActivity {

    private TextView mLocation ;
    private FontIconText mDropDown;
    private TextView mTem;
    private TextView mWeather;
    private TextView mTemRange;
    private ImageView mWeatherImg;
    /**
     * initView fills this once, in the order today, next day, third day. initWeatherView indexes
     * it in step with the daily list, so the two orders must match.
     */
    private List<LinearLayout> mLayouts = new ArrayList<>();
    private static final String TAG = "WeatherDetailActivity";
    /**
     * Holds the city last chosen. It is null when the activity starts without the extra;
     * reqWeather then falls back to its default city.
     */
    private String mCurCity;

    /**
     * onCreate reads the KEY_DATA extra back with getStringExtra and treats the string as a city
     * name.
     */
    public static void startAction(Activity activity, String weather) {
        Intent intent = new Intent(activity, WeatherDetailActivity.class);
        intent.putExtra("KEY_DATA", weather);
        activity.startActivity(intent);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before chooseLocation, because chooseLocation sets listeners on
        // mLocation and mDropDown.
        setContentView(R.layout.weather_detail,R.layout.layout_weather_toolbar_normal);
        initView();
        chooseLocation();
        if(getIntent()!=null){
            mCurCity = getIntent().getStringExtra("KEY_DATA");
        }
        reqWeather(mCurCity);
    }

    /**
     * 选择城市
     */
    private void chooseLocation() {
        AddressListener addressListener = new AddressListener(WeatherDetailActivity.this,mLocation,"请选择所在地区",true);
        mLocation.setOnClickListener(addressListener);
        mDropDown.setOnClickListener(addressListener);
        // 监听回调
        addressListener.setOnAddressOnclickLister((province, city, county) -> {

            // Uses the picked city's name when it has one, and otherwise the province name. The
            // county argument is ignored.
            if (!TextUtils.isEmpty(city.getAreaName())){
                mCurCity = city.getAreaName();
                mLocation.setText(mCurCity);
                reqWeather(mCurCity);

            }else {
                mCurCity = province.getAreaName();
                mLocation.setText(mCurCity);
                reqWeather(mCurCity);

            }
        });
    }

    private void initView() {
        setCenterTitle("天气");
        mLocation = findViewById(R.id.city_tv);
        mTem = findViewById(R.id.temperature_tv);
        mWeather = findViewById(R.id.weather_tv);
        mTemRange = findViewById(R.id.temperature_range_tv);
        mWeatherImg = findViewById(R.id.weather_iv);
        mDropDown = findViewById(R.id.drop_down);

        LinearLayout today = findViewById(R.id.today);
        LinearLayout nextDay = findViewById(R.id.next_day);
        LinearLayout thirdDay = findViewById(R.id.third_day);
        mLayouts.add(today);
        mLayouts.add(nextDay);
        mLayouts.add(thirdDay);

    }


    public void reqWeather(String city) {
        WeatherParams weatherParams =  new WeatherParams();
        // A null or empty city sends the fixed default city and shows it on the label, but
        // mCurCity stays as it was.
        if (StringUtil.isEmpty(city)){
            weatherParams.setLocation("北京市");
            mLocation.setText("北京市");
        }else {
            weatherParams.setLocation(city);
            mLocation.setText(city);
        }

        String serviceUrl = CommonConfig.getServiceUrl() + "/tongplatform/common/third-party-extranet/v1/weather/app/details";
        // On success only the result part reaches initWeatherView. onFail only logs, so the screen
        // keeps whatever it showed before.
        AppHttpUtils.postJson(this, serviceUrl, weatherParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                initWeatherView(result);
            }

            @Override
            public void onFail(String msg) {
                Log.e(TAG, "onFail: "+msg );
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return true;
            }
        });

    }

    private void initWeatherView(Object result) {
        // result is turned back into text with toString and parsed by Gson, so that text must be
        // the JSON of the details object.
        WeatherDetailsResultDTO weatherDetailsResultDTO = GsonUtil.jsonToBean(result.toString(),WeatherDetailsResultDTO.class);
        WeekDateEnum.getTypeNameById(weatherDetailsResultDTO.getWeekStr());
        // Replaces the week labels of the first three daily entries with relative-day labels. This
        // requires daily to hold at least three entries; otherwise get throws
        // IndexOutOfBoundsException.
        weatherDetailsResultDTO.getDaily().get(0).setWeekDay("今天");
        weatherDetailsResultDTO.getDaily().get(1).setWeekDay("明天");
        weatherDetailsResultDTO.getDaily().get(2).setWeekDay("后天");

        //今天天气状况
        mTem.setText(weatherDetailsResultDTO.getToday().getTemperature()+"ºC");
        // If the day and night texts are equal, one is shown. Otherwise they are joined by a
        // connector character, so day "A" and night "B" show as A, the connector, then B.
        if (weatherDetailsResultDTO.getToday().getText_day().equals(weatherDetailsResultDTO.getToday().getText_night())){
            mWeather.setText(weatherDetailsResultDTO.getToday().getText_day());
        }else {
            mWeather.setText(weatherDetailsResultDTO.getToday().getText_day()+"转"+weatherDetailsResultDTO.getToday().getText_night());
        }
        // Shows the high, a space, a slash, the low and the unit. For example, high 30 and low 20
        // give "30 /20ºC".
        mTemRange.setText(weatherDetailsResultDTO.getToday().getHigh()+" /"+weatherDetailsResultDTO.getToday().getLow() + "ºC");
        UniversalImageLoader.displayImage(weatherDetailsResultDTO.getToday().getDayMiniPicUrl(), mWeatherImg);

        //gride集合
        for (int i = 0; i < weatherDetailsResultDTO.getDaily().size() && i < mLayouts.size(); i++) {
            DateWeatherDTO weatherDTO = weatherDetailsResultDTO.getDaily().get(i);
            //周一到周日
            TextView week = mLayouts.get(i).findViewById(R.id.item_week);
            week.setText(weatherDTO.getWeekDay());
            //日期
            TextView date = mLayouts.get(i).findViewById(R.id.item_date);
            // Keeps the date string from index 5 to its end, dropping the first five characters.
            date.setText(weatherDTO.getDate().substring(5,weatherDTO.getDate().length()));
            //温度
            TextView tem = mLayouts.get(i).findViewById(R.id.item_tem);
            tem.setText(weatherDTO.getHigh()+" /"+weatherDTO.getLow()+"ºC");
            //天气小图标
            ImageView img = mLayouts.get(i).findViewById(R.id.item_img);
            UniversalImageLoaderUtils.displayImage(weatherDTO.getDayPicUrl(),img,0);


        }
    }
}
