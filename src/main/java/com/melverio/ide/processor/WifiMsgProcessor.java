/*
 * Base for websocket message handlers. process checks its inputs, records the socket and listener
 * in fields that subclasses can read, and runs the subclass's exec on an AsyncTask background
 * thread. Listener callbacks made from exec therefore arrive off the main thread.
 */
package com.melverio.ide.processor;

import android.os.AsyncTask;

import com.melverio.ide.WifiSocket;
import com.melverio.ide.WifiSyncListener;
import com.melverio.ide.command.BaseCommand;

/**
 * 处理websocket消息
 */
public abstract class  WifiMsgProcessor<T extends BaseCommand>{

    protected WifiSocket mWifiSocket;

    WifiSyncListener mWifiSyncListener;

    /**
     * 获取识别码的函数
     */
    public abstract int getCode();

    /***
     * 具体执行函数
     * @param listener WifiSync 中的监听器
     * @param socket socket 链接，如果是server，那么就是当前链接的WebSocket，如果是client，那么就是server的WebSocket
     * @param info 参数
     * @return 是否处理完成了这条命令
     */
    protected abstract boolean exec(WifiSyncListener listener,WifiSocket socket,T info);

    @SuppressWarnings("unchecked")
    public boolean process(final WifiSyncListener listener,final WifiSocket socket,T info) {


        if (socket == null) {
            return false;
        }
        if (info == null) {
            return false;
        }

        mWifiSocket = socket;
        mWifiSyncListener = listener;

        AsyncTask<T, Void, Boolean> task = new AsyncTask<T, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(T... params) {

                if (params == null || params.length == 0) {
                    return false;
                }

                return exec(listener, socket,params[0]);
            }

        };

        // AsyncTask.execute must be called on the main thread and returns the task itself, so this
        // is true once the task is queued; exec's result never reaches the caller.
        return task.execute( info)!= null;
    }

}
