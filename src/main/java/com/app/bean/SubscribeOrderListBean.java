/*
 * Carries one page of booking orders. Unlike the sales order list, the order count, current page
 * and page size are strings, while the page count is an Integer.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

public class SubscribeOrderListBean implements Serializable {
    public String listSize;
    // 总页数
    public Integer totalPage;
    // 页码
    public String curpage;
    // 每页数量
    public String pageSize;
    public List<OrderBean> orderList;

    /**
     * Non-static inner class, so each entry holds a reference to its enclosing list and is
     * serialized along with it.
     */
    public class OrderBean implements Serializable {
        public Integer Id;
        //预约购车编号
        public String bookOrderNo;
        public String subscribeDate;
        public String memberName;
        public String seriesName;
        public Integer seriesId;
        public String modelName;
        public Integer modelId;
        public Integer brandId;
        public String brandName;
        public String finalSellPrice;
        public VehicleDetailBean vehicleInfo;
        public Integer bookOrderStatus;

        public String intelligenceStatus;
    }
}
