/*
 * Tracks outbound scan counts per order row, keying rows by each bean's qrcode value rather than a
 * component number. The constructor builds the same three structures as the inbound tracker: a
 * copied row list, a key-to-name map of waiting rows, and a set of finished keys. scan raises the
 * first matching row with room and records nothing else per scan. parseCode returns the second
 * part of the split code, or the whole code when there is no second part, so the same key must
 * appear in each bean's qrcode for a match.
 */
package com.evvoto.qrcode.tracking;

import android.support.annotation.NonNull;

import com.evvoto.forpublic.constants.DefaultValues;
import com.evvoto.outbound.http.outputdetail.OutputDetailProItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class OutboundScanTracker implements ScanTracker {
    private ArrayList<OutputDetailProItemBean> items;
    private HashMap<String, String> nameMap;//所有的出库
    private HashSet<String> finishedSet;//已经完成的出库


    private OutboundScanTracker(ArrayList<OutputDetailProItemBean> waitingItems, ArrayList<OutputDetailProItemBean> finishItems) {
        items = new ArrayList<>();
        // The list is copied but the beans are shared, so scannedNum updates reach the objects the
        // caller passed in.
        items.addAll(waitingItems);

        nameMap = new HashMap<>();
        finishedSet = new HashSet<>();

        for (OutputDetailProItemBean item : items) {
            // With duplicate qrcode values the last row's name wins; getStatus only looks at the
            // keys.
            nameMap.put(item.qrcode, item.componentName);
        }

        for (OutputDetailProItemBean item : finishItems) {
            finishedSet.add(item.qrcode);
        }

    }

    public static OutboundScanTracker create(@NonNull ArrayList<OutputDetailProItemBean> waitingItems, ArrayList<OutputDetailProItemBean> finishItems) {
        return new OutboundScanTracker(waitingItems, finishItems);
    }


    @Override
    public int[] scan(String comNo) {
        int[] result = new int[3];

        int lastIndex = findLastIndex(comNo);
        for (int i = 0; i < items.size(); i++) {
            OutputDetailProItemBean detailItem = items.get(i);
            if (detailItem.qrcode.equals(comNo)) {
                result[2] = i;
                if (detailItem.scannedNum < detailItem.num) {
                    detailItem.scannedNum++;

                    result[0] = detailItem.scannedNum;
                    result[1] = detailItem.num;
                    return result;
                }

                //如果已经是最后一条，且已经达到最高额度
                if (i == lastIndex) {
                    result[0] = -2;
                    result[1] = detailItem.num;
                    return result;
                }

            }
        }

        result[0] = -1;
        return result;
    }

    /**
     * 查找最后一条扫描元素的索引位置
     */
    public int findLastIndex(String comNo) {
        for (int index = items.size() - 1; index >= 0; --index) {
            OutputDetailProItemBean bean = items.get(index);
            if (bean.qrcode.equals(comNo)) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public int getStatus(String comNo) {
        // A key on the waiting list returns 0 even if it is also in the finished set; 2 means it
        // is in neither.
        if (nameMap.containsKey(comNo)) {
            return 0;
        } else if (finishedSet.contains(comNo)) {
            return 1;
        }
        return 2;
    }

    @Override
    public String getComponentName(String comNo) {
        // Lookups return the first matching row's value, or "" / 0 when no row has this key.
        for (OutputDetailProItemBean bean : items) {
            if (bean.qrcode.equals(comNo)) {
                return bean.componentName;
            }
        }
        return "";
    }

    @Override
    public int getNum(String comNo) {
        for (OutputDetailProItemBean bean : items) {
            if (bean.qrcode.equals(comNo)) {
                return bean.num;
            }
        }
        return 0;
    }

    @Override
    public int getScannedNum(String comNo) {
        for (OutputDetailProItemBean bean : items) {
            if (bean.qrcode.equals(comNo)) {
                return bean.scannedNum;
            }
        }
        return 0;
    }

    @Override
    public String parseCode(String code) {
        try {
            // The split uses a regular expression. If there is no second part, or the code is
            // null, the exception is swallowed and the input is returned unchanged.
            code = code.split(DefaultValues.emptyPlaceholder)[1];
        } catch (Exception e) {}

        return code;
    }

    @Override
    public void setScannedNum(String comNo, Integer scannedNum, int preIndex) {
        // The row is picked only by preIndex; out-of-range indexes, such as -1, are ignored, and
        // the count is stored without comparing it to num.
        if (preIndex >= 0 && preIndex < items.size()) {
            OutputDetailProItemBean bean = items.get(preIndex);
            bean.scannedNum = scannedNum;
        }
    }

    @Override
    public ArrayList<OutputDetailProItemBean> getItems() {
        // A new list holding the same beans, which ScannerActivity sends back as its result.
        ArrayList<OutputDetailProItemBean> list = new ArrayList<>();
        list.addAll(items);
        return list;
    }
}
