/*
 * Draws a spinner of eight radial strokes, 45 degrees apart, whose alphas shift every animation
 * frame so the bright stroke appears to rotate. An endless ValueAnimator steps frame from 0 to 7
 * every 700 ms and invalidates the view. onMeasure sets the radii from the width, and onDraw uses
 * them. startAnimation records the request so the animator restarts when the view is reattached
 * after a detach cancelled it.
 */
package com.obvinix.base.widget.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.obvinix.base.R

class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : View(context, attrs, defStyleAttr, defStyleRes) {

    private val paint: Paint
    private var frame = 0
    private var radius = 0
    private var innerRadius = 0
    private var animator: ValueAnimator? = null
    /**
     * Remembers that startAnimation was called, so onAttachedToWindow restarts the animator after
     * onDetachedFromWindow cancelled it.
     */
    private var animationRequested = false

    init {

        paint = Paint().apply {
            color = context.resources.getColor(R.color.white)
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = context.resources.getDimension(R.dimen.line_width)
        }
        createAnimator()
    }

    private fun createAnimator() {
        animator = ValueAnimator.ofInt(0, 7).apply {
            duration = 1400 / 2
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                this@LoadingView.frame = animation.animatedValue as Int
                this@LoadingView.invalidate()
            }
        }
    }

    fun startAnimation() {
        animationRequested = true
        animator?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (animationRequested && animator?.isStarted == false) {
            animator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (index in 0..7) {
            // Alpha cycles with frame: index 3 at frame 2 gives 5 * 31 = 155, and the largest sum,
            // 14, gives 434 % 255 = 179.
            paint.alpha = (index + frame) * 31 % 255
            val arc = index * Math.PI * 0.25
            // The centre sits at radius + 8, which equals half the measured width; sin is
            // subtracted because canvas y grows downward.
            val innerX = (radius + 8 + innerRadius * Math.cos(arc)).toFloat()
            val innerY = (radius + 8 - innerRadius * Math.sin(arc)).toFloat()
            val outX = (radius + 8 + radius * Math.cos(arc)).toFloat()
            val outY = (radius + 8 - radius * Math.sin(arc)).toFloat()
            canvas.drawLine(innerX, innerY, outX, outY, paint)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        radius = measuredWidth / 2 - 8
        // Width 100 gives radius 42 and innerRadius 42 / 3 * 2 = 28 in integer arithmetic, so each
        // stroke is 14 pixels long.
        innerRadius = radius / 3 * 2
    }
}
