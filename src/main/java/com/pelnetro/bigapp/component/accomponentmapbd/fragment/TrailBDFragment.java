/*
 * Shows a trail of tracked positions on a Baidu map inside a fragment. setTrailList parses a JSON
 * array of trace records, clears the map, adds one marker per record with the record attached
 * under the key BEAN, and joins the points with a polyline. The last record gets its own icon,
 * becomes the camera target and opens its info window. Tapping any marker reads its attached
 * record back and shows a popup with its place and time. setTrailList uses mBaiduMap, so
 * onCreateCustomView must run first, and the lifecycle callbacks forward to the MapView.
 */
package com.pelnetro.bigapp.component.accomponentmapbd.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentmapbd.R;
import com.pelnetro.bigapp.component.accomponentmapbd.dto.StudentTraceBackDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.ModuleDTO;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class TrailBDFragment extends BaseFragment<ModuleDTO> {
    View rootView;
    private Context mContext;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Camera move to the last trail point at zoom 20.3, set by setTrailList and replayed by
     * backCurrentLocation; it stays null until a trail with at least one point is set.
     */
    private MapStatusUpdate mapStatusUpdate;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before initView, which looks up the map view inside it.
        rootView = inflater.inflate(R.layout.fragment_trail_bd, container, false);
        mContext = getActivity();
        initView();
        return rootView;
    }

    /**
     * Polyline width in pixels, set in initView from 2dp for the screen density, before any route
     * can be drawn.
     */
    private int width;

    private void initView() {
        width = SystemUtils.dip2px(getActivity(),2);
        mMapView = rootView.findViewById(R.id.map);
        mBaiduMap = mMapView.getMap();
        // Starts zoomed in at 20 before a trail is loaded; setTrailList later moves the camera to
        // the last point at 20.3.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(20.0f);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Every marker that setTrailList adds carries its record in a Bundle under BEAN,
                // and that record is read back here.
                StudentTraceBackDTO bean = (StudentTraceBackDTO) marker.getExtraInfo().get("BEAN");

                LatLng ll = marker.getPosition();
                setInfoWindow(ll, bean);
                return true;
            }
        });
    }

    /**
     * Inflates the popup layout, renders it to a bitmap with fromView and shows it at the point
     * with a y offset of 0; tapping the popup hides it.
     */
    private void setInfoWindow(LatLng ll, StudentTraceBackDTO bean) {
        View markView = View.inflate(mContext, R.layout.esb_map_pop_info_bd, null);
        TextView tv_name = (TextView) markView.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) markView.findViewById(R.id.tv_time);
        tv_time.setText(bean.getSimpleTrackTimeStr());
        tv_name.setText(bean.getPlace());
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            public void onInfoWindowClick() {
                mBaiduMap.hideInfoWindow();
            }
        };
        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(markView), ll, 0, listener);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * Coordinates arrive as strings and go through Double.parseDouble, so a null value throws
     * NullPointerException and a non-numeric one throws NumberFormatException.
     */
    public void setTrailList(String mTrailListStr) {
        List<StudentTraceBackDTO> list = GsonUtil.jsonToBean(mTrailListStr, new TypeToken<List<StudentTraceBackDTO>>() {
        }.getType());

        List<LatLng> latLngPolygon = new ArrayList<>();
        // Removes the markers and route from an earlier call, so calling again redraws instead of
        // stacking overlays.
        mBaiduMap.clear();

        for (int i = 0; i < list.size(); i++) {
            StudentTraceBackDTO studentTraceBackDTO = list.get(i);
            String longtitude = studentTraceBackDTO.getLongtitude();
            String latitude = studentTraceBackDTO.getLatitude();
            double lng = Double.parseDouble(longtitude);
            double lat = Double.parseDouble(latitude);
            // LatLng takes latitude first.
            LatLng point = new LatLng(lat, lng);

            Bundle bundle = new Bundle();
            bundle.putSerializable("BEAN", studentTraceBackDTO);
            BitmapDescriptor bitmap;
            // Only the final record is singled out: with 3 records, indices 0 and 1 get the small
            // point icon, and index 2 gets the other icon, the camera move and the info window.
            if (i == list.size() - 1) {
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_map_point_inner_esb);
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap)
                        .extraInfo(bundle)
                        .zIndex(8)  // 设置marker所在层级
                        .draggable(false)  // 设置手势拖拽

                        .flat(true)  // 设置marker平贴地图效果

                        .anchor(0.5f, 0.5f);
                ;  //设置marker覆盖物比例
                mBaiduMap.addOverlay(option);

                mapStatusUpdate = MapStatusUpdateFactory
                        .newLatLngZoom(point, 20.3f);
                // Kept so backCurrentLocation can reopen this point's info window later.
                lastPoint = point;

                lastStudentTraceBackDTO = studentTraceBackDTO;
                // Runs inside the loop at the last index, so the camera moves and the info window
                // opens before the polyline is drawn after the loop.
                backCurrentLocation();
            } else {
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.esb_icon_point_8dp_bd);

                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap)
                        .extraInfo(bundle)
                        .zIndex(8)  // 设置marker所在层级
                        .draggable(false)  // 设置手势拖拽

                        .flat(true)  // 设置marker平贴地图效果

                        .anchor(0.5f, 0.5f);
                ;  //设置marker覆盖物比例
                mBaiduMap.addOverlay(option);
            }


            // Every point, the last one included, goes into the line in list order.
            latLngPolygon.add(point);

        }
        drawMyRoute(latLngPolygon);

    }

    LatLng lastPoint;
    StudentTraceBackDTO lastStudentTraceBackDTO;

    /**
     * Public so a caller can re-centre on the last point. setTrailList never resets these fields,
     * so after an empty list they still hold the previous trail's values, and before any trail is
     * set the method does nothing.
     */
    public void backCurrentLocation() {
        if (mBaiduMap != null) {
            if (mapStatusUpdate!=null){
                mBaiduMap.animateMapStatus(mapStatusUpdate);
            }
        }
        if (lastPoint!=null){
            if (lastStudentTraceBackDTO!=null){
                setInfoWindow(lastPoint, lastStudentTraceBackDTO);
            }
        }

    }


    protected void drawMyRoute(List<LatLng> points) {
        // Fewer than two points cannot form a line, so a one-record trail shows only its marker.
        if (points == null || points.size() < 2) {
            return;
        }
        OverlayOptions mOverlayOptions = new PolylineOptions().color(0x9839C7BD).width(width).points(points);

        mBaiduMap.addOverlay(mOverlayOptions);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The MapView is destroyed before the fragment's own teardown in super.onDestroy.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

}
