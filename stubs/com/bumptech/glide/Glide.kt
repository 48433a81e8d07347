// Stand-in for Glide (members as called): reads the URL's bytes, decodes and scales them; c() returns the builder.
package com.bumptech.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.net.URL
import java.util.concurrent.FutureTask

class Glide private constructor(private val context: Context) {
    private var url: String? = null

    fun load(url: String?) = apply { this.url = url }
    fun c() = this

    fun submit(width: Int, height: Int) = FutureTask<Drawable> {
        val bytes = URL(url).openStream().use { it.readBytes() }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        BitmapDrawable(context.resources, Bitmap.createScaledBitmap(bitmap, width, height, true))
    }.apply { run() }

    companion object {
        fun with(context: Context) = Glide(context)
    }
}
