/*
 * An observer list of router callbacks; notify hands one result to each callback in the order they
 * were added, and null callbacks or a null result are refused with false.
 */
package com.melverio.router;

import java.util.ArrayList;
import java.util.Iterator;

public class Subject<T> extends ArrayList<RouterCallback<T>> {


    public boolean addObserver(RouterCallback<T> routerCallbackT) {
        if (routerCallbackT == null)
            return false;
        return this.add(routerCallbackT);
    }

    public  boolean removeObserver(RouterCallback<T> routerCallbackT) {
        if (routerCallbackT == null)
            return false;
        return this.remove(routerCallbackT);
    }


    public boolean notify(RouterCallback.Result<T> result) {
        if (result == null)
            return false;
        Iterator<RouterCallback<T>> it = iterator();
        while (it.hasNext()) {
           // Callbacks must not add or remove observers on this subject during notify, or the
           // iterator throws.
           it.next().callback(result);
        }
        return true;
    }
}
