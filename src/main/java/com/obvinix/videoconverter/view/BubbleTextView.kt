/*
 * Draws a speech bubble: a rounded rectangle with a gradient fill and a gradient stroke, plus a
 * triangular tail at the right edge below it. A single line of centred text comes from mText, not
 * from the TextView text. Measuring sizes the view to the text plus padding plus the tail height.
 * onSizeChanged builds the gradients and the text baseline for the current size, and onDraw paints
 * from those values.
 */
package com.obvinix.videoconverter.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.obvinix.videoconverter.R

class BubbleTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private val fillPaint = Paint()
    private val textPaint = Paint()
    private val strokePaint = Paint()
    private val tailPath = Path()
    /**
     * Tail sizes are raw pixels, not converted from dp, unlike the text size, corner radius and
     * stroke width.
     */
    private var tailWidth = 24f
    private var tailHeight = 20f
    private var strokeWidth = 1f
    private var text: String = ""
    private var cornerRadius = 0f
    private var textBaseline: Float = 0f

    init {
        textPaint.color = context.resources.getColor(R.color.gradient_purple)
        // dpToPx truncates: 13 dp at density 2.75 gives 35.75, which is stored as 35.
        textPaint.textSize = dpToPx(context, 13).toFloat()
        cornerRadius = dpToPx(context, 6).toFloat()
        textPaint.style = Paint.Style.FILL;
        textPaint.textAlign = Paint.Align.CENTER;
        textPaint.isAntiAlias = true

        fillPaint.isAntiAlias=true
        fillPaint.style=Paint.Style.FILL

        strokeWidth = dpToPx(context, 1).toFloat()
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = strokeWidth
        strokePaint.isAntiAlias = true
    }

    private fun getFontHeight(): Float {
        val fm = textPaint.fontMetrics
        return fm.descent - fm.ascent
    }
    /**
     * Uses top and bottom, the full extent the font can draw, which is taller than descent minus
     * ascent.
     */
    private fun getRectHeight(): Float {
        val fm = textPaint.fontMetrics
        return fm.bottom - fm.top
    }

    fun dpToPx(context: Context, value: Int): Int {
        return (value * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Setting the text remeasures and redraws. The baseline is only recomputed in onSizeChanged,
     * which runs when the new size differs.
     */
    var mText: String
        get() = text
        set(value) {
            text = value
            requestLayout()
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val width = width
        val height = height
        // The body takes the height minus the tail. It is inset by half the stroke width so the
        // stroke stays inside the view.
        val normalHeight = height - tailHeight
        canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, normalHeight - strokeWidth / 2,
                cornerRadius, cornerRadius, fillPaint)
        canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, normalHeight - strokeWidth / 2,
                cornerRadius, cornerRadius, strokePaint)
        tailPath.reset()
        // The tail triangle runs from the right edge at mid-body, in by tailWidth at the body's
        // bottom, then down to the bottom-right corner. It is filled but not stroked.
        tailPath.moveTo(width.toFloat(), normalHeight / 2)
        tailPath.lineTo(width - tailWidth, normalHeight)
        tailPath.lineTo(width.toFloat(), height.toFloat())
        canvas.drawPath(tailPath, fillPaint)
        // 绘制文本
        canvas.drawText(text, width / 2f, textBaseline, textPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        // When the width is not fixed, it is the text width plus horizontal padding; for example,
        // 80 px of text with 12 px on each side gives 104.
        val desiredWidth = if (widthMode != View.MeasureSpec.EXACTLY) {
            val textWidth = textPaint.measureText(text).toInt()
            textWidth + paddingStart + paddingEnd
        } else {
            widthSize
        }

        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // When the height is not fixed, it is the font rect height plus vertical padding plus the
        // tail; for example, 38 + 8 + 8 + 20 = 74.
        val desiredHeight = if (heightMode != View.MeasureSpec.EXACTLY) {
            val textHeight = getRectHeight().toInt()
            textHeight + paddingTop + paddingBottom + tailHeight.toInt()
        } else {
            heightSize
        }
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The baseline centres the text's top-to-bottom box in the body. For a 60 px view the body
        // is 40; with top -30 and bottom 8 the baseline is 20 + 19 - 8 = 31, so the box spans 1 to
        // 39.
        val fontMetrics = textPaint.fontMetrics
        val rectHeight = fontMetrics.bottom - fontMetrics.top
        val rectHeightHalf =rectHeight / 2
        // 计算文本的baseline，使其在矩形中居中
        textBaseline = (height-tailHeight) / 2 +rectHeightHalf  -  fontMetrics.bottom;

        // The fill gradient runs diagonally over the whole view, tail included, while the stroke
        // gradient runs left to right.
        val gradient = LinearGradient(0f, 0f, w.toFloat(), h.toFloat(),
                Color.parseColor("#E6FF9C41"), Color.parseColor("#E6FF7775"), Shader.TileMode.CLAMP)
        fillPaint.shader = gradient
        // 设置描边渐变
        val strokeGradient = LinearGradient(0f, 0f, w.toFloat(), 0f,
                intArrayOf(Color.parseColor("#CCFFE9DC"),Color.parseColor("#CCFFCAF7")), null, Shader.TileMode.CLAMP)
        strokePaint.shader = strokeGradient
    }
}
