/*
 * Groups a workstation summary into three nested holders for customer, task and order counts, each
 * created with the outer bean, plus a top-level deposit-order count.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkStationBean implements Serializable
{

    /**
     * The nested classes are non-static inner classes, so each instance keeps a reference to its
     * enclosing bean, and serializing one also serializes that bean.
     */
    public MyCustomerCount myCustomerCount = new MyCustomerCount();
    public MyTask myTask = new MyTask();
    public MyOrder myOrder = new MyOrder();
    /**
     * Separate from myOrder.currentOrderNum; setting one does not update the other.
     */
    public Integer currentOrderNum;/**订金单**/

    public class MyCustomerCount implements Serializable{

        public String totalNum;/**所有客户**/
        public String newCustomerNum;/**新客户**/
        public String storeCustomerNum;/**到店客户**/
        public List<Customer> myCustomer = new ArrayList<>();
    }

    public class MyTask implements Serializable{

        public Integer telephonInverviews;/**电话回访**/
        public Integer lookCarNum;/**等待看车**/
        public Integer totalNum;/**统计条数**/
    }

    public class MyOrder implements Serializable{

        public Integer orderNum;/**订单**/
        public Integer salesOrderNum;/**销售单**/
        public Integer subOrderNum;/**认购单**/
        public Integer currentOrderNum;/**订金单**/
    }
}
