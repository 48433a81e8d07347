/*
 * Sets up process-wide SDK state when the app process starts: onCreate registers the app with
 * WeChat first and then starts JPush. It keeps the WeChat API handle and the push registration ID
 * in the companion object for other classes to read.
 */
package com.obnovo.youguanjia

import android.app.Application
import cn.jpush.android.api.JPushInterface
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        initWeChat()
        initJPush()
    }

    private fun initJPush() {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
        registration_id = JPushInterface.getRegistrationID(this)
    }

    private fun initWeChat() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, BuildConfig.WxAppID, true)
        // 将该app注册到微信
        wxApi.registerApp(BuildConfig.WxAppID)
    }

    companion object {
        /**
         * Because this is lateinit, reading it before onCreate has run initWeChat throws.
         */
        lateinit var wxApi: IWXAPI
        var registration_id: String = ""
    }
}
