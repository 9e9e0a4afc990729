/*
 * Immutable message object carrying a single string, set once in the constructor.
 */
package com.wn.wdlcd.util.bean;

/**
 * EventBus 字符串消息
 */
public class StringEvent {
    private String msg;

    public StringEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
