/*
 * Shows a single place on a Baidu map. startAction packs coordinates, name and address into an
 * Intent, and onCreate reads them back, fills the header texts and draws the point with a custom
 * marker view, centred at zoom level 15. The location image button re-centres on that point. The
 * navigation button asks LocationHelper for the device position and then opens third-party
 * navigation from there to the point. The MapView's onResume, onPause and onDestroy are forwarded
 * from the matching activity callbacks.
 */
package com.pelnetro.bigapp.component.accomponentmapbd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.pelnetro.bigapp.component.accomponentmapbd.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.utils.NavigationUtils;

public class BDMapActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by startAction and onCreate; both sides must use the same strings.
     */
    private static String LATITUDE = "LATITUDE";
    private static String LONGITUDE = "LONGITUDE";
    private static String NAME = "NAME";
    private static String ADDRESS = "ADDRESS";

    private TextView gov_name, address_tv;
    private ImageView location_image;
    LinearLayout nav_btn_ll;

    private String name, address;
    /**
     * Filled from the extras in onCreate and reused by onClick, both for re-centring and as the
     * navigation destination.
     */
    private Double latitude, longitude;


    /**
     * 百度地图
     */
    // 地图控件
    private MapView mMapView = null;
    // 百度地图对象
    private BaiduMap mBaiduMap;

    public static void startAction(Context activity, double latitude, double longitude, String name, String address) {
        Intent intent = new Intent(activity, BDMapActivity.class);
        intent.putExtra(LATITUDE, latitude);
        intent.putExtra(LONGITUDE, longitude);
        intent.putExtra(NAME, name);
        intent.putExtra(ADDRESS, address);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bdmap, R.layout.layout_toolbar_normal);

        setCenterTitle("百度地图");
        Intent intent = getIntent();
        // Missing extras fall back to 0, so a start without coordinates centres the map at
        // latitude 0, longitude 0.
        latitude = intent.getDoubleExtra(LATITUDE, 0);
        longitude = intent.getDoubleExtra(LONGITUDE, 0);
        name = intent.getStringExtra(NAME);
        address = intent.getStringExtra(ADDRESS);

        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map);
        gov_name = (TextView) findViewById(R.id.gov_name);//地址名称
        location_image = (ImageView) findViewById(R.id.location_image);//重新定位
        location_image.setOnClickListener(this);
        gov_name.setText(name);
        address_tv = (TextView) findViewById(R.id.address_tv);//地址详情
        address_tv.setText(address);
        nav_btn_ll = (LinearLayout) findViewById(R.id.nav_btn_ll);
        nav_btn_ll.setOnClickListener(this);

        mBaiduMap = mMapView.getMap();

        mMapView.showZoomControls(false);//不显示缩放按钮

        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(latitude)
                .longitude(longitude)
                .build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);

        // The marker is the iconview layout rendered into a bitmap, used in place of the default
        // location icon.
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromView(LayoutInflater.from(BDMapActivity.this).inflate(R.layout.iconview, null));

        // 设置自定义图标
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        // The location layer is fed the target point from the extras, not the device position, so
        // this custom marker sits on the place being shown.
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfiguration(config);

        // Centred at zoom 15; onClick repeats the same three steps to return to this view.
        LatLng cenpt = new LatLng(latitude, longitude);

        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15).build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.location_image) {
            // Rebuilds the same status as onCreate, so after panning or zooming the map jumps back
            // to the point at zoom 15.
            LatLng cenpt = new LatLng(latitude, longitude);
            //定义地图状态
            MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15).build();
            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            //改变地图状态
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        } else if (view.getId() == R.id.nav_btn_ll) {
            // Only onSuccess acts. The device fix becomes the start and the stored point the
            // destination, both passed as strings built by concatenation; for example, 39.9 + ""
            // gives "39.9".
            final LocationHelper locationHelper = new LocationHelper(this, new LocationHelper.OnLocationListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(LocationDTO bdLocation) {
                    NavigationUtils.openThirdNavi(BDMapActivity.this, bdLocation.getLatitude() + "", bdLocation.getLongitude() + "", latitude + "", longitude + "");
                }

                @Override
                public void onError() {

                }
            });
            // 60 * 1000 = 60000 ms, a one-minute expiry set on the helper before the request
            // starts.
            locationHelper.setExpireTime(60 * 1000);
            locationHelper.requestLocation();
        }
    }
}
