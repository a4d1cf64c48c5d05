package com.ixberel.ocr.activity;

/**
 * @功能描述 OCR模块静态参数变量
 */
public class OcrConstants {

    /**
     * OCR 使用的 token证书
     */
    public static String token = "YOUR_OCR_TOKEN";

}
