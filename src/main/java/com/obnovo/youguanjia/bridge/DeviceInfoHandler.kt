/*
 * Answers a web request with a JSON object that holds a fixed appVersion of 1.0.0 and an appIMEI
 * value. handler asks getDeviceId for the identifier. getDeviceId requests READ_PHONE_STATE
 * through RxPermissions and passes the callback either the telephony device ID or a fixed
 * not-authorized text. Only after that is the bridge callback answered.
 */
package com.obnovo.youguanjia.bridge

import android.Manifest
import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

class DeviceInfoHandler(val context: Context, private val rxPermissions: RxPermissions) : BridgeHandler {

    override fun handler(data: String, function: CallBackFunction) {
        Log.e("TEST", "指定Handler接收来自web的数据：$data")

        val map = HashMap<String, String>();
        map["appVersion"] = "1.0.0"
        // The reply is sent from the permission result, not when handler returns, so the web side
        // waits for the user's choice.
        getDeviceId { deviceId ->
            map["appIMEI"] = deviceId
            function.onCallBack(JSON.toJSONString(map))
        }

    }

    fun getDeviceId(callback: (String) -> Unit) {
        var deviceId: String = ""
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(object : Consumer<Boolean> {
            override fun accept(granted: Boolean) {
                if (granted) {
                    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    //读取设备唯一标识符
                    deviceId = telephonyManager.deviceId
                } else {
                    deviceId = "未授权"
                }
                callback(deviceId)
            }
        })
    }
}
