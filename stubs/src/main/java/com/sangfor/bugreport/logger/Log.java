// Stand-in for the Sangfor SDK's logger (com.sangfor.bugreport.logger.Log): writes to android.util.Log.
package com.sangfor.bugreport.logger;

public class Log {

    public static void info(String tag, String format, Object... args) {
        android.util.Log.i(tag, String.format(format, args));
    }

    public static void error(String tag, String message, Throwable t) {
        android.util.Log.e(tag, message, t);
    }
}
