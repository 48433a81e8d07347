// Stand-in for the JPush SDK (a push service, not served): init gives this install a registration id and keeps it.
package cn.jpush.android.api

import android.content.Context
import java.util.UUID

object JPushInterface {
    fun setDebugMode(debug: Boolean) {}

    fun init(context: Context) {
        val prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE)
        // The id is a local random UUID, made at once, unlike JPush, whose id comes later from its
        // server.
        if (!prefs.contains("id")) prefs.edit().putString("id", UUID.randomUUID().toString()).apply()
    }

    fun getRegistrationID(context: Context): String =
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("id", "")!!
}
