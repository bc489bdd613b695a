/*
 * Answers a keep-alive command (code 4) by serializing the received command with Gson and sending
 * it back over the same socket.
 */
package com.melverio.ide.processor;

import com.melverio.ide.WifiSocket;
import com.melverio.ide.WifiSyncListener;
import com.melverio.ide.command.ReceiveCommand;
import com.google.gson.Gson;

import org.java_websocket.client.WebSocketClient;

public class ProcessorKeepAlive extends WifiMsgProcessor<ReceiveCommand> {

    public static final int CODE = 4;

    /**
     * Holds the socket of the last answered keep-alive; a WifiSocket is assigned to it, so
     * WifiSocket is a WebSocketClient subtype.
     */
    WebSocketClient mWebSocketClient;

    @Override
    public int getCode() {
        return CODE;
    }

    @Override
    protected boolean exec(WifiSyncListener listener,WifiSocket socket,ReceiveCommand receiveInfos) {
        if (receiveInfos == null) {
            return false;
        }

        if (receiveInfos == null || receiveInfos.getCommand() != getCode()) {
            return false;
        }

        mWebSocketClient = socket;
        if(mWebSocketClient == null){
            return false;
        }

        Gson gson = new Gson();
        String json = gson.toJson(receiveInfos);
        mWebSocketClient.send(json);

        return true;
    }

}
