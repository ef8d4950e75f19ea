/*
 * An image view that clips its drawing to a rounded rectangle over its full bounds. It fills that
 * shape with a background colour, then lets ImageView draw the image on top.
 */
package com.obvinix.videoconverter.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView

class RoundedImageView(context: Context?, attrs: AttributeSet?) :
    AppCompatImageView(context!!, attrs) {

    val paint = Paint()
     private val clipPath = Path()
     private val bounds = RectF()
    /**
     * Used only after setRadius, and then as raw pixels. Otherwise radiusInPx, 8 dp, applies; for
     * example, that is 24 px at density 3.
     */
    private var radius = 32
    private var bgColor=0xFFFFFF
    private var radiusSet = false
    val radiusInPx: Float

    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = bgColor

        val density=resources.displayMetrics.density
        radiusInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
    }

    // 设置背景
    fun setBgColor(@ColorInt color: Int) {
        bgColor = color
        // The paint colour is what fills the clipped rectangle behind the image.
        paint.color = color
        invalidate()
    }

    fun setRadius(radius: Int) {
        this.radius = radius
        radiusSet = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // 清空Path，准备绘制
        clipPath.reset()
        // 设置Rect，代表整个ImageView的大小
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        // 添加圆角矩形路径
        val r = if (radiusSet) radius.toFloat() else radiusInPx
        // The path is rebuilt on each draw from the current size, so resizing needs no extra
        // handling.
        clipPath.addRoundRect(bounds, r, r, Path.Direction.CW)

        // 裁剪画布
        canvas.clipPath(clipPath)

        // Drawn after clipping, so the background fill follows the rounded corners. The image
        // drawn by super is clipped the same way.
        canvas.drawRect(bounds, paint)

        // 调用父类的onDraw方法
        super.onDraw(canvas)
    }


}
