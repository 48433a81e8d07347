// Stand-in for JsBridge (not served): the page sends yy://<URL-encoded JSON> to the web view client,
// {"handlerName","data","callbackId"} or {"responseId","responseData"}; native sends JSON as JavaScript.
package com.github.lzyzsd.jsbridge

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.json.JSONObject
import java.net.URLDecoder

class BridgeWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    private val handlers = HashMap<String, BridgeHandler>()
    private val callbacks = HashMap<String, CallBackFunction>()
    private var defaultHandler: BridgeHandler? = null
    private var lastCallbackId = 0

    fun registerHandler(name: String, handler: BridgeHandler) {
        handlers[name] = handler
    }

    fun setDefaultHandler(handler: BridgeHandler) {
        defaultHandler = handler
    }

    fun callHandler(name: String, data: String, callback: CallBackFunction) {
        val id = "java_cb_${++lastCallbackId}"
        callbacks[id] = callback
        send(JSONObject().put("handlerName", name).put("data", data).put("callbackId", id))
    }

    /**
     * The stub sends at once, while JsBridge queues messages until the page has loaded.
     */
    private fun send(message: JSONObject) = loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative($message);")

    fun receive(json: String) {
        val message = JSONObject(json)
        if (message.has("responseId")) {
            callbacks.remove(message.getString("responseId"))?.onCallBack(message.optString("responseData"))
            return
        }
        val handler = handlers[message.optString("handlerName")] ?: defaultHandler ?: return
        handler.handler(message.optString("data")) { data ->
            if (message.has("callbackId")) {
                send(JSONObject().put("responseId", message.getString("callbackId")).put("responseData", data))
            }
        }
    }
}

open class BridgeWebViewClient(private val webView: BridgeWebView) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Other URLs are loaded here and true is returned, while JsBridge leaves them to default
        // handling.
        if (url.startsWith("yy://")) webView.receive(URLDecoder.decode(url.substring(5), "UTF-8")) else view.loadUrl(url)
        return true
    }
}
