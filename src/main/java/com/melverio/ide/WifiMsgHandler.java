/*
 * Routes each command to the processor registered for its command code, and forwards socket close
 * and error events to the listener.
 */
package com.melverio.ide;

import com.melverio.ide.command.BaseCommand;
import com.melverio.ide.processor.WifiMsgProcessor;

import java.util.HashMap;

/**
 * @description 消息处理器
 */

public class WifiMsgHandler<T extends BaseCommand> {

	HashMap<Integer, WifiMsgProcessor<T>> processors = new HashMap<Integer, WifiMsgProcessor<T>>();

	WifiSyncListener mWifiSyncListener;
	
	
	public WifiMsgHandler(WifiSyncListener wifiSyncListener){
		mWifiSyncListener = wifiSyncListener;
	}
	
	
	public boolean addProcessor(WifiMsgProcessor<T> processor){
		if(processor == null ){
			return false;
		}
		// A later processor with the same code replaces the earlier one.
		processors.put(processor.getCode(), processor);
		return true;
	}
	
	
	/**
	 * Returns false when the command or socket is null, no processor matches the code, or the
	 * listener is missing or disabled; otherwise returns the processor's result.
	 */
	public boolean handlerMsg(WifiSocket wfiSocket,T t){
		if(t == null ){
			return false;
		}
		if(wfiSocket == null){
			return false;
		}
		if(processors == null || processors.size() == 0){
			return false;
		}
		if(!processors.containsKey(t.getCommand())){
			return false;
		}
		
		WifiMsgProcessor<T> processor = processors.get(t.getCommand());
		
		if(processor == null ){
			return false;
		}
		
		if(mWifiSyncListener == null || !mWifiSyncListener.isEnable()){
			return false;
		}
		
        return processor.process(mWifiSyncListener,wfiSocket,t);
	}

	public void onClose(int code, String reason, boolean remote) {
		mWifiSyncListener.onLostConnect(code,reason,remote);

	}

	public void onError(Exception ex) {
		mWifiSyncListener.onConnectError();

	}
}
