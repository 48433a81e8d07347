package com.obnovo.youguanjia.bridge

import android.util.Log
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction

class LocationHandler : BridgeHandler {
    override fun handler(data: String, function: CallBackFunction) {
        Log.e("Location", "指定Location接收来自web的数据：$data")
    }
}
