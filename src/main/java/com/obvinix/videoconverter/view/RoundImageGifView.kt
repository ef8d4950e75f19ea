/*
 * An image view that draws its image cropped to a circle and stretched to the view's size. For a
 * BitmapDrawable it masks the bitmap. For a Glide GifDrawable it reaches the current frame through
 * reflection on Glide's private fields and masks that. Anything else, or a reflection failure,
 * falls back to normal ImageView drawing. A new masked bitmap is made on each draw, and the shared
 * paint carries the mask mode between the two drawing steps.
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
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import unnamed.AppLogger

class RoundImageGifView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    val paint = Paint()
    /**
     * The circle is centred with a radius of half the smaller side; for example, a 200x100 bitmap
     * gets a circle of radius 50 at (100, 50). Drawing with SRC_IN keeps bitmap pixels only where
     * the circle was painted and leaves the rest transparent.
     */
    fun makeRoundBitmap(bitmap: Bitmap, radius: Int): Bitmap {
        val output = Bitmap.createBitmap(
            bitmap.width, bitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)

        val rect = Rect(0, 0, bitmap.width, bitmap.height)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.setColor(0xFF424242.toInt())
        val roundX = bitmap.width / 2
        val roundY = bitmap.height / 2
        canvas.drawCircle(roundX.toFloat(), roundY.toFloat(), minOf(roundX, roundY).toFloat(), paint)
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    override fun onDraw(canvas: Canvas) {
        val drawable: Drawable? = this.drawable
        if (drawable != null && drawable is BitmapDrawable) {
            val bitmap: Bitmap = drawable.bitmap
            val roundBitmap = makeRoundBitmap(bitmap, 14)
            val src = Rect(0, 0, roundBitmap.width, roundBitmap.height)
            // Stretching to the view bounds ignores scaleType and padding, so a non-square view
            // turns the circle into an ellipse.
            val dst = Rect(0, 0, this.width, this.height)

            // 重置Paint对象的Shader
            paint.reset()

            // The paint was reset just before this call so the SRC_IN mode from the mask does not
            // apply to the view's canvas.
            canvas.drawBitmap(roundBitmap, src, dst, paint)
        } else if (drawable is GifDrawable) {
            try {
                // Reads GifDrawable.state, then its frameLoader, then calls getCurrentFrame. Any
                // lookup, access or cast failure lands in the catch below.
                val state = GifDrawable::class.java.getDeclaredField("state")
                state.isAccessible = true
                val GifState_class = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable\$GifState")
                val frameLoader = GifState_class.getDeclaredField("frameLoader")
                frameLoader.isAccessible = true

                // GifFrameLoader类对象
                val GifFrameLoader_class = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                val getCurrentFrame = GifFrameLoader_class.getDeclaredMethod("getCurrentFrame")
                // 为方法getCurrentFrame设置可访问权限
                getCurrentFrame.isAccessible = true
                // 获取每个图片的Bitmap对象
                val bitmap = getCurrentFrame.invoke(frameLoader[state[drawable]]) as Bitmap
                val roundBitmap = makeRoundBitmap(bitmap, 14)

                val src = Rect(0, 0, roundBitmap.width, roundBitmap.height)
                val dst = Rect(0, 0, this.width, this.height)

                // 重置Paint对象的Shader
                paint.reset()

                canvas.drawBitmap(roundBitmap, src, dst, paint)
            } catch (e: Exception) {
                AppLogger.d(e)
                // On failure ImageView draws the drawable unmasked.
                super.onDraw(canvas)
            }
        } else {
            super.onDraw(canvas)
        }
    }


}
