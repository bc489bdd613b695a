/*
 * Runner-mode listener for the Wi-Fi IDE link. It reports itself enabled and accepts every sync
 * request without prompting. Apart from a finished sync, it only logs. On a successful sync it
 * passes the id of the first synced entry, along with the context given at construction, to the
 * engine's startRunner.
 */
package com.melverio.engine;

import android.content.Context;
import android.util.Log;

import com.melverio.ide.CommandCallback;
import com.melverio.ide.WifiSyncListener;
import com.melverio.ide.command.ReceiveCommand;
import com.melverio.ide.entity.SyncEntity;

import java.util.List;

/**
 * runner 模式的 IDE 同步监听：同意同步请求，同步完成后打开同步的微应用
 */
public class IdeSyncListener implements WifiSyncListener {

    private static final String TAG = "IdeSyncListener";
    private Context mContext;

    public IdeSyncListener(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public void onConnected(ReceiveCommand command) {
        Log.i(TAG, "IDE已连接");
    }

    @Override
    public void onRequestSyncReceived(ReceiveCommand command, CommandCallback callback) {
        callback.confirm();
    }

    @Override
    public void onSyncListReceived(ReceiveCommand command, CommandCallback callback) {
        // A null list is logged as 0 files instead of throwing.
        Log.i(TAG, "同步文件列表：" + (command.getList() == null ? 0 : command.getList().size()));
    }

    @Override
    public void onSyncStart(List<SyncEntity> list) {
        Log.i(TAG, "开始同步");
    }

    @Override
    public void onOneFileSyncCompleted(int code, SyncEntity entity, int index, int total) {
        Log.i(TAG, "同步 " + index + "/" + total + " " + entity.getOutFile());
    }

    @Override
    public void onSyncCompleted(int code, List<SyncEntity> list) {
        // The runner starts only for code 0 with a non-empty list. For example, code 0 with an
        // empty list, or any non-zero code, is logged as a failure. Only the first entry's id is
        // used, even when several files were synced.
        if (code == 0 && list != null && !list.isEmpty()) {
            AcWeEngine.getInstance().startRunner(mContext, list.get(0).getId());
        } else {
            Log.e(TAG, "同步失败 " + code);
        }
    }

    @Override
    public void onLostConnect(int code, String reason, boolean remote) {
        Log.i(TAG, "IDE连接断开 " + code + " " + reason);
    }

    @Override
    public void onConnectError() {
        Log.e(TAG, "IDE连接失败");
    }
}
