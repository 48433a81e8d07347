/*
 * Reads the first row of a picked contact, and shrinks a bitmap into a JPEG under a size limit.
 */
package com.obnovo.youguanjia.util

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import java.io.ByteArrayOutputStream

object ContactsReader {

    fun read(uri: Uri?, contentResolver: ContentResolver): Map<String, String>? {
        // The projection order sets the column indices: 0 is the name and 1 the number. A null uri
        // throws here.
        contentResolver.query(uri!!, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)?.use {
            if (it.moveToFirst()) return mapOf("name" to it.getString(0), "phone" to it.getString(1))
        }
        return null
    }

    // lowers the quality, then the size, until the JPEG fits in maxKb
    fun bmpToByteArray(bitmap: Bitmap, maxKb: Int): ByteArray {
        var bmp = bitmap
        var quality = 100
        while (true) {
            val out = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out)
            if (out.size() <= maxKb * 1024) return out.toByteArray()
            // Quality steps through 100, 90, … 10; after that, each pass halves both sides, so 600
            // becomes 301, then 151. The +1 keeps a side at 1 rather than letting it reach 0.
            if (quality > 10) quality -= 10
            else bmp = Bitmap.createScaledBitmap(bmp, bmp.width / 2 + 1, bmp.height / 2 + 1, true)
        }
    }
}
