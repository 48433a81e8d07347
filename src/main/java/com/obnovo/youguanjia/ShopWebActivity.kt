/*
 * Shows one page in a WebView, set up like MainActivity's but without its zoom and mixed-content
 * settings. The page's URL arrives in the URL extra that MainActivity sets when it intercepts
 * tagged links. Two views and the back key control closing: the close text closes at once, and the
 * back key walks web history first.
 */
package com.obnovo.youguanjia

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.tencent.smtt.sdk.WebSettings

class ShopWebActivity :  Activity() {
    private val BridgeWebView by lazy { findViewById<com.github.lzyzsd.jsbridge.BridgeWebView>(R.id.BridgeWebView) }
    private val imBack by lazy { findViewById<View>(R.id.imBack) }
    private val txtClose by lazy { findViewById<View>(R.id.txtClose) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_web)
        val webSettings = BridgeWebView.settings
        with(webSettings) {
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            userAgentString = "youxh5MobileType/android youxh5AppVersion/2.0.0 youxh5AddChannel/yhfq_android"
        }
        val agent = "us:" + webSettings.userAgentString
        println(agent)
        // Set by MainActivity under the key URL for links tagged yxPage=webview.
        val URL = intent.getStringExtra("URL")
        BridgeWebView.loadUrl(URL)

        // the back icon bypasses the web history handling of onBackPressed
        imBack.setOnClickListener { super.onBackPressed() }

        // Closes at once, whatever the web history holds.
        txtClose.setOnClickListener {
            finish()
        }
    }
    /**
     * Same as in MainActivity: goes back in web history if possible, otherwise closes.
     */
    override fun onBackPressed() {
        if (BridgeWebView.canGoBack()) {
            BridgeWebView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // Also clears disk-cached files when this screen closes, as MainActivity does.
        BridgeWebView.clearCache(true)
        super.onDestroy()
    }
}
