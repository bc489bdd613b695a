package com.melverio.ide;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melverio.ide.command.ReceiveCommand;
import com.google.gson.Gson;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

/**
 * @description 这个类是一个WebSocket实例，ide与手机的所有数据交互都通过这个类来进行
 */

public class WifiSocket extends WebSocketClient {

    private String port;
    private String ip;


    Context mContext;
    WifiMsgHandler mWifiMsgHandler;

    private String filePort;

    private boolean isAllSync = true;

    public  final static  String START_TYPE                = "startType";
    public  final static  String START_TYPE_APP_RUNNER     = "appRunner";
    public  final static  String START_TYPE_ASSETS         = "assets";
    public  final static  String START_TYPE_RUNNER         = "runner";
    public  final static  String RRESTARTACTION            = "RESTART_ACTION";
    public  final static  String FINISHACTION              = "FINISH_ACTION";

    public final static  String IDE_WIFI_DEBUG_HOST        = "IDE_WIFI_DEBUG_HOST";
    public final static  String IDE_WIFI_DEBUG_PORT        = "IDE_WIFI_DEBUG_PORT";


    /**
     * Both are stored before super.connect because onOpen, onMessage and the other callbacks use
     * them once the client's connection thread starts.
     */
    public void connect(final Context context, final WifiMsgHandler wfiMsgHandler) {
        this.mContext = context;
        this.mWifiMsgHandler = wfiMsgHandler;
        super.connect();
    }

    public WifiSocket(String ip, String port) throws URISyntaxException {
        super(new URI("ws://" + ip + ":" + port + "/websocket"),
                new Draft_17());
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }


    public boolean isAllSync() {
        return isAllSync;
    }

    public void setAllSync(boolean isAllSync) {
        this.isAllSync = isAllSync;
    }

    /**
     * Runs a command built on this device through the same handler as received ones; nothing is
     * written to the socket.
     */
    public void sendCommand(final ReceiveCommand command) {
        mWifiMsgHandler.handlerMsg(this, command);
    }



    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.i("ContentValues", "onOpen >>>" + handshakedata.getHttpStatusMessage());
        // Each key is committed in its own edit, so the address of the last opened connection is
        // what gets kept.
        getWifiSharedPrefs().edit().putString(IDE_WIFI_DEBUG_HOST, ip).commit();
        getWifiSharedPrefs().edit().putString(IDE_WIFI_DEBUG_PORT, port).commit();
    }


    @Override
    public void onMessage(String message) {
        Log.i("ContentValues", "onMessage >>>" + message);
        // An empty message gives a null command, which handlerMsg rejects by returning false.
        ReceiveCommand command = new Gson().fromJson(message, ReceiveCommand.class);
        mWifiMsgHandler.handlerMsg(this, command);

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        mWifiMsgHandler.onClose(code, reason, remote);
    }

    @Override
    public void onError(Exception ex) {
        mWifiMsgHandler.onError(ex);
    }


    public String getFilePort() {
        return filePort;
    }

    public void setFilePort(String filePort) {
        this.filePort = filePort;
    }

    public void resetWifiMsgHandler(WifiMsgHandler wifiMsgHandler) {
        this.mWifiMsgHandler = wifiMsgHandler;
    }

    public SharedPreferences getWifiSharedPrefs() {
        return mContext.getSharedPreferences("we_shared", Context.MODE_PRIVATE);
    }

}
