/*
 * Carries one page of vehicle list results with paging and total counts. Unlike the other beans,
 * its fields are private and are reached only through the getters and setters below.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆列表
 */
public class VehicleListBean implements Serializable {

    /**
     * Primitive ints, so each count reads 0 until its setter runs.
     */
    private int curpage;
    private int listSize;
    private int pageSize;
    private int totalPage;
    private int totalVehicle;
    private int totalVehicleType;
    /**
     * Null until setVehicleList is called, and the setter stores the caller's list without copying
     * it.
     */
    private List<VehicleListItem> vehicleList;

    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalVehicle(int totalVehicle) {
        this.totalVehicle = totalVehicle;
    }

    public void setTotalVehicleType(int totalVehicleType) {
        this.totalVehicleType = totalVehicleType;
    }

    public void setVehicleList(List<VehicleListItem> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public int getCurpage() {
        return curpage;
    }

    public int getListSize() {
        return listSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalVehicle() {
        return totalVehicle;
    }

    public int getTotalVehicleType() {
        return totalVehicleType;
    }

    /**
     * Returns the stored list itself, so callers can change its contents in place.
     */
    public List<VehicleListItem> getVehicleList() {
        return vehicleList;
    }
}
