/*
 * A single global table of subscriptions that maps a component id, then a subject code, to a
 * Subject of callbacks. subscribe creates both levels on demand, and unSubscribe removes a
 * callback if it is present. getSubject hands the list to ServiceProxyManager, which passes it to
 * service methods on "message" URIs.
 */
package com.melverio.router;

import android.text.TextUtils;

import java.util.HashMap;

public class SubjectTable extends HashMap<String, HashMap<String, Subject<String>>> {

    private static SubjectTable sInstance;

    private SubjectTable() {
    }

    public static SubjectTable getInstance() {
        if (sInstance == null) {
            sInstance = new SubjectTable();
        }
        return sInstance;
    }

    /**
     * Returns false without any change when an id is empty or the callback is null; otherwise
     * returns true.
     */
    public boolean subscribe(String componentId, String msgCode, RouterCallback routerCallback) {

        if (TextUtils.isEmpty(componentId)) {
            return false;
        }

        if (TextUtils.isEmpty(msgCode)) {
            return false;
        }
        if (routerCallback == null) {
            return false;
        }

        HashMap<String, Subject<String>> componentMap = null;

        if (containsKey(componentId)) {
            componentMap = get(componentId);
        } else {
            componentMap = new HashMap<String, Subject<String>>();
        }

        // The same callback subscribed twice is stored twice, and notify then calls it twice.
        if (componentMap.containsKey(msgCode) && componentMap.get(msgCode) != null) {
            componentMap.get(msgCode).addObserver(routerCallback);
        } else {
            Subject<String> subject = new Subject<String>();
            subject.addObserver(routerCallback);
            componentMap.put(msgCode, subject);
            // Storing the component map here also covers a component map newly created above.
            put(componentId, componentMap);
        }
        return true;
    }

    public boolean unSubscribe(String componentId, String msgCode, RouterCallback routerCallback) {

        if (TextUtils.isEmpty(componentId)) {
            return false;
        }

        if (TextUtils.isEmpty(msgCode)) {
            return false;
        }
        if (routerCallback == null) {
            return false;
        }

        HashMap<String, Subject<String>> componentMap = null;

        if (containsKey(componentId)) {
            componentMap = get(componentId);
        } else {
            componentMap = new HashMap<String, Subject<String>>();
        }

        if (componentMap.containsKey(msgCode) && componentMap.get(msgCode) != null) {
            componentMap.get(msgCode).removeObserver(routerCallback);
        }
        // Returns true even when nothing was subscribed or removed; removeObserver drops only one
        // occurrence.
        return true;
    }

    public Subject<String> getSubject(String componentId, String subjectCode) {

        // An empty subject is returned for empty ids or an unknown component, while a known
        // component without this code yields null.
        Subject<String> observers = new Subject<String>();

        if (TextUtils.isEmpty(componentId)) {
            return observers;
        }

        if (TextUtils.isEmpty(subjectCode)) {
            return observers;
        }

        if (containsKey(componentId) && get(componentId) != null) {
            observers = get(componentId).get(subjectCode);
        }
        return observers;
    }
}
