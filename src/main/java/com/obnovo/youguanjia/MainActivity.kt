/*
 * Hosts the main web page in a JsBridge WebView and links the page's JavaScript to native
 * features. onCreate configures the WebView, loads the start page and registers named bridge
 * handlers for sharing, location, the push ID, contact picking and the app version. It also routes
 * links tagged yxPage=webview to ShopWebActivity. A background thread posts to ImageHideHandler
 * three seconds later to hide the image_adv overlay. contactsInfoCallBack ties ContactHandler to
 * onActivityResult: a result with request code 0 is read by ContactsReader and passed back through
 * it.
 */
package com.obnovo.youguanjia

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.obnovo.youguanjia.bridge.ContactHandler
import com.obnovo.youguanjia.bridge.DeviceInfoHandler
import com.obnovo.youguanjia.bridge.JPushHandler
import com.obnovo.youguanjia.bridge.LocationHandler
import com.obnovo.youguanjia.bridge.ShareHandler
import com.obnovo.youguanjia.util.ContactsInfoCallback
import com.obnovo.youguanjia.util.ContactsReader
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class MainActivity : AppCompatActivity() {

    /**
     * Set in onCreate from the ContactHandler registered as getSelectContactInfo. onActivityResult
     * passes the picked name and phone to it.
     */
    private lateinit var contactsInfoCallBack: ContactsInfoCallback
    /**
     * Resolved lazily on first use, so it must not be read before setContentView in onCreate.
     */
    private val BridgeWebView by lazy { findViewById<com.github.lzyzsd.jsbridge.BridgeWebView>(R.id.BridgeWebView) }
    private val image_adv by lazy { findViewById<View>(R.id.image_adv) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val rxPermissions = RxPermissions(this)
        val webSettings = BridgeWebView.settings
        with(webSettings) {
            // Cached copies are used whenever present, even if expired, and the network is used
            // only on a cache miss.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportZoom(false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and up, the page may load http resources from its https origin.
                mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            useWideViewPort = true
            // Replaces the whole default user agent instead of appending to it, so the page sees
            // only the platform, app version and channel tokens.
            userAgentString = "youxh5MobileType/android youxh5AppVersion/2.0.0 youxh5AddChannel/yhfq_android"
        }
        // Logs the agent actually in effect after the assignment above.
        val agent = "us:" + webSettings.userAgentString
        println(agent)
        BridgeWebView.loadUrl("https://youxuangj.com/?channelCode=androidvivo01")
        // The handler is created here on the main thread, so its messages run on the main looper
        // and may touch views. The worker thread only sleeps and sends.
        val handler = ImageHideHandler(this@MainActivity)
        val thread = Thread(DelayedSendRunnable(handler))
        thread.start()
        val contactHandler = ContactHandler(this@MainActivity);
        contactsInfoCallBack = contactHandler.asContactInterface()
        with(BridgeWebView) {
            registerHandler("shareFunction", ShareHandler(this@MainActivity))
            registerHandler("getLocation", LocationHandler(this@MainActivity))
            registerHandler("getJPushRegisterID", JPushHandler(this@MainActivity))
            registerHandler("getSelectContactInfo", contactHandler)
            registerHandler("getAppVersion", DeviceInfoHandler(this@MainActivity, rxPermissions))

            webChromeClient = AlertWebChromeClient()
            // Subclassing BridgeWebViewClient keeps the library's URL handling, with only tagged
            // URLs intercepted before it.
            webViewClient = object : BridgeWebViewClient(BridgeWebView) {

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // pages flagged with yxPage=webview open in their own activity
                    if (url.contains("yxPage=webview")) {
                        println("yxPage:$url")
                        val intent = Intent(this@MainActivity, ShopWebActivity::class.java)
                        intent.putExtra("URL", url)
                        startActivity(intent)
                        // Returning true stops this WebView from loading the URL itself.
                        return true
                    }
                    // All other URLs go to BridgeWebViewClient, which handles bridge traffic
                    // before normal loading.
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
            // Receives bridge calls sent without a handler name.
            setDefaultHandler(DefaultJsHandler)
        }
    }

    /**
     * Replaces the page's alert, confirm, beforeunload and prompt dialogs with one non-cancelable
     * dialog that shows the message and a single button.
     */
    class AlertWebChromeClient : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            AlertDialog.Builder(view.context)
                .setTitle("OA提示信息")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setCancelable(false)
                .create()
                .show()
            // The JS result is confirmed at once, before the button is tapped, so the page's
            // script continues without waiting for the dialog.
            result.confirm()
            return true
        }

        override fun onJsConfirm(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            AlertDialog.Builder(view.context)
                .setTitle("OA提示信息")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setCancelable(false)
                .create()
                .show()
            // confirm() is called unconditionally, so the page's confirm always gets a positive
            // answer.
            result.confirm()
            return true
        }

        override fun onJsBeforeUnload(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            AlertDialog.Builder(view.context)
                .setTitle("OA提示信息")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setCancelable(false)
                .create()
                .show()
            result.confirm()
            return true
        }

        override fun onJsPrompt(
            view: WebView,
            url: String,
            message: String,
            defaultValue: String,
            result: JsPromptResult
        ): Boolean {
            AlertDialog.Builder(view.context)
                .setTitle("OA提示信息")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setCancelable(false)
                .create()
                .show()
            // The dialog has no input field and confirm() is called without a value, and
            // defaultValue is never read.
            result.confirm()
            return true
        }
    }


    /**
     * Runs off the main thread. It sleeps three seconds, then sends message 0 so that the hide
     * runs on the handler's thread.
     */
    private class DelayedSendRunnable(private val handler: ImageHideHandler) : Runnable {
        override fun run() {
            Thread.sleep(3000)
            handler.sendEmptyMessage(0)
        }
    }

    class ImageHideHandler(private val activity: MainActivity) : Handler() {

        /**
         * The message contents are ignored, so any message hides image_adv.
         */
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            activity.image_adv.visibility = View.GONE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is treated as the contact picker result. A pick that returns no data
        // exits early.
        if (requestCode == 0) {
            if (data == null) return
            val uri = data.data
            // ContactsReader turns the picked contact URI into a map, which is read here by the
            // keys name and phone.
            val contacts = ContactsReader.read(uri, contentResolver)
            contactsInfoCallBack.sendContact(contacts!!["name"]!!, contacts["phone"]!!)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // Each new intent delivered to this activity calls the page's jpushReceiveNotification
        // handler with an empty payload.
        BridgeWebView.callHandler("jpushReceiveNotification", "", NoOpJsCallback)
        super.onNewIntent(intent)
    }

    /**
     * Discards whatever the page replies.
     */
    private object NoOpJsCallback : CallBackFunction {
        override fun onCallBack(data: String?) {

        }

    }

    /**
     * Back walks the web history first and closes the activity only when there is no earlier page.
     */
    override fun onBackPressed() {
        if (BridgeWebView.canGoBack()) {
            BridgeWebView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // Passing true also removes disk-cached files, so the next launch fetches fresh copies
        // despite LOAD_CACHE_ELSE_NETWORK.
        BridgeWebView.clearCache(true)
        super.onDestroy()
    }

    /**
     * Logs the incoming data and always replies with the fixed string 1111.
     */
    private object DefaultJsHandler :
        BridgeHandler {
        override fun handler(
            data: String?,
            function: CallBackFunction
        ) {
            println("setDefaultHandler:$data")
            function.onCallBack("1111")
        }

    }
}
