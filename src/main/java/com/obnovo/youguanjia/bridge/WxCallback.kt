/*
 * Receives WeChat request and response results for a pending share.
 */
package com.obnovo.youguanjia.bridge

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

interface WxCallback {
    fun onReq(mBaseReq: BaseReq)
    fun onResp(mBaseResp: BaseResp)
}
