/*
 * Handles a sync request (code 1) by passing it to the listener together with a callback. On
 * confirm, the same command object becomes a code-2 command that carries the last saved sync
 * timestamp, and it is sent back to the peer.
 */
package com.melverio.ide.processor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melverio.ide.CommandCallback;
import com.melverio.ide.WifiSocket;
import com.melverio.ide.WifiSyncListener;
import com.melverio.ide.command.ReceiveCommand;

public class ProcessorUpdate extends WifiMsgProcessor<ReceiveCommand> {

    public static final int CODE = 1;
    public static final int SEND_CODE = 2;
    public static final String SYNC_TYPE_ALL = "1";

    Context mContext;

    public ProcessorUpdate(Context context){
        mContext = context;
    }

    @Override
    public int getCode() {
        return CODE;
    }

    @Override
    protected boolean exec(WifiSyncListener listener, WifiSocket socket,ReceiveCommand receiveInfos) {

        if (receiveInfos == null) {
            return false;
        }

        if (receiveInfos.getCommand() != getCode()) {
            return false;
        }

        if(mWifiSocket == null){
            return false;
        }

        // P1 监听初始化结束
        if (listener != null) {
            // Without a listener nothing is sent back, yet the method still returns true.
            listener.onRequestSyncReceived(receiveInfos,new UpdateCommandCallback(socket,receiveInfos));
        }

        return true;
    }

    class UpdateCommandCallback implements CommandCallback {

        ReceiveCommand receiveCommand;
        WifiSocket webSocketClient;

        public UpdateCommandCallback(WifiSocket client,ReceiveCommand r){
            receiveCommand = r;
            webSocketClient = client;
        }

        @Override
        public void confirm() {
            // P3 获取websocket，标签，时间戳， 组装websocket信息，给PC同步列表
            SharedPreferences sp = mContext.getSharedPreferences("wifi_sync" +receiveCommand.getAppid(), Context.MODE_PRIVATE);

            // Reads the same file name and key that ProcessorSync writes: "0" when no sync has
            // finished for this app, and forced to "0" below when updateAll is "1".
            String timestamp = sp.getString("timestamp","0");
            if (SYNC_TYPE_ALL.equals(receiveCommand.getUpdateAll())) {
                timestamp = "0";
            }

            Log.e("UpdateCommandCallback","receiveCommand.getUpdateAll() : " + receiveCommand.getUpdateAll() + " , timestamp : " + timestamp);

            receiveCommand.setTimestamp(timestamp);
            receiveCommand.setCommand(SEND_CODE);
            // Cleared before sending, so ProcessorSync.syncFiles does not empty the app directory
            // unless something sets the flag again.
            webSocketClient.setAllSync(false);
            webSocketClient.sendCommand(receiveCommand);
        }

        @Override
        public void deny() {

        }
    }


    public interface SyncListenr {
        void onSyncCompleted();
    }
}
