/*
 * Draws a rounded bubble with a triangle pointing down, and places itself above its target view on
 * every layout pass. Positions come from the window coordinates of the layer and the target, so
 * the two views need not share a parent; x is clamped to stay inside the layer. The padding is
 * based on an 8dp unit and leaves room for the corners, with double padding at the bottom for the
 * pointer.
 */
package com.dalnotec.tooltips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A tooltip's bubble: its text over its colour, with a pointer under it, placed just above the view
 * that it points at. A tap on it goes to its listener.
 */
public class ToolTipView extends TextView implements View.OnClickListener {

    public interface OnToolTipViewClickedListener {
        void onToolTipViewClicked(ToolTipView toolTipView);
    }

    private final ToolTip toolTip;
    private final View layer;
    private final View target;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointer = new Path();
    private final float pointerSize;
    private OnToolTipViewClickedListener listener;

    public ToolTipView(Context context, ToolTip toolTip, View layer, View target) {
        super(context);
        this.toolTip = toolTip;
        this.layer = layer;
        this.target = target;

        // 8dp in pixels; it serves as the corner radius, the pointer's half-width and height, and
        // the padding unit.
        pointerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int padding = (int) pointerSize;
        setPadding(padding, padding, padding, padding * 2);
        setText(toolTip.text);
        setTextColor(toolTip.textColor);
        paint.setColor(toolTip.color);
        // The shadow has a blur of half the unit and falls a quarter of the unit downward, in
        // half-transparent black.
        if (toolTip.shadow) paint.setShadowLayer(pointerSize / 2, 0, pointerSize / 4, Color.argb(128, 0, 0, 0));
        setOnClickListener(this);
    }

    public void setOnToolTipViewClickedListener(OnToolTipViewClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) listener.onToolTipViewClicked(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int[] layerPos = new int[2];
        int[] targetPos = new int[2];
        layer.getLocationInWindow(layerPos);
        target.getLocationInWindow(targetPos);
        // Centres the bubble over the target. For example, with the layer at 0, a target at x 100
        // that is 200 wide and a bubble 80 wide: 100 + (200 - 80) / 2 = 160.
        float x = targetPos[0] - layerPos[0] + (target.getWidth() - getWidth()) * 0.5f;
        // Puts the bubble's bottom edge, pointer tip included, on the target's top edge.
        float y = targetPos[1] - layerPos[1] - getHeight();
        // Clamps x into the layer. With a layer 400 wide and a bubble 80 wide, x 350 becomes 320,
        // and a negative x becomes 0.
        setX(Math.max(0, Math.min(x, layer.getWidth() - getWidth())));

        // Y is set only when the layout changed, so a slide already running is not reset on every
        // pass. FROM_TOP starts the bubble one height higher and slides it down over 400 ms.
        if (changed && toolTip.animationType == ToolTip.AnimationType.FROM_TOP) {
            setY(y - getHeight());
            animate().y(y).setDuration(400);
        } else if (changed) {
            setY(y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bottom pointerSize pixels are kept free for the triangle, whose tip touches the
        // view's bottom edge at its centre.
        float bottom = getHeight() - pointerSize;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), bottom), pointerSize, pointerSize, paint);
        pointer.reset();
        pointer.moveTo(getWidth() * 0.5f - pointerSize, bottom);
        pointer.lineTo(getWidth() * 0.5f, getHeight());
        pointer.lineTo(getWidth() * 0.5f + pointerSize, bottom);
        pointer.close();
        canvas.drawPath(pointer, paint);
        // The superclass draws the text last, so the text lies on top of the bubble.
        super.onDraw(canvas);
    }
}
