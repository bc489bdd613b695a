/*
 * Handles the connect command (code 7): it tells the listener the connection is ready and reports
 * whether the message carried that code.
 */
package com.melverio.ide.processor;

import com.melverio.ide.WifiSocket;
import com.melverio.ide.WifiSyncListener;
import com.melverio.ide.command.ReceiveCommand;

public class ProcessorConnect extends WifiMsgProcessor<ReceiveCommand> {

    public static final int CODE = 7;

    @Override
    public int getCode() {
        return CODE;
    }

    @Override
    protected boolean exec(WifiSyncListener listener,WifiSocket socket,ReceiveCommand receiveInfos) {
        if (receiveInfos == null) {
            return false;
        }

        // P1 监听初始化结束。外层可以自己处理是否是连接，还是同步
        if (listener != null) {
            // Called for any non-null command, before the code is checked, so the listener also
            // sees commands with other codes.
            listener.onConnected(receiveInfos);
        }

        if (receiveInfos != null && receiveInfos.getCommand() == getCode()) {
            return true;
        } else {
           return false;
        }
    }

}
