/*
 * Draws a horizontal slider with stepCount + 1 evenly spaced ticks and reports which tick the user
 * picks. A small "A" sits over the first tick, a middle label over the second and a large "A" over
 * the last. The constructor reads attributes once through initPaints and applyAttribute, which fix
 * the paints and label widths. onSizeChanged then derives stepWidth and the tick positions from
 * the width and padding, and puts thumbX on defaultPosition. onTouchEvent moves thumbX with the
 * finger and, on release, snaps it to a tick through findPointAt and passes selectedIndex to the
 * listener; onDraw clamps thumbX and draws the thumb there.
 */
package com.chat.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import utils.DimenUtils;

import res.ColorRes;
import res.StringRes;
import res.StyleableRes;

/**
 * 自定义选择字体大小
 */
public class FontSizeView extends View {

    private final int defaultLineColor = Color.rgb(33,33,33);
    /**
     * Tick centres, rebuilt on every size change; entry i sits at padding + stepWidth * i on the
     * vertical centre, and onDraw reads entries 0, 1 and the last one.
     */
    private final List<Point> stepPoints = new ArrayList<>();
    //当前离thumbX最近的PointPosition
    private int selectedIndex;
    //线条绘制paint
    private Paint linePaint;
    //左侧文字paint
    private Paint startLabelPaint;
    //右侧文字paint
    private Paint endLabelPaint;
    //中间文字paint
    private Paint middleLabelPaint;
    private Paint thumbPaint;

    /**
     * Horizontal centre of the thumb in view pixels; it follows the raw touch x while dragging and
     * is clamped into padding..viewWidth - padding before drawing and on release.
     */
    private float thumbX;
    private float centerY;
    //开始label宽
    private float startLabelWidth;
    private float endLabelWidth;
    private float middleLabelWidth;
    /**
     * Integer pixel gap between ticks, so any remainder of the division is left unused past the
     * last tick. Example: width 1000, padding 35 and stepCount 7 give (1000 - 70) / 7 = 132, with
     * ticks at 35, 167, ... up to 959.
     */
    private int stepWidth;
    private int viewWidth,viewHeight;
    private OnValueChangeListener changeListener;

    private int defaultLineWidth;
    private int defaultPadding;
    /**
     * view中线的颜色
     */
    private int lineColor = Color.BLACK;
    private int thumbColor = Color.WHITE;
    /**
     * view中线的宽度
     */
    private int lineWidth;

    /**
     * 水平最左和最右的留白，同时也是滑块半径
     */
    private int padding;

