/*
 * Stands in for com.oracle.dotprogressbarlibrary.DotProgressBar (the maker's own library, not
 * served): a view that shows a row of dots, one of them lit in turn while it is visible. Only the
 * layout constructors are used; the app shows and hides it through View.setVisibility.
 */
package com.oracle.dotprogressbarlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotProgressBar extends View {

    private static final int DOTS = 3;
    private static final long STEP_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lit;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            lit = (lit + 1) % DOTS;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public DotProgressBar(Context context) {
        this(context, null);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(step);
        postDelayed(step, STEP_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getHeight() / 4f, getWidth() / (DOTS * 4f));
        float gap = radius * 3;
        float start = getWidth() / 2f - gap * (DOTS - 1) / 2f;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == lit ? Color.rgb(0x1F, 0x5F, 0x8B) : Color.LTGRAY);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
