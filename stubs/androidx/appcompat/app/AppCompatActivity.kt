// Stand-in for appcompat (members as called), handing on to android.app.
package androidx.appcompat.app

import android.app.Activity
import android.content.Context
import android.content.DialogInterface

open class AppCompatActivity : Activity()

class AlertDialog {
    class Builder(context: Context) {
        private val builder = android.app.AlertDialog.Builder(context)

        fun a(title: CharSequence) = apply { builder.setTitle(title) }
        fun b(message: CharSequence) = apply { builder.setMessage(message) }
        fun a(text: CharSequence, listener: DialogInterface.OnClickListener?) = apply { builder.setPositiveButton(text, listener) }
        fun a(cancelable: Boolean) = apply { builder.setCancelable(cancelable) }
        fun b(): android.app.AlertDialog = builder.create()
    }
}
