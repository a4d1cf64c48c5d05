package com.evvoto.qrcode.tracking;

import java.util.ArrayList;

/**
 * 描述扫描追踪器，被扫描进去的对象。
 * 接口上统一了入库和出库对于扫描结果处理的逻辑
 */
public interface ScanTracker {

    /**
     * 解析二维码
     */
    String parseCode(String code);

    /**
     * 设置扫描的数目
     */
    void setScannedNum(String comNo, Integer scannedNum, int preIndex);

    /**
     *
     * @param comNo 改变单元的编号
     * @return array[3] 0:扫描个数(-1:未找到；-2:已达到最大数量)；1:总个数；2:有效扫描的索引位置
     */
    int[] scan(String comNo);

    /**
     *
     * @param comNo 改变单元的编号
     * @return 获取编号的状态
     */
    int getStatus(String comNo);

    /**
     *
     * @param comNo 改变单元的编号
     * @return string 单元名称
     */
    String getComponentName(String comNo);

    /**
     *
     * @param comNo 单元的编号
     * @return 所需的总数量
     */
    int getNum(String comNo);

    /**
     *
     * @param comNo 单元的编号
     * @return 当前已经扫描的数量
     */
    int getScannedNum(String comNo);

    /**
     *
     * @return 返回结果列表
     */
    ArrayList getItems();

}
