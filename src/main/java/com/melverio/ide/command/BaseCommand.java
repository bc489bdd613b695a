package com.melverio.ide.command;

/**
 * websocket 消息，command 为消息码
 */
public abstract class BaseCommand {

    public abstract int getCommand();
}
