/*
 * Data holder for one scanning frame: its width and height, top-left corner, colour, type, name,
 * an ocrId string, and the size, colour and position of its label text; TemplateUtil fills it from
 * template XML and writes it back.
 */
package com.kernal.smartvisionocr.model;

public class ScanningFrame {

    public String ocrId = "";                  //扫描框对应的识别类型
    public float width;                   //扫描框的宽度
    public float height;                  //扫描框的高度
    public String color;                  //扫描框的颜色
    public float leftPointX;             //扫描框左上角的X坐标
    public float leftPointY;             //扫描框左上角的Y坐标
    public String type;                   //扫描框的类型
    public String name;                   //扫描框的名称
    public String nameTextSize;           //扫描框文本显示的大小
    public String nameTextColor;          //扫描框文本显示的颜色
    public float namePositionX;          //扫描框文本显示的X坐标
    public float namePositionY;          //扫描框文本显示的Y坐标


}
