/*
 * Shows a share dialog with three options; tapping one closes it and hands the tapped view's id to
 * the listener. builder must run before show, because builder creates the lateinit dialog.
 */
package com.obnovo.youguanjia.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.obnovo.youguanjia.R

class ShareDialog(private val context: Context) {

    private lateinit var dialog: Dialog
    private var listener: OnItemClickListener? = null

    fun builder(): ShareDialog {
        dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_share)
        for (id in intArrayOf(R.id.txtWxCollect, R.id.txtFriendC, R.id.txtFriend)) {
            dialog.findViewById<View>(id).setOnClickListener {
                dialog.dismiss()
                // The listener is read at click time, so one set after builder still gets the id.
                // With no listener, a tap only closes the dialog.
                listener?.onItemClick(it.id)
            }
        }
        return this
    }

    fun setOnItemClickListener(listener: OnItemClickListener): ShareDialog {
        this.listener = listener
        return this
    }

    fun show() = dialog.show()

    interface OnItemClickListener {
        fun onItemClick(type: Int)
    }
}
