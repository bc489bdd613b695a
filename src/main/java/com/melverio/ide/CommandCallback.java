package com.melverio.ide;

/**
 * 对 IDE 请求的答复
 */
public interface CommandCallback {

    void confirm();

    void deny();
}
