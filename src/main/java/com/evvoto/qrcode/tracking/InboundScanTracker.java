/*
 * Tracks inbound scan counts per order row, matching rows by componentNo. The constructor copies
 * the waiting rows into items, maps their componentNos to names, and keeps finished componentNos
 * in a separate set, so getStatus can tell waiting, finished and unknown codes apart. parseCode
 * has to run before scan. It returns the componentNo and stores the second part of the code in
 * scanKey, and scan then tallies scanKey per row in QrCodeMap. Counts are changed in place on the
 * row beans, which are the same objects the caller passed in.
 */
package com.evvoto.qrcode.tracking;

import android.support.annotation.NonNull;

import com.evvoto.forpublic.constants.DefaultValues;
import com.evvoto.inbound.http.inputdetail.InputDetailProItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class InboundScanTracker implements ScanTracker {

    /**
     * Written by each parseCode call and read by the next scan. A failed parse leaves the previous
     * value in place.
     */
    private String scanKey;
    private ArrayList<InputDetailProItemBean> items;
    /**所有入库清单的编号*/
    private HashMap<String, String> nameMap;
    /**已经完成入库的编号*/
    private HashSet<String> finishedSet;


    private InboundScanTracker(ArrayList<InputDetailProItemBean> waitingItems, ArrayList<InputDetailProItemBean> finishItems) {
        items = new ArrayList<>();
        // Only the list is new; its beans are the caller's, so scannedNum changes made here show
        // on them too.
        items.addAll(waitingItems);

        nameMap = new HashMap<>();
        finishedSet = new HashSet<>();
        for (InputDetailProItemBean bean : items) {
            // Rows that share a componentNo keep only the last row's name here. Only the key set
            // is used, by getStatus.
            nameMap.put(bean.componentNo, bean.componentName);
        }

        for (InputDetailProItemBean item : finishItems) {
            finishedSet.add(item.componentNo);
        }
    }

    public static InboundScanTracker create(@NonNull ArrayList<InputDetailProItemBean> waitingItems, ArrayList<InputDetailProItemBean> finishItems) {
        return new InboundScanTracker(waitingItems, finishItems);
    }

    /**
     * Walks rows in order and raises the first matching row that still has room. With rows A(num
     * 2, scanned 2) and A(num 3, scanned 1), scanning A skips row 0 and returns {2, 3, 1}. If both
     * rows are full, it returns {-2, 3, 1} at the last match. With no match it returns {-1, 0, 0}.
     */
    @Override
    public int[] scan(String comNo) {
        int[] result = new int[3];
        int lastIndex = findLastIndex(comNo);
        for (int i = 0; i < items.size(); i++) {
            InputDetailProItemBean bean = items.get(i);
            if (bean.componentNo.equals(comNo)) {
                result[2] = i;
                if (bean.scannedNum < bean.num) {
                    bean.scannedNum++;

                    if (bean.QrCodeMap == null) {
                        // The map is sized from the row total. Each entry counts how many times
                        // one scanKey has been counted for this row.
                        bean.QrCodeMap = new HashMap<>(bean.num);
                    }
                    if (bean.QrCodeMap.containsKey(scanKey)) {
                        int count = bean.QrCodeMap.get(scanKey);
                        bean.QrCodeMap.put(scanKey, count + 1);
                    } else {
                        bean.QrCodeMap.put(scanKey, 1);
                    }

                    result[0] = bean.scannedNum;
                    result[1] = bean.num;
                    return result;
                }

                // A full row only ends the walk when it is the last matching row; earlier full
                // rows are skipped so that later duplicates can take the scan.
                if (i == lastIndex) {
                    result[0] = -2;
                    result[1] = bean.num;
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
            InputDetailProItemBean bean = items.get(index);
            if (bean.componentNo.equals(comNo)) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public int getStatus(String comNo) {
        // A key on the waiting list returns 0 even if it also appears in the finished set.
        if (nameMap.containsKey(comNo)) {
            return 0;
        } else if (finishedSet.contains(comNo)) {
            return 1;
        }
        return 2;
    }

    @Override
    public String getComponentName(String comNo) {
        for (InputDetailProItemBean bean : items) {
            if (bean.componentNo.equals(comNo)) {
                return bean.componentName;
            }
        }
        return "";
    }

    @Override
    public int getNum(String comNo) {
        for (InputDetailProItemBean bean : items) {
            if (bean.componentNo.equals(comNo)) {
                return bean.num;
            }
        }
        return 0;
    }

    @Override
    public int getScannedNum(String comNo) {
        for (InputDetailProItemBean bean : items) {
            if (bean.componentNo.equals(comNo)) {
                return bean.scannedNum;
            }
        }
        return 0;
    }

    @Override
    public String parseCode(String code) {
        String comNo = "";
        try {
            String rawStr = code;
            // String.split treats the separator as a regular expression. The first part becomes
            // the returned componentNo and the second becomes scanKey.
            String[] arr = rawStr.split(DefaultValues.emptyPlaceholder);
            // When the code has no second part, this line throws first, the outer catch swallows
            // the exception, and the method returns the empty string with scanKey unchanged.
            scanKey = arr[1];
            try {
                comNo = arr[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {}

        return comNo;
    }

    @Override
    public void setScannedNum(String comNo, Integer scannedNum, int preIndex) {
        // Only the row at preIndex is changed; comNo is not checked. An index of -1 or one past
        // the end does nothing, and the value is stored as given.
        if (preIndex >= 0 && preIndex < items.size()) {
            InputDetailProItemBean bean = items.get(preIndex);
            bean.scannedNum = scannedNum;
        }
    }

    @Override
    public ArrayList<InputDetailProItemBean> getItems() {
        // Returns a new list holding the same bean objects, so callers can't add or remove rows in
        // items.
        ArrayList<InputDetailProItemBean> list = new ArrayList<>();
        list.addAll(items);
        return list;
    }
}
