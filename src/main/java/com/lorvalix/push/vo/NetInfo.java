package com.lorvalix.push.vo;

import com.lorvalix.push.utils.CycleList;

/**
 * Answer of the node directory: the primary and secondary push server nodes, and the key for the
 * connect request.
 */
public class NetInfo {
    /**
     * Both lists are null until set, and the setters keep the given list itself, so later changes
     * to it show through the getters.
     */
    private CycleList<NetNodeInfo> portList;
    private CycleList<NetNodeInfo> secondaryPortList;
    private String secretKey;

    public CycleList<NetNodeInfo> getPortList() {
        return portList;
    }

    public void setPortList(CycleList<NetNodeInfo> portList) {
        this.portList = portList;
    }

    public CycleList<NetNodeInfo> getSecondaryPortList() {
        return secondaryPortList;
    }

    public void setSecondaryPortList(CycleList<NetNodeInfo> secondaryPortList) {
        this.secondaryPortList = secondaryPortList;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
