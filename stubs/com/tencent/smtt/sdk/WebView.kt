// Stand-in for the X5 browser's WebView, settings and clients (a renderer, not rebuilt here):
// each hands on to Android's own android.webkit classes.
package com.tencent.smtt.sdk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import android.webkit.JsResult as AJsResult
import android.webkit.WebView as AWebView

open class WebView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val view = AWebView(context)
    val settings = WebSettings(view.settings)

    var webViewClient: WebViewClient? = null
        set(client) {
            field = client
            view.webViewClient = object : android.webkit.WebViewClient() {
                override fun shouldOverrideUrlLoading(v: AWebView, url: String) =
                    client!!.shouldOverrideUrlLoading(this@WebView, url)
            }
        }

    var webChromeClient: WebChromeClient? = null
        set(client) {
            field = client
            view.webChromeClient = object : android.webkit.WebChromeClient() {
                override fun onJsAlert(v: AWebView, url: String, message: String, result: AJsResult) =
                    client!!.a(this@WebView, url, message, JsResult(result))
                override fun onJsConfirm(v: AWebView, url: String, message: String, result: AJsResult) =
                    client!!.b(this@WebView, url, message, JsResult(result))
                override fun onJsBeforeUnload(v: AWebView, url: String, message: String, result: AJsResult) =
                    client!!.c(this@WebView, url, message, JsResult(result))
                override fun onJsPrompt(v: AWebView, url: String, message: String, value: String?, result: android.webkit.JsPromptResult) =
                    client!!.onJsPrompt(this@WebView, url, message, value ?: "", JsPromptResult(result))
            }
        }

    init {
        addView(view)
    }

    fun b(url: String?) = view.loadUrl(url!!)
    fun c() = view.canGoBack()
    fun d() = view.goBack()
    fun a(includeDiskFiles: Boolean) = view.clearCache(includeDiskFiles)
}

class WebSettings(private val settings: android.webkit.WebSettings) {
    fun a(userAgent: String) { settings.userAgentString = userAgent }
    fun a(): String = settings.userAgentString
    fun a(mixedContentMode: Int) { settings.mixedContentMode = mixedContentMode }
    fun b(cacheMode: Int) { settings.cacheMode = cacheMode }
    fun b(javaScript: Boolean) { settings.javaScriptEnabled = javaScript }
    fun c(domStorage: Boolean) { settings.domStorageEnabled = domStorage }
    fun d(wideViewPort: Boolean) { settings.useWideViewPort = wideViewPort }
    fun a(zoom: Boolean) = settings.setSupportZoom(zoom)
}

open class WebViewClient {
    open fun shouldOverrideUrlLoading(view: WebView, url: String) = false
}

// a, b, c: the page's alert, confirm and before-unload
open class WebChromeClient {
    open fun a(view: WebView, url: String, message: String, result: JsResult) = false
    open fun b(view: WebView, url: String, message: String, result: JsResult) = false
    open fun c(view: WebView, url: String, message: String, result: JsResult) = false
    open fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult) = false
}
