/*
 * Draws the OCR scan overlay for one template: a prompt line, a translucent mask around the scan
 * frame and the frame's colored border. The constructor picks the template's frame list. Each
 * onDraw reads the frame at the static currentIndex, turns its fractional position and size into
 * pixels from the canvas size, and paints text, mask and border in that order with one shared
 * Paint. Each pass ends by scheduling another invalidate, so the overlay redraws in a loop.
 */
package com.ixberel.ocr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.kernal.smartvisionocr.model.ScanningFrame;
import com.kernal.smartvisionocr.utils.TemplateConfig;
import com.ixberel.ocr.OcrResources;

import java.util.List;

/**
 * @功能 OCR扫描框的视图叠加层，绘制提示文字、四周遮罩和扫描框边线。
 */
public final class OcrResultOverlayView extends View {

    private static final int[] alphaLevels = {0, 64};

    public TemplateConfig result;

    /**
     * Static, so one index is shared by every overlay instance; a change takes effect on the next
     * redraw. It must be a valid index into items.
     */
    public static int currentIndex = 0;
    public List<ScanningFrame> items;

    private Paint paint;
    private Rect focusRect;
    private int viewWidth;
    private int viewHeight;
    private float textScale = 1.0f;
    private boolean visible = true;
    private Context context;
    private Bitmap icon;
    private int scrollOffset;

    /**
     * 初始化构造函数
     *
     * @param context
     * @param result         扫描配置，按模板提供扫描框列表
     * @param targetTemplate 识别的目标模板
     */
    public OcrResultOverlayView(Context context, TemplateConfig result, String targetTemplate) {
        super(context);
        this.result = result;
        this.paint = new Paint();
        this.items = result.scanningFrames.get(targetTemplate);
        this.context = context;
        this.scrollOffset = 0;
        this.textScale = 1;
        this.visible = true;
        this.icon = BitmapFactory.decodeResource(getResources(), (OcrResources.DrawableRes.scanIcon));
    }

