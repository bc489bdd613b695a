// Stand-in for Umeng share (com.umeng.socialize, not served): only the members the app calls. No
// social platform app exists here, so every share and sign-in answers "not installed" through
// the caller's listener.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
