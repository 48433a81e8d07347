// Stand-in for the X5 browser's JsResult and JsPromptResult: a() confirms Android's own result.
package com.tencent.smtt.export.external.interfaces

open class JsResult(private val result: android.webkit.JsResult) {
    fun a() = result.confirm()
}

class JsPromptResult(result: android.webkit.JsPromptResult) : JsResult(result)
