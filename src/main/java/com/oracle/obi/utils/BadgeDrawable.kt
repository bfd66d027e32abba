package com.oracle.obi.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.oracle.obi.R

class BadgeDrawable(
    context: Context
) : Drawable() {
    private val mTextPaint: Paint
    private val mBadgePaint: Paint
    private val mBadgePaint1: Paint
    private val mTxtRect = Rect()
    private var mCount = ""
    private var mWillDraw = false
    override fun draw(canvas: Canvas) {
        if (!mWillDraw) {
            return
        }
        val bounds = bounds
        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top

        // Position the badge in the top-right quadrant of the icon.
        /*Using Math.max rather than Math.min */
        val radius = (Math.max(width, height) / 2) / 2
        var centerX = width - radius - 1 + 5f
        var centerY = radius - 5
        // The literal "null" and an empty count draw nothing; "null" is also stored back as empty.
        if (mCount.equals("null", ignoreCase = true) || mCount.isEmpty()) {
            mCount = ""
        } else {
            if (mCount.length <= 2) {
                // The outer circle is painted first, then the inner one, 2 pixels smaller, on top;
                // counts longer than two characters get circles 1 pixel larger.
                canvas.drawCircle(centerX, centerY.toFloat(), radius.toFloat() + 7.5f, mBadgePaint1)
                canvas.drawCircle(centerX, centerY.toFloat(), radius.toFloat() + 5.5f, mBadgePaint)
            } else {
                canvas.drawCircle(centerX, centerY.toFloat(), radius.toFloat() + 8.5f, mBadgePaint1)
                canvas.drawCircle(centerX, centerY.toFloat(), radius.toFloat() + 6.5f, mBadgePaint)
            }
            mTextPaint.getTextBounds(mCount, 0, mCount.length, mTxtRect)
            val textHeight = mTxtRect.bottom - mTxtRect.top
            // Only the text height is used: the baseline sits half of it below the centre, and
            // Align.CENTER centres the text horizontally.
            val textY = centerY + textHeight / 2.0f
            // Any count longer than two characters shows as "99+", whatever its value.
            if (mCount.length > 2) canvas.drawText("99+", centerX, textY, mTextPaint) else canvas.drawText(
                mCount, centerX, textY, mTextPaint
            )
        }
    }

    fun setCount(count: String) {
        mCount = count
        // Only "0" hides the badge; other strings reach draw, where empty and "null" still draw
        // nothing.
        mWillDraw = !count.equals("0", ignoreCase = true)
        invalidateSelf()
    }

    /**
     * Alpha and colour filters are ignored; the paints keep their own colours.
     */
    override fun setAlpha(alpha: Int) {
        // do nothing
    }

    override fun setColorFilter(cf: ColorFilter?) {
        // do nothing
    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    init {
        val textSize = context.resources.getDimension(R.dimen.badge_text_size)
        // make a new paint
        mBadgePaint = Paint()

        // set the color to use for the badge background
        mBadgePaint.setColor(
            ContextCompat.getColor(
                context.applicationContext,
                R.color
                    .colorAccent2
            )
        )

        // turn on anti alias
        mBadgePaint.setAntiAlias(true)

        // set the style to be a fill rather than outline (default)
        mBadgePaint.setStyle(Paint.Style.FILL)
        mBadgePaint1 = Paint()
        mBadgePaint1.setColor(
            ContextCompat.getColor(
                context.applicationContext,
                R.color.colorAccent2
            )
        )
        mBadgePaint1.setAntiAlias(true)
        mBadgePaint1.setStyle(Paint.Style.FILL)
        // construct a new paint for the text
        mTextPaint = Paint()

        // set a white paint
        mTextPaint.setColor(Color.WHITE)

        // load the system default type face
        mTextPaint.setTypeface(Typeface.DEFAULT)

        // set the text size
        mTextPaint.setTextSize(textSize)

        // definitely turn on anti alias
        mTextPaint.setAntiAlias(true)

        // center the text horizontally
        mTextPaint.setTextAlign(Paint.Align.CENTER)
    }
}
