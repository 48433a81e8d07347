/*
 * Replies to the web page with this device's JPush registration ID, wrapped in JPushInfo so the
 * JSON key is JPushRegisterID.
 */
package com.obnovo.youguanjia.bridge

import android.content.Context
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction

class JPushHandler(private val context: Context) : BridgeHandler {

    override fun handler(data: String, function: CallBackFunction) {
        Log.e("JPush", "指定JPush接收来自web的数据：$data")
        // Read fresh on each request rather than cached.
        val registerID = JPushInterface.getRegistrationID(context);

        val info = JPushInfo(registerID)

        function.onCallBack(JSON.toJSONString(info))

    }
}
