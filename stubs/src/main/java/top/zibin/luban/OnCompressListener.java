/*
 * Stand-in for Luban (top.zibin:Luban 1.1.x, not served): the compress callback the app uses.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
