/*
 * Lets the web page pick a phone contact: handler keeps the bridge callback and opens the system
 * phone-number picker with request code 0. sendContact later answers that callback with the chosen
 * name and number as a JSON object with keys phone and name. sendContact needs an earlier handler
 * call, because only handler sets the callback field.
 */
package com.obnovo.youguanjia.bridge

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.obnovo.youguanjia.util.ContactsInfoCallback

class ContactHandler(private val activity: Activity) : BridgeHandler, ContactsInfoCallback {

    private lateinit var function: CallBackFunction

    fun asContactInterface(): ContactsInfoCallback{
        return this
    }

    override fun sendContact(name: String, phoneNum: String) {
        val info = "name:$name" + "|" + "phone:$phoneNum"
        println(info)
        val map = HashMap<String,String>();
        map["phone"] = phoneNum
        map["name"] = name
        function.onCallBack(JSON.toJSONString(map))
    }

    override fun handler(data: String, function: CallBackFunction) {
        Log.e("Contact", "指定Contact接收来自web的数据：$data")
        // Each new request replaces the pending callback, so only the latest caller gets the
        // contact.
        this.function = function
        val intent = Intent()
        intent.action = "android.intent.action.PICK"
        intent.addCategory("android.intent.category.DEFAULT")
        intent.type = "vnd.android.cursor.dir/phone_v2"

        activity.startActivityForResult(intent, 0)
    }
}
