package com.lorvalix.push.vo;

/**
 * One push server node (host and TCP port).
 */
public class NetNodeInfo {
    private String ip;
    /**
     * Stored as given with no range check; reads 0 until set.
     */
    private int port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
