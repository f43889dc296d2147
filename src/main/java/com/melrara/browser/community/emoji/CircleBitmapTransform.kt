/*
 * Glide transformation that crops a bitmap to its centered square and draws that square as an
 * anti-aliased circle; the output side is the shorter input side, whatever outWidth and outHeight
 * ask for.
 */
package com.melrara.browser.community.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import kotlin.math.min

class CircleBitmapTransform(context: Context) : BitmapTransformation(context) {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val size = min(toTransform.width, toTransform.height)
        // Offsets center the crop: a 200x100 input gives size 100, x offset 50, y offset 0.
        val squaredBitmap = Bitmap.createBitmap(
            toTransform,
            (toTransform.width - size) / 2,
            (toTransform.height - size) / 2,
            size, size
        )
        // Reuses a pooled size-by-size bitmap when one is available, else allocates one.
        val result: Bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888)
            ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()
        val shader = BitmapShader(
            squaredBitmap, Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        )
        paint.shader = shader
        paint.isAntiAlias = true
        val radius = size / 2f
        // The circle touches all four edges of the square, so this call leaves the corners outside
        // it unpainted.
        canvas.drawCircle(radius, radius, radius, paint)
        return result
    }

    override fun getId(): String {
        return javaClass.name
    }

    companion object
}
