/*
 * Sizes itself to sizePx, which is 40dp unless setSize changes it, and fills the largest centred
 * circle. showAvatar picks the colour and redraws.
 */
package com.chat.base.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import utils.DimenUtils;

/**
 * A channel's avatar. No image is loaded: it draws a solid circle whose colour is taken from the
 * channel id and type, so different channels are told apart.
 */
public class AvatarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int sizePx = DimenUtils.dp2px(40f);

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setSize(float dp) {
        sizePx = DimenUtils.dp2px(dp);
        requestLayout();
    }

    public void showAvatar(String channelId, byte channelType) {
        // String.valueOf turns a null id into text, and the type byte is appended as a number; for
        // example, a hash of -725 gives hue 5.
        float hue = Math.abs((String.valueOf(channelId) + channelType).hashCode()) % 360;
        paint.setColor(Color.HSVToColor(new float[]{hue, 0.5f, 0.8f}));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps sizePx unless the parent's spec is exact or caps it lower.
        setMeasuredDimension(resolveSize(sizePx, widthMeasureSpec), resolveSize(sizePx, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the smaller side, so a non-square view still shows a whole circle.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
