// Stand-in for the Baidu location SDK (com.baidu.location, not served): only the members the app
// calls. There is no location service here: the client never starts, so callers get "unavailable".
package com.baidu.location;

public class Poi {
    private String name;

    public String getName() { return name; }
}
