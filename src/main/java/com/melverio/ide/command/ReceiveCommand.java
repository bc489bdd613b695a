/*
 * Plain holder for one message exchanged with the IDE: a numeric command code that getCommand
 * returns as BaseCommand requires, an appid, updateAll and timestamp kept as strings, a string
 * list and a msg. Fields are only stored and returned, with no parsing or checks on their values.
 */
package com.melverio.ide.command;

import java.util.List;

/**
 * IDE 与手机之间的 JSON 消息
 */
public class ReceiveCommand extends BaseCommand {

    private int command;
    private String appid;
    private String updateAll;
    private String timestamp;
    private List<String> list;
    private String msg;

    @Override
    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getUpdateAll() {
        return updateAll;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<String> getList() {
        return list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
