/*
 * Draws the image clipped to a circle centred on the bitmap, then stretched over the whole view.
 * onDraw picks the source bitmap: a BitmapDrawable's own bitmap, or a Glide GifDrawable's current
 * frame, read by reflection. Any other drawable, a null drawable or a failed reflection falls back
 * to normal ImageView drawing. Both paths go through roundBitmap, which leaves the shared paint in
 * SRC_IN mode, so onDraw resets the paint before its final draw.
 */
package com.obvinix.videoconverter.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.load.resource.gif.GifDrawable

import unnamed.AppLogger.error

class RoundImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint()

    private fun roundBitmap(bitmap: Bitmap, pixels: Int): Bitmap {
        // 创建一个与原图同尺寸的位图
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // 矩形区域
        val src = Rect(0, 0, bitmap.width, bitmap.height)
        paint.apply {
            isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            color = -0xbdbdbe
            }
        // 绘制圆形遮罩
        val radius = (minOf(bitmap.width, bitmap.height) / 2).toFloat()
        canvas.drawCircle(bitmap.width / 2f, bitmap.height / 2f, radius, paint)
        // 设置源图和目标图的重叠模式
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, src, src, paint)
        return output
    }

    override fun onDraw(canvas: Canvas) {
        drawable?.let {
            if (it is BitmapDrawable) {
                val b = roundBitmap(it.bitmap, 14)
                val rect1 = Rect(0, 0, b.width, b.height)
                // The destination is the full view bounds, so a non-square view stretches the
                // circle into an ellipse.
                val rect2 = Rect(0, 0, width, height)
                paint.reset()
                canvas.drawBitmap(b, rect1, rect2, paint)
            } else if (it is GifDrawable) {
                try {
                    // Walks from the GifDrawable's state to its frameLoader and then calls
                    // getCurrentFrame; if any of these members is missing, an exception is thrown
                    // and handled in the catch below.
                    val stateField = GifDrawable::class.java.getDeclaredField("state")
                    stateField.isAccessible = true
                    val state = stateField.get(it)

                    val frameLoaderField =
                        Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable\$GifState")
                            .getDeclaredField("frameLoader")
                    frameLoaderField.isAccessible = true
                    val frameLoader = frameLoaderField.get(state)

                    val myMethod =
                        Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                            .getDeclaredMethod("getCurrentFrame");
                    myMethod.isAccessible = true;
                    val bitmap = myMethod.invoke(frameLoader) as Bitmap

                    val b = roundBitmap(bitmap, 14)
                    val rect1 = Rect(0, 0, b.width, b.height)
                    val rect2 = Rect(0, 0, width, height)
                    paint.reset()
                    canvas.drawBitmap(b, rect1, rect2, paint)
                } catch (e: Exception) {
                    error(e)
                    super.onDraw(canvas)
                }
            } else {
                super.onDraw(canvas)
            }
        } ?: super.onDraw(canvas)

    }

}
