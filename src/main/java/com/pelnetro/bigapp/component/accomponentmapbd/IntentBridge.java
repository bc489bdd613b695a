/*
 * Declares the map component's routed calls, each a RouterUri "method" implemented by
 * ImplementMethod. They cover POI search, the current location, opening a map at a point, and
 * trail and map Fragments looked up by instanceId. Results return through typed callbacks:
 * PoiSearchResultDTO, LocationDTO, Fragment or View.
 */
package com.pelnetro.bigapp.component.accomponentmapbd;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;

/**
 * In poiSearch the radius parameter is bound from the range key, so callers must pass range, not
 * radius.
 */
public interface IntentBridge extends RouterService {

    /**
     * 周边 POI 搜索，range 为搜索半径（米）
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void poiSearch(@RouterParam("context") Context context, RouterCallback<PoiSearchResultDTO> callback,
                   @RouterParam("key") String key, @RouterParam("latitude") double latitude,
                   @RouterParam("longitude") double longitude, @RouterParam("range") int radius,
                   @RouterParam("pageNum") int pageNum, @RouterParam("pageSize") int pageSize);

    /**
     * Takes only a context and a callback; the result type is LocationDTO.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void locationData(@RouterParam("context") Context context, RouterCallback<LocationDTO> callback);

    /**
     * Passes a target point with its name and address; the callback is also typed LocationDTO.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startMap(@RouterParam("context") Context context, RouterCallback<LocationDTO> callback,
                  @RouterParam("latitude") double latitude, @RouterParam("longitude") double longitude,
                  @RouterParam("name") String name, @RouterParam("address") String address);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getTrailView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                      @RouterParam("instanceId") String instanceId);

    /**
     * The Java parameter mTrailListStr is bound from the data key and arrives as a string, not a
     * list.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void setTrailData(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                      @RouterParam("instanceId") String instanceId, @RouterParam("data") String mTrailListStr);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void trailBackCurrentLoaction(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                                  @RouterParam("instanceId") String instanceId);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String instanceId);

    /**
     * The configuration arrives as a string and the callback's result type is View.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback<View> callback,
                             @RouterParam("componentConfig") String componentConfig);
}
