/*
 * Process-wide singleton holding two registries keyed by push type string: one maps a type to its
 * push listener, the other to its message-click listener. Each type keeps at most one listener per
 * registry.
 */
package com.pelnetro.common.module.message;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 消息监听管理类
 */

public class MessageListenerManager {

    private MessageListenerManager(){

    }
    public static final MessageListenerManager instance = new MessageListenerManager();

    public static MessageListenerManager getInstance(){
        return instance;
    }

    private Map<String,OnPushListener> onPushListenerMap = new HashMap<>();

    /**
     * Registering a type that already has a listener replaces the old one.
     */
    public void setOnPushListener(String pushBeanType,OnPushListener onPushListener){
        onPushListenerMap.put(pushBeanType,onPushListener);
    }

    public void removeOnPushListener(String pushBeanType){
        onPushListenerMap.remove(pushBeanType);
    }

    /**
     * Returns null when no listener is registered for the given key.
     */
    public OnPushListener getOnPushListener(String action){
        return onPushListenerMap.get(action);
    }

    private Map<String,OnMessageClickListener> onMessageClickListenerHashMap = new HashMap<>();

    public void setOnMessageClickListener(String pushBeanType,OnMessageClickListener onMessageClickListener){
        onMessageClickListenerHashMap.put(pushBeanType,onMessageClickListener);
    }

    public void removeOnMessageClickListener(String pushBeanType){
        onMessageClickListenerHashMap.remove(pushBeanType);
    }

    public OnMessageClickListener getOnMessageClickListener(String action){
        return onMessageClickListenerHashMap.get(action);
    }
}
