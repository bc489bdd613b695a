/*
 * Callbacks for one IDE sync session: connection, the sync request and file list, sync start,
 * progress per file as index of total, completion with a code, and loss of connection or error.
 * Both request callbacks hand the listener a CommandCallback to answer with confirm or deny.
 */
package com.melverio.ide;

import com.melverio.ide.command.ReceiveCommand;
import com.melverio.ide.entity.SyncEntity;

import java.util.List;

/**
 * IDE 同步过程的监听
 */
public interface WifiSyncListener {

    boolean isEnable();

    void onConnected(ReceiveCommand command);

    void onRequestSyncReceived(ReceiveCommand command, CommandCallback callback);

    void onSyncListReceived(ReceiveCommand command, CommandCallback callback);

    void onSyncStart(List<SyncEntity> list);

    void onOneFileSyncCompleted(int code, SyncEntity entity, int index, int total);

    void onSyncCompleted(int code, List<SyncEntity> list);

    void onLostConnect(int code, String reason, boolean remote);

    void onConnectError();
}
