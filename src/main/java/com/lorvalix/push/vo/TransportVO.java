package com.lorvalix.push.vo;

/**
 * One frame between the app and the push server. msgType: 0 heartbeat, 2 message, 3 ack of a
 * message, 8 heartbeat level, 9 connect, 13 heartbeat level set by the server. A message of level 3
 * needs no ack; busType tells what the message is about.
 */
public class TransportVO {
    /**
     * Byte, so only -128 to 127 fit; an unset frame reads 0, which is the heartbeat type.
     */
    private byte msgType;
    private byte busType;
    /**
     * Reads 0 until set, so a frame whose level is never set is not level 3 and needs an ack.
     */
    private int level;
    private String uuid;
    private String content;

    public byte getMsgType() {
        return msgType;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    public byte getBusType() {
        return busType;
    }

    public void setBusType(byte busType) {
        this.busType = busType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
