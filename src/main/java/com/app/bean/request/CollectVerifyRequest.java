package com.app.bean.request;

import java.io.Serializable;

public class CollectVerifyRequest implements Serializable
{
    public String reservedPhone;//预留手机号
    public String cardholder;//持卡人
    public String bankNo;//银行卡号
    public String identityNo;//身份证号码
    /**
     * The field note defines only 1 as ID card.
     */
    public Integer identityType;//1-身份证
    public String saleNo;//订金单号
    public Long saleId;//订金单id
    public Integer bankId;//银行id
    public Integer productLine;
    /**
     * Boxed like the other IDs here, so any unset field stays null.
     */
    public Integer deptId;/**门店id**/

}
