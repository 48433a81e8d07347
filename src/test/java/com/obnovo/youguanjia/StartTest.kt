/*
 * Starts the app the way the launcher does and follows it from the splash screen to MainActivity's
 * first page load. It checks the statics set when the application is created, resolves the
 * launcher intent, and runs InitActivity. It then builds MainActivity from the intent the splash
 * started and checks the first URL loaded.
 */
package com.obnovo.youguanjia

import android.os.Looper
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/** The README's start command: the launcher, its splash, the screen it reaches. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startsFromLauncher() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(BaseApplication.wxApi != null && BaseApplication.registration_id.isNotEmpty())
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(InitActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(InitActivity::class.java, launch).setup().get()
        assertEquals(R.layout.activity_init, shadowOf(splash).contentView.sourceLayoutResId)
        // The sleep lets 3.3 s of wall-clock time pass, and idle then runs what the main looper
        // has queued; only after both must the splash be finishing.
        Thread.sleep(3300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val screen = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val url = shadowOf(screen.findViewById<BridgeWebView>(R.id.BridgeWebView).view as WebView).lastLoadedUrl
        println("InitActivity reached ${screen.javaClass.simpleName}, which loaded $url")
        assertEquals("https://youxuangj.com/?channelCode=androidvivo01", url)
    }
}
