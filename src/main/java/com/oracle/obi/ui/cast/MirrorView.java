/*
 * Shows a bitmap that is handed in through update, scaled to fit inside the view with its aspect
 * ratio kept and centred. Each update keeps the reference it is given and invalidates the view, so
 * onDraw works from whatever bitmap was passed last.
 */
package com.oracle.obi.ui.cast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MirrorView extends View implements MirroringFrameLayout.MirrorImpl {

    /**
     * Last bitmap passed to update; it stays null until the first update, and nothing is drawn
     * until then.
     */
    private Bitmap mMirrorBitmap;

    /**
     * Reused for every frame so that onDraw allocates no new Rect.
     */
    private Rect mRect = new Rect();

    public MirrorView(Context context) {
        super(context);
    }

    public MirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MirrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void update(Bitmap bmp) {
        mMirrorBitmap = bmp;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMirrorBitmap != null) {
            getDrawingRect(mRect);
            // Overwrites the full drawing rect with the centred, scaled target area, so the bitmap
            // is stretched into that area and not into the whole view.
            getCenter(mRect.width(), mRect.height(), mMirrorBitmap.getWidth(), mMirrorBitmap.getHeight(), mRect);
            // The layout that supplies the bitmap recycles its old one when its size changes, so a
            // stale reference may point to a recycled bitmap that must not be drawn.
            if (!mMirrorBitmap.isRecycled()) {
                canvas.drawBitmap(mMirrorBitmap, null, mRect, null);
            }
        }
    }

    /**
     * Takes the smaller of the two axis ratios so the content fits on both axes. For example, a
     * 200x100 container and 100x100 content give scale 1, target 100x100, left 50 and top 0, so
     * out becomes (50,0,150,100).
     */
    private void getCenter(int containerWidth, int containerHeight, int contentWidth, int contentHeight, Rect out) {
        double scale = Math.min(containerWidth / (double) contentWidth, containerHeight
                / (double) contentHeight);
        int targetHeight = (int) (contentHeight * scale);
        int targetWidth = (int) (contentWidth * scale);
        // The shift right by one halves the spare space, which splits the margin evenly on both
        // sides.
        int left = (containerWidth - targetWidth) >> 1;
        int top = (containerHeight - targetHeight) >> 1;
        out.set(left, top, left + targetWidth, top + targetHeight);
    }

}
