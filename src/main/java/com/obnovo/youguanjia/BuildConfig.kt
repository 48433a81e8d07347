package com.obnovo.youguanjia

/**
 * Const values are copied into each place that reads them at compile time.
 */
object BuildConfig {
    // placeholder: the id that WeChat's open platform gives the app isn't known here
    const val WxAppID = "wx0000000000000000"
}