    /**
     * @param canvas Canvas
     * @功能 扫描框叠加层的绘制逻辑。
     */
    @Override
    public void onDraw(Canvas canvas) {
        this.viewWidth = canvas.getWidth(); // 获取画布的宽度
        this.viewHeight = canvas.getHeight();// 获取画布的高度

        // 提示文字的色值
        String textColorA = items.get(currentIndex).nameTextColor.split("_")[0];
        String textColorR = items.get(currentIndex).nameTextColor.split("_")[1];
        String textColorG = items.get(currentIndex).nameTextColor.split("_")[2];
        String textColorB = items.get(currentIndex).nameTextColor.split("_")[3];
        // Colors are four underscore-separated integers in A_R_G_B order, e.g. 255_0_0_0 is opaque
        // black. A non-numeric part makes Integer.valueOf throw, and fewer than four parts throws
        // an index exception.
        this.paint.setColor(Color.argb(Integer.valueOf(textColorA), Integer.valueOf(textColorR), Integer.valueOf(textColorG), Integer.valueOf(textColorB)));
        this.paint.setTextSize(Float.valueOf(items.get(currentIndex).nameTextSize)); // 文字字体的大小

        /**
         * 计算扫描框矩形，未配置左上角坐标时使用默认位置。
         */
        if ((items.get(currentIndex).leftPointX == 0) && (items.get(currentIndex).leftPointY == 0)) {
            // 扫描框左上角X、Y坐标
            int left = (int) (this.viewWidth * 0.1);
            // This is the default frame used when no top-left corner is configured: the left edge
            // is at 10% of the width and the top at 40% of the height, with width and height still
            // taken as fractions of the view. E.g. on a 1000x2000 canvas with width 0.8 and height
            // 0.2, the rect is (100, 800, 900, 1200).
            int top = (int) (this.viewHeight * (0.4));

            // 扫描框右下角X、Y坐标
            int right = (int) ((items.get(currentIndex).width + 0.1) * viewWidth);
            int bottom = (int) (this.viewHeight * (items.get(currentIndex).height + 0.4));

            this.focusRect = new Rect(left, top, right, bottom); // 生成扫描框矩形对象
        } else {
            // Configured frame: all four values are fractions of the canvas, so leftPointX 0.05
            // with width 0.9 on a 1000-px canvas gives left 50 and right 950.
            int left = (int) (items.get(currentIndex).leftPointX * this.viewWidth);
            int top = (int) (items.get(currentIndex).leftPointY * this.viewHeight);
            int right = (int) ((items.get(currentIndex).leftPointX + items.get(currentIndex).width) * this.viewWidth);
            int bottom = (int) ((items.get(currentIndex).leftPointY + items.get(currentIndex).height) * this.viewHeight);
            this.focusRect = new Rect(left, top, right, bottom); // 生成扫描框矩形对象
        }

        /**
         * 绘制提示文本
         */
        Paint paint0 = new Paint();
        // The prompt is the localized prefix plus the frame name. Its width is measured with a
        // fresh Paint at the default text size, and its baseline is namePositionY times the view
        // height.
        String text = this.context.getString(OcrResources.StringRes.scanPromptPrefix) + this.items.get(currentIndex).name + " ";
        float textWidth = paint0.measureText(text);
        canvas.drawText(text, (float) (this.viewWidth / 2 - (textWidth * 1.5)), this.items.get(currentIndex).namePositionY * this.viewHeight, this.paint);

        /**
         * 当FocusRect不为空时
         */
        if (focusRect != null) {

            // 扫描框四周的半透明遮罩
            this.paint.setColor(Color.argb(48, 0, 0, 0));
            // 填充上半边矩形区域
            canvas.drawRect(0, 0, this.viewWidth, focusRect.top, this.paint);
            // 填充左半边的矩形区域
            canvas.drawRect(0, focusRect.top, focusRect.left, focusRect.bottom + 1, this.paint);
            // 填充右半边的矩形区域
            canvas.drawRect(focusRect.right + 1, focusRect.top, this.viewWidth, focusRect.bottom + 1, this.paint);
            // 填充下半边的矩形区域
            canvas.drawRect(0, focusRect.bottom + 1, this.viewWidth, this.viewHeight, this.paint);

            String strokeColor = items.get(currentIndex).color;
            String strokeColorA = strokeColor.split("_")[0];
            String strokeColorR = strokeColor.split("_")[1];
            String strokeColorG = strokeColor.split("_")[2];
            String strokeColorB = strokeColor.split("_")[3];
            // Each border bar is 4 px thick and inset 2 px from the frame's left and right edges.
            // The side bars run down to bottom + 4 so they meet the bottom bar, which lies just
            // below focusRect.bottom.
            this.paint.setColor(Color.argb(Integer.valueOf(strokeColorA), Integer.valueOf(strokeColorR), Integer.valueOf(strokeColorG), Integer.valueOf(strokeColorB)));
            // 绘制焦点矩形视图的边框线的顶部横线
            canvas.drawRect(focusRect.left + 4 - 2, focusRect.top, focusRect.right - 4 + 2, focusRect.top + 4, this.paint);
            // 绘制焦点矩形视图边框线的左竖线
            canvas.drawRect(focusRect.left + 4 - 2, focusRect.top, focusRect.left + 4 + 2, focusRect.bottom + 4, this.paint);
            // 绘制焦点矩形视图边框线的右竖线
            canvas.drawRect(focusRect.right - 4 - 2, focusRect.top, focusRect.right - 4 + 2, focusRect.bottom + 4, this.paint);
            // 绘制焦点矩形视图边框线的底部横线
            canvas.drawRect(focusRect.left + 4 - 2, focusRect.bottom, focusRect.right - 4 + 2, focusRect.bottom + 4, this.paint);

            // 延迟绘制重画。
            this.redrawDelayed();
        }
    }

    /**
     * 延迟绘制重画
     */
    public void redrawDelayed() {
        // Invalidates only the left 80% of the view after 25 ms; since onDraw calls this on every
        // pass, drawing and scheduling repeat.
        postInvalidateDelayed(25, 0, 0, (int) (viewWidth * 0.8), viewHeight);
    }
}
