// Stand-in for appcompat (members as called), handing on to android.app.
package androidx.appcompat.app

import android.app.Activity
import android.content.Context
import android.content.DialogInterface

open class AppCompatActivity : Activity()

class AlertDialog {
    class Builder(context: Context) {
        private val builder = android.app.AlertDialog.Builder(context)

        fun setTitle(title: CharSequence) = apply { builder.setTitle(title) }
        fun setMessage(message: CharSequence) = apply { builder.setMessage(message) }
        fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener?) = apply { builder.setPositiveButton(text, listener) }
        fun setCancelable(cancelable: Boolean) = apply { builder.setCancelable(cancelable) }
        fun create(): android.app.AlertDialog = builder.create()
    }
}
