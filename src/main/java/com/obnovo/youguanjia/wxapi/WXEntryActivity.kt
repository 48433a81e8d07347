/*
 * Receives WeChat SDK results. onCreate passes the launching intent to the shared API, which calls
 * onReq or onResp; each of these forwards to the static callback and then closes the screen.
 */
package com.obnovo.youguanjia.wxapi

import android.app.Activity
import android.os.Bundle
import com.obnovo.youguanjia.BaseApplication
import com.obnovo.youguanjia.bridge.WxCallback
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        callback?.onReq(req)
        finish()
    }

    override fun onResp(resp: BaseResp) {
        callback?.onResp(resp)
        finish()
    }

    companion object {
        /**
         * Static, so one setCallback serves every later instance and the last call wins. While the
         * callback is null, results are dropped.
         */
        private var callback: WxCallback? = null

        fun setCallback(callback: WxCallback) {
            this.callback = callback
        }
    }
}