    /**
     * 步长size
     */
    private int stepCount = 7;
    /**
     * Index into stepPoints of the tick the thumb starts on after layout.
     */
    private int defaultPosition = 1;
    private int textColor = Color.BLACK;
    /**
     * Label sizes in sp, turned into pixels only once when initPaints builds the paints.
     */
    private int startTextSize = 14;
    private int endTextSize = 28;
    private int middleTextSize = 16;

    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }


    /**
     * Returns the first point at most half a step from thumbX and records its index, so a release
     * exactly between two steps takes the lower one. When this returns null, selectedIndex keeps
     * its previous value.
     */
    private Point findPointAt(float thumbX) {
        // Scans ticks in order, so the lowest index within half a step wins.
        for (int i = 0; i < stepPoints.size(); i++) {
            Point point = stepPoints.get(i);
            if (Math.abs(point.x - thumbX) <= stepWidth / 2f) {
                selectedIndex = i;
                return point;
            }
        }
        return null;
    }

    private void initPaints(Context context, AttributeSet attrs) {
        textColor=ContextCompat.getColor(context, ColorRes.defaultText);
        // These serve as fallbacks for the TypedArray getters in applyAttribute. Because only
        // attributes present in the layout are visited, lineWidth starts at 1dp and padding stays
        // 0 unless their attributes are given.
        defaultLineWidth = DimenUtils.dp2px(2f);
        defaultPadding = DimenUtils.dp2px(35f);
        lineWidth=DimenUtils.dp2px(1f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.FontSizeView);
        // Only attributes actually set are iterated, so every other field keeps its initializer.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            applyAttribute(attr, typedArray);
        }
        // The TypedArray is released here and must not be read after this.
        typedArray.recycle();

        //----------------线
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(lineWidth);

        //----------------起始文字
        startLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startLabelPaint.setColor(textColor);
        startLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        startLabelPaint.setTextSize(DimenUtils.sp2px(startTextSize));
        // Widths are measured once so onDraw can centre each label on its tick by subtracting half
        // the width.
        startLabelWidth = startLabelPaint.measureText("A");


        //----------------end文字
        endLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        endLabelPaint.setColor(textColor);
        endLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        endLabelPaint.setTextSize(DimenUtils.sp2px(endTextSize));
        endLabelWidth = endLabelPaint.measureText("A");

        //----------------中间文字
        middleLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        middleLabelPaint.setColor(textColor);
        middleLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        middleLabelPaint.setTextSize(DimenUtils.sp2px(middleTextSize));
        middleLabelWidth = middleLabelPaint.measureText(context.getString(StringRes.middleLabelWidthText));

        //滑动实体圆形
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL);
        //阴影需要软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        // A blur radius of 2 with zero offset draws an even dark halo around the thumb circle.
        thumbPaint.setShadowLayer(2.0f, 0.0f, 0.0f, Color.rgb(33,33,33));
    }

    private void applyAttribute(int attr, TypedArray typedArray) {
        if (attr == StyleableRes.FontSizeView_lineColor) {//线颜色
            lineColor = typedArray.getColor(attr, defaultLineColor);
        }else if(attr== StyleableRes.FontSizeView_thumbColor){//滑块颜色
            thumbColor = typedArray.getColor(attr,Color.WHITE);
        } else if (attr == StyleableRes.FontSizeView_lineWidth) {//线粗细
            lineWidth = typedArray.getDimensionPixelSize(attr, defaultLineWidth);
        } else if (attr == StyleableRes.FontSizeView_padding) {//线两边空白
            padding = typedArray.getDimensionPixelSize(attr, defaultPadding);
        } else if (attr == StyleableRes.FontSizeView_stepCount) {//步长
            // stepCount is the number of gaps; onSizeChanged makes stepCount + 1 ticks, so 7 gives
            // ticks 0 through 7.
            stepCount = typedArray.getInteger(attr, 5);
        } else if (attr == StyleableRes.FontSizeView_textColor) {
            textColor = typedArray.getColor(attr, textColor);
        } else if (attr == StyleableRes.FontSizeView_startTextSize) {
            // Text sizes are read as plain integers and treated as sp in initPaints.
            startTextSize = typedArray.getInteger(attr, startTextSize);
        } else if (attr == StyleableRes.FontSizeView_middleTextSize) {
            middleTextSize = typedArray.getInteger(attr, middleTextSize);
        } else if (attr == StyleableRes.FontSizeView_endTextSize) {
            endTextSize = typedArray.getInteger(attr, endTextSize);
        } else if (attr == StyleableRes.FontSizeView_defaultPosition) {
            defaultPosition = typedArray.getInteger(attr, defaultPosition);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All three labels share a baseline 50 pixels above the vertical centre, and each is
        // centred on its tick using the width measured in initPaints.
        super.onDraw(canvas);
        //在指定坐标绘制起始文字
        canvas.drawText("A",stepPoints.get(0).x - (startLabelWidth / 2), viewHeight / 2 -50, startLabelPaint);

        //在指定坐标绘制中间文字
        canvas.drawText(getContext().getString(StringRes.middleLabelText), stepPoints.get(1).x - (middleLabelWidth / 2), viewHeight / 2 -50, middleLabelPaint);

        //绘制结束文字
        canvas.drawText("A", stepPoints.get(stepPoints.size() -1).x - (endLabelWidth / 2), viewHeight /2 - 50,endLabelPaint);

        //绘制直线
        canvas.drawLine(stepPoints.get(0).x,viewHeight /2,stepPoints.get(stepPoints.size() -1).x,viewHeight /2,linePaint);
        //绘制线上的crossing
        for (Point point : stepPoints) {
            // Each tick is a 40 pixel vertical mark centred on the line and shifted 1 pixel right,
            // the same offset the thumb circle uses.
            canvas.drawLine(point.x + 1,viewHeight /2 -20,point.x + 1,viewHeight /2 + 20,linePaint);
        }

        // Clamping keeps the whole thumb circle, whose radius is padding, inside the view even
        // while the finger drags past either end.
        if (thumbX < padding)thumbX = padding;
        if (thumbX > (viewWidth - padding)) thumbX = viewWidth - padding;

        //绘制圆形
        canvas.drawCircle(thumbX + 1, centerY, padding, thumbPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        // centerY uses integer division, so an odd height puts the line on the upper of the two
        // middle pixels.
        centerY = h / 2;
        // Spacing and positions depend on the current width, so they are recomputed on every
        // resize and replace the old list.
        stepWidth = (w - padding * 2) / stepCount;
        stepPoints.clear();
        for (int i = 0; i <= stepCount; i++) {
            stepPoints.add(new Point(padding + stepWidth * i, viewHeight / 2));
        }
        // Every resize puts the thumb back on defaultPosition, dropping any dragged or snapped
        // position.
        thumbX = stepPoints.get(defaultPosition).x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event moves the thumb to the finger; DOWN and MOVE only redraw and leave
        // clamping to onDraw.
        thumbX = event.getX();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // On release the thumb snaps to the nearest step and the listener gets its index.
                if (thumbX < padding)thumbX = padding;
                if (thumbX > (viewWidth - padding)) thumbX = viewWidth - padding;
                // With ticks 132 apart starting at 35, a release at 230 is 63 from 167, within the
                // half step of 66, so index 1 is chosen and the thumb jumps to 167. A release at
                // 101 is exactly 66 from both 35 and 167, and the scan takes index 0.
                Point point = findPointAt(thumbX);
                if (point != null) {
                    thumbX = stepPoints.get(selectedIndex).x;
                    invalidate();
                }

                //Listener
                if(this.changeListener!=null)
                    changeListener.onValueChanged(selectedIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
        }
        // Returning true claims the gesture, so the MOVE and UP events keep arriving here.
        return true;
    }

    /**
     * Only one listener is held; each call replaces the previous one, and null stops
     * notifications.
     */
    public void setChangeCallbackListener(OnValueChangeListener l) {
        this.changeListener = l;
    }

    /**
     * 值改变监听器
     */
    public interface OnValueChangeListener {
        /**
         * 改变当前value
         *
         * @param value
         */
        void onValueChanged(int value);
    }

    /**
     * 设置当前值
     *
     * @param defaultPosition
     */
    public void setDefaultPosition(int defaultPosition) {
        // Stores the index that the next onSizeChanged uses to place the thumb, and reports it to
        // the listener at once.
        this.defaultPosition = defaultPosition;
        if (this.changeListener != null) {
            this.changeListener.onValueChanged(defaultPosition);
        }
        invalidate();
    }
}
