/*
 * Stands in for com.appyvet.rangebar.RangeBar as the app calls it (not served; the app's listener
 * signatures and lowest/highest values are its own): a bar of ticks tickStart..tickEnd spread over
 * lowestValue..highestValue, with a right pin, and a left pin too while the range is enabled.
 * Dragging a pin reports to the moving listener, letting it go to the change listener.
 */
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                String leftPinValue, String rightPinValue, double leftPinValueDouble, double rightPinValueDouble);
    }

    public interface OnRangeBarMovingListener {
        void onRangeMoving(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                String leftPinText, String rightPinText, double leftPinValue, double rightPinValue);
    }

    private float tickStart = 0f;
    private float tickEnd = 5f;
    private double lowestValue = 0.0;
    private double highestValue = 5.0;
    private boolean rangeBarEnabled = true;
    private int leftIndex = 0;
    private int rightIndex = 5;
    private boolean draggingLeft;
    private OnRangeBarChangeListener changeListener;
    private OnRangeBarMovingListener movingListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs and defStyleAttr go only to View, so no XML attribute can set the ticks, colours or
     * range mode here; the library's RangeBar reads its own styled attributes in this constructor.
     */
    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getTickStart() {
        return tickStart;
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        clampPins();
    }

    public float getTickEnd() {
        return tickEnd;
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        clampPins();
    }

    public double getLowestValue() {
        return lowestValue;
    }

    public void setLowestValue(double lowestValue) {
        this.lowestValue = lowestValue;
    }

    public double getHighestValue() {
        return highestValue;
    }

    public void setHighestValue(double highestValue) {
        this.highestValue = highestValue;
    }

    public void setRangeBarEnabled(boolean enabled) {
        rangeBarEnabled = enabled;
        if (!enabled) leftIndex = 0;
        invalidate();
    }

    /** Places the pins at the ticks nearest to the two values (lowestValue..highestValue). */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        leftIndex = rangeBarEnabled ? indexOf(leftPinValue) : 0;
        rightIndex = indexOf(rightPinValue);
        clampPins();
        notifyChange();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeBarMovingListener(OnRangeBarMovingListener listener) {
        movingListener = listener;
    }

    /**
     * Ticks here are always one unit apart, so tickStart 0 and tickEnd 5 give pin indices 0 to 5.
     * The library also takes a tick interval, which this stub has no way to set.
     */
    private int tickCount() {
        return Math.max(1, Math.round(tickEnd - tickStart));
    }

    private int indexOf(double value) {
        double span = highestValue - lowestValue;
        if (span == 0) return 0;
        return (int) Math.round((value - lowestValue) / span * tickCount());
    }

    private double valueOf(int index) {
        return lowestValue + (highestValue - lowestValue) * index / tickCount();
    }

    private void clampPins() {
        rightIndex = Math.max(0, Math.min(tickCount(), rightIndex));
        leftIndex = Math.max(0, Math.min(rightIndex, leftIndex));
        invalidate();
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.onRangeChangeListener(this, leftIndex, rightIndex, String.valueOf(valueOf(leftIndex)),
                    String.valueOf(valueOf(rightIndex)), valueOf(leftIndex), valueOf(rightIndex));
        }
    }

    private float xOf(int index) {
        float pad = getHeight() / 2f;
        return pad + (getWidth() - 2 * pad) * index / tickCount();
    }

    /**
     * Only a grey track, a coloured span and plain circles are drawn, with fixed colours and no
     * tick marks or value labels, whereas the library draws material-style pins that show their
     * values.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(4f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf(tickCount()), y, paint);
        paint.setColor(Color.rgb(0x1F, 0x5F, 0x8B));
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        float radius = getHeight() / 4f;
        if (rangeBarEnabled) canvas.drawCircle(xOf(leftIndex), y, radius, paint);
        canvas.drawCircle(xOf(rightIndex), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) return false;
        float pad = getHeight() / 2f;
        int index = Math.round((event.getX() - pad) / Math.max(1f, getWidth() - 2 * pad) * tickCount());
        index = Math.max(0, Math.min(tickCount(), index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = rangeBarEnabled && Math.abs(index - leftIndex) < Math.abs(index - rightIndex);
                // fall through: the pin jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) leftIndex = Math.min(index, rightIndex); else rightIndex = Math.max(index, leftIndex);
                invalidate();
                if (movingListener != null) {
                    movingListener.onRangeMoving(this, leftIndex, rightIndex, String.valueOf(valueOf(leftIndex)),
                            String.valueOf(valueOf(rightIndex)), valueOf(leftIndex), valueOf(rightIndex));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyChange();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
