package com.obnovo.youguanjia

import android.Manifest.permission.*
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.*
import android.net.Uri
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.webkit.*
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.obnovo.youguanjia.util.ContactsReader
import com.obnovo.youguanjia.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.*
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.*
import java.io.File
import java.lang.reflect.Proxy
import java.net.URLEncoder
import java.util.Locale
import kotlin.random.Random

@Implements(Geocoder::class)
class PlaceGeocoder {
    @Implementation
    fun getFromLocation(lat: Double, lon: Double, max: Int) =
        listOf(Address(Locale.CHINA).apply { adminArea = "上海市"; locality = "上海"; subLocality = "浦东新区" })
}

/** MainActivity and the screens it opens; the page's side is a yy:// message to the web view client. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * The view is cast to a platform WebView so that Robolectric's WebView shadow can report
     * loads, clients and back history.
     */
    private val web = activity.findViewById<BridgeWebView>(R.id.BridgeWebView).view as WebView
    /**
     * imgUrl points at a drawable in the source tree as a file: URI.
     */
    private val share = """{"title":"t","desc":"d","link":"https://g","imgUrl":"${File("src/main/res/drawable/adv.png").toURI()}"}"""

    private fun page() = shadowOf(web).lastLoadedUrl
    /**
     * Cuts the JSON out of the last loaded URL. From
     * "javascript:WebViewJavascriptBridge._handleMessageFromNative({...});" it keeps {...}, the
     * text between the first ( and the last ).
     */
    private fun sent() = JSONObject(page().substringAfter("(").substringBeforeLast(")"))
    private fun assertAnswer(expected: String) = assertEquals(JSON.parseObject(expected), JSON.parseObject(sent().getString("responseData")))
    private fun call(handlerName: String?, data: String = "") {
        // callbackId cb makes the bridge answer with responseId cb. A null handlerName removes
        // that key from the JSONObject, so the bridge falls back to its default handler.
        val message = JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", "cb")
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "yy://" + URLEncoder.encode("$message", "UTF-8"))
    }

    @Test
    fun shopPageLoadsWithItsSettingsAndHidesTheAd() {
        with(web.settings) {
            assertTrue(javaScriptEnabled && domStorageEnabled && useWideViewPort && cacheMode == 1)
            assertEquals("youxh5MobileType/android youxh5AppVersion/2.0.0 youxh5AddChannel/yhfq_android", userAgentString)
        }
        val ad = activity.findViewById<View>(R.id.image_adv)
        assertEquals(View.VISIBLE, ad.visibility)
        // The sleep lets 3.3 s of wall-clock time pass, and idle then runs whatever the main
        // looper has queued; the ad must be gone only after both.
        Thread.sleep(3300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, ad.visibility)
    }

    @Test
    fun linksOpenShopWebOrLoadInPlace() {
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://g")
        assertEquals("https://g", page())
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://g?yxPage=webview")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ShopWebActivity::class.java.name, next.component!!.className)
        assertEquals("https://g?yxPage=webview", next.getStringExtra("URL"))
    }

    @Test
    fun shopWebLoadsGoesBackAndCloses() {
        // Trace of the loop: 0 presses back with history, and the screen must stay. 1 presses back
        // without history, and it must finish. The two button ids, being above 1, are clicked with
        // history present and must finish anyway.
        for (id in intArrayOf(0, 1, R.id.imBack, R.id.txtClose)) {
            val shop = Robolectric.buildActivity(ShopWebActivity::class.java, Intent().putExtra("URL", "https://g")).setup().get()
            val view = shadowOf(shop.findViewById<BridgeWebView>(R.id.BridgeWebView).view as WebView)
            assertEquals("https://g", view.lastLoadedUrl)
            view.setCanGoBack(id != 1)
            if (id > 1) shop.findViewById<View>(id).performClick() else shop.onBackPressed()
            assertEquals(id != 0, shop.isFinishing)
        }
    }

    @Test
    fun backKeyGoesBackThenFinishesAndDestroyClearsTheCache() {
        shadowOf(web).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(activity.isFinishing)
        shadowOf(web).setCanGoBack(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        controller.destroy()
        assertTrue(shadowOf(web).didClearCacheIncludeDiskFiles())
    }

    @Test
    fun pageDialogsShowTheMessageAndConfirm() {
        val chrome = shadowOf(web).webChromeClient
        var confirmed = 0
        // Counts confirmations. All four are counted before any button is pressed, so each handler
        // confirms at once as well as showing a dialog.
        val receiver = JsResult.ResultReceiver { if (it.result) confirmed++ }
        chrome.onJsAlert(web, "u", "m0", JsResult(receiver))
        chrome.onJsConfirm(web, "u", "m1", JsResult(receiver))
        chrome.onJsBeforeUnload(web, "u", "m2", JsResult(receiver))
        chrome.onJsPrompt(web, "u", "m3", "", JsPromptResult(receiver))
        assertEquals(4, confirmed)
        assertEquals(4, ShadowDialog.getShownDialogs().size)
        ShadowDialog.getShownDialogs().forEachIndexed { i, dialog ->
            val shown = intArrayOf(androidx.appcompat.R.id.alertTitle, android.R.id.message, android.R.id.button1).map { dialog.findViewById<TextView>(it).text }
            // Each dialog shows the fixed title, the page's message in call order, and the confirm
            // button text.
            assertEquals("OA提示信息 m$i 确定", shown.joinToString(" "))
        }
    }

    @Test
    fun shareSendsTheChosenSceneThroughWeChat() {
        val real = BaseApplication.wxApi
        val sent = ArrayList<SendMessageToWX.Req>()
        // The proxy records each sendReq and forwards every call to the real API. args is null for
        // methods without parameters, hence orEmpty.
        BaseApplication.wxApi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent.add(args[0] as SendMessageToWX.Req)
            method.invoke(real, *args.orEmpty())
        } as IWXAPI
        call("shareFunction", share)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<View>(R.id.txtWxCollect).isShown && dialog.findViewById<View>(R.id.txtFriendC).isShown)
        // txtFriend must give WXSceneSession. single also fails if more than one request was sent.
        dialog.findViewById<View>(R.id.txtFriend).performClick()
        val message = sent.single().message
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent[0].scene)
        assertEquals("https://g t d", (message.mediaObject as WXWebpageObject).webpageUrl + " ${message.title} ${message.description}")
        assertTrue(message.thumbData.size in 1..32 * 1024)
        // After sending, the latest toast must ask the user to check whether WeChat is installed.
        assertEquals("请检查是否安装微信!", ShadowToast.getTextOfLatestToast())
        BaseApplication.wxApi = real
    }

    @Test
    fun shareResultReachesThePage() {
        var crash: Throwable? = null
        // Catches exceptions that no thread handles, so a failure while sharing with none.png in
        // place of adv.png shows up in crash.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        call("shareFunction", share.replace("adv", "none"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtFriend).performClick()
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertNull(crash)
        // WXEntryActivity forwards onResp to its static callback, so the answer reaches this page
        // only if MainActivity set that callback. ERR_OK must give isSuccess 1, and a cancel must
        // give 0.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        assertAnswer("""{"isSuccess":1}""")
        entry.onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertAnswer("""{"isSuccess":0}""")
    }

    @Test
    fun pickedContactReachesThePageAndACancelAnswersNothing() {
        call("getSelectContactInfo")
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals("0 android.intent.action.PICK", "${pick.requestCode} ${pick.intent.action}")
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        // After a cancel the last load is still the https page, so no javascript: answer was sent.
        assertTrue(page().startsWith("https"))
        val row = Uri.parse("content://com.android.contacts/data/1")
        // In this fake row, getString maps column 0 to the name and column 1 to the phone,
        // matching read's projection. close is overridden because read's use block calls it.
        shadowOf(activity.contentResolver).setCursor(row, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getString(column: Int) = arrayOf("张三", "138")[column]
            override fun close() {}
        })
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(row))
        assertAnswer("""{"name":"张三","phone":"138"}""")
    }

    @Test
    fun locationAnswersTheLastKnownPlaceOrBlanks() {
        call("getLocation")
        assertAnswer("""{"address":{"province":"","city":"","district":""},"lon":"","lat":""}""")
        shadowOf(activity.application).grantPermissions(ACCESS_FINE_LOCATION)
        val manager = shadowOf(activity.getSystemService(LocationManager::class.java))
        manager.setProviderEnabled("gps", true)
        // Lat 31.2 and lon 121.5 must come back as strings, with the address from PlaceGeocoder.
        // Without the permission, every field is blank.
        manager.setLastKnownLocation("gps", Location("gps").apply { latitude = 31.2; longitude = 121.5 })
        call("getLocation")
        assertAnswer("""{"address":{"province":"上海市","city":"上海","district":"浦东新区"},"lon":"121.5","lat":"31.2"}""")
    }

    @Test
    fun pushIdAndDefaultHandlerAnswer() {
        call("getJPushRegisterID")
        // The push registration id must be longer than 8 characters and must appear in the loaded
        // URL.
        assertTrue(BaseApplication.registration_id.length > 8 && page().contains(BaseApplication.registration_id))
        call(null)
        // With no handlerName, the default handler answers the plain string 1111.
        assertEquals("1111", sent().getString("responseData"))
    }

    @Test
    fun appVersionGivesTheDeviceIdOnlyWhenGranted() {
        call("getAppVersion")
        // Without READ_PHONE_STATE, appIMEI holds the fixed text 未授权 ("unauthorized").
        assertAnswer("""{"appIMEI":"未授权","appVersion":"1.0.0"}""")
        shadowOf(activity.application).grantPermissions(READ_PHONE_STATE)
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setDeviceId("8600")
        call("getAppVersion")
        assertAnswer("""{"appIMEI":"8600","appVersion":"1.0.0"}""")
    }

    @Test
    fun openedNotificationCallsThePage() {
        // A new intent must make MainActivity send the page a jpushReceiveNotification call, not
        // an answer.
        controller.newIntent(Intent())
        assertEquals("jpushReceiveNotification", sent().getString("handlerName"))
    }

    @Test
    fun thumbnailKeepsToItsBound() {
        val random = Random(1)
        // Seeded random pixels, which JPEG compresses poorly, keep the run repeatable; the result
        // must still fit in 32 KB.
        val noise = Bitmap.createBitmap(IntArray(600 * 600) { random.nextInt() }, 600, 600, Bitmap.Config.ARGB_8888)
        assertTrue(ContactsReader.bmpToByteArray(noise, 32).size <= 32 * 1024)
    }
}
