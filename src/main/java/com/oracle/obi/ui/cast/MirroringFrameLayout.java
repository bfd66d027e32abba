/*
 * Renders the layout's children into an offscreen ARGB_8888 bitmap, draws that bitmap onto the
 * real canvas, and passes the same bitmap to a MirrorImpl such as MirrorView. While the layout is
 * attached, pre-draw and scroll callbacks invalidate it so that each frame refreshes the mirror.
 * The bitmap and its backing canvas are created only once a mirror is set and both sides are
 * positive, and they are replaced when the size changes.
 */
package com.oracle.obi.ui.cast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * FrameLayout that renders its content into a bitmap and hands that bitmap to a mirror.
 */
public class MirroringFrameLayout extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Implemented by a View to draw the mirrored image.
     */
    public interface MirrorImpl {
        void update(Bitmap image);
    }

    /**
     * Last size from onSizeChanged, kept so that onPreDraw can create the bitmap when setMirror is
     * called after sizing.
     */
    private int mW, mH;

    /**
     * Sends scroll changes through the same pre-draw logic so that scrolling also refreshes the
     * mirror.
     */
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

        @Override
        public void onScrollChanged() {
            onPreDraw();
        }
    };

    public MirroringFrameLayout(Context context) {
        this(context, null);
    }

    public MirroringFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips drawing by default; clearing the flag makes draw run so the content is
        // captured into the bitmap.
        setWillNotDraw(false);
    }

    private MirrorImpl mMirrorCallback = null;

    private Bitmap mMirrorBitmap = null;

    private Canvas mBitmapBackedCanvas = null;

    /**
     * Setting a mirror does not create the bitmap itself; onPreDraw creates it on the next frame
     * from the stored size.
     */
    public void setMirror(MirrorImpl callback) {
        mMirrorCallback = callback;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listeners are added on attach and removed on detach, so mirror updates only happen
        // while the view is in a window.
        getViewTreeObserver().addOnPreDrawListener(this);
        getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
    }

    @Override
    public void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        super.onDetachedFromWindow();
    }

    private Rect mRect = new Rect();

    @Override
    public void draw(Canvas canvas) {
        if (mMirrorCallback != null && mMirrorBitmap != null) {
            // Clears to transparent so that pixels from the previous frame do not show through
            // transparent areas of the new one.
            mMirrorBitmap.eraseColor(0);// Reset bitmap
            // The children are drawn only into the bitmap, and the screen receives that bitmap on
            // the next line.
            super.draw(mBitmapBackedCanvas);// Render current content to bitmap
            getDrawingRect(mRect);
            canvas.drawBitmap(mMirrorBitmap, null, mRect, null); // Draw the bitmap to the original canvas.
            mMirrorCallback.update(mMirrorBitmap);// Any scaling should be done by that callback.
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mW = w;
        mH = h;
        // A zero-sized bitmap cannot be created, so an empty size keeps the old bitmap.
        if (w > 0 && h > 0) initBitmap(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onPreDraw() {
        if (mMirrorCallback != null) {
            // This covers a mirror that was set after the last size change, so the bitmap is
            // created here from the stored size.
            if (mMirrorBitmap == null) {
                if (mW > 0 && mH > 0) {
                    initBitmap(mW, mH);
                    requestLayout();
                }
            } else {
                invalidate();// Will forward bitmap changes to mirror view.
            }
        }
        // Returning true lets the current draw pass go on.
        return true;
    }

    private void initBitmap(int width, int height) {
        // Does nothing without a mirror, and also when the existing bitmap already has the
        // requested size, so repeated calls with the same size keep the same bitmap.
        if (mMirrorCallback != null
                && (mMirrorBitmap == null || mMirrorBitmap.getWidth() != width || mMirrorBitmap.getHeight() != height)) {
            if (mMirrorBitmap != null) {
                mMirrorBitmap.recycle();
            }
            mMirrorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapBackedCanvas = new Canvas(mMirrorBitmap);
        }
    }
}
