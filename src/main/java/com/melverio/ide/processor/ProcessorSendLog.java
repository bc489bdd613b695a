/*
 * Sends a log command to the peer as Gson JSON, and exec always returns false; the socket is not
 * null here because the base process rejects a null one.
 */
package com.melverio.ide.processor;

import com.melverio.ide.WifiSocket;
import com.melverio.ide.WifiSyncListener;
import com.melverio.ide.command.ReceiveCommand;
import com.google.gson.Gson;

public class ProcessorSendLog extends WifiMsgProcessor<ReceiveCommand> {

    public static final int CODE = 8;

    @Override
    public int getCode() {
        return CODE;
    }

    @Override
    protected boolean exec(WifiSyncListener listener,WifiSocket socket,ReceiveCommand receiveInfos) {
        Gson gson = new Gson();
        String json = gson.toJson(receiveInfos);
        socket.send(json);

        return false;
    }

}
