/*
 * Router service contract for the search component, where each method's annotations name a URI
 * kind and the class that handles it. @RouterParam gives the key under which each argument is
 * passed, and the callback carries any result back.
 */
package com.pelnetro.bigapp.component.accomponentsearch;

import android.content.Context;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    /**
     * The four "method" entries route to ImplementMethod methods of the same name, so parameter
     * order and names must stay in step with those methods.
     */
    @RouterUri(value = "method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context") Context context,
            RouterCallback<View> callback,
            @RouterParam("id") String id);

    @RouterUri(value = "method")
    @RouterImp(impClass = ImplementMethod.class)
    void startSearchPage(@RouterParam("context") Context context,
                         RouterCallback<View> callback,
                         @RouterParam("searchword") String searchword,
                         @RouterParam("type") String type);

    @RouterUri(value = "method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(
            RouterCallback callback,
            @RouterParam("componentConfig") String componentConfig);

    @RouterUri(value = "method")
    @RouterImp(impClass = ImplementMethod.class)
    void startSearchPageByConfig(@RouterParam("context") Context context,
            RouterCallback<View> callback,
            @RouterParam("componentConfig") String componentConfig);

    /**
     * The "activity" entry targets SearchPageActivity directly, passing the context and an
     * instance id.
     */
    @RouterUri(value = "activity")
    @RouterImp(impClass = SearchPageActivity.class)
    void startSearchPageActivity(RouterCallback callback,
            @RouterParam("context") Context context,
            @RouterParam("id") String id);


}
