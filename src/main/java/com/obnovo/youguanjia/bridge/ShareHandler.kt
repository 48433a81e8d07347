/*
 * Shares a web link to WeChat when the web page asks. handler registers itself with
 * WXEntryActivity, keeps the bridge callback and builds a webpage message from the JSON data. It
 * then starts loading a thumbnail on a background thread and shows a ShareDialog. The chosen item
 * sets the scene, waits for the thumbnail and sends the request. WeChat's result reaches onResp or
 * onReq, which answer the stored callback, so both need an earlier handler call.
 */
package com.obnovo.youguanjia.bridge

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.obnovo.youguanjia.BaseApplication
import com.obnovo.youguanjia.R
import com.obnovo.youguanjia.dialog.ShareDialog
import com.obnovo.youguanjia.model.ShareInfo
import com.obnovo.youguanjia.util.ContactsReader
import com.obnovo.youguanjia.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

class ShareHandler(var context: Context) : BridgeHandler, WxCallback{
    override fun onReq(mBaseReq: BaseReq) {
        // Any incoming request is reported as a success.
        function.onCallBack("{\"isSuccess\": 1}")
    }

    override fun onResp(mBaseResp: BaseResp) {
        val map = HashMap<String, Int>()
        // Only ERR_OK maps to isSuccess 1; every other code, such as a cancel, gives 0.
        if (mBaseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            map["isSuccess"] = 1
        } else {
            map["isSuccess"] = 0
        }
        function.onCallBack(JSON.toJSONString(map))
    }


    private lateinit var function: CallBackFunction

    override fun handler(data: String, function: CallBackFunction) {
        // Registered first so that WeChat results come back to this handler.
        WXEntryActivity.setCallback(this)
        Log.e("Share", "指定Share接收来自web的数据：$data")
        this.function = function
        // The data must parse into ShareInfo, whose link, title, desc and imgUrl fill the message.
        val shareInfo = JSON.parseObject(data, ShareInfo::class.java)
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareInfo.link
        val msg = WXMediaMessage()
        msg.mediaObject = webpage
        msg.title = shareInfo.title
        msg.description = shareInfo.desc
        // the thumbnail is downloaded off the main thread
        val thumbLoader = Thread({
            try {
                // Blocks this worker thread until the image is fetched at 500 by 500. It is then
                // turned into thumbnail bytes by bmpToByteArray with the argument 32.
                val drawable = Glide.with(context).load(shareInfo.imgUrl).c().submit(500, 500).get() as BitmapDrawable
                msg.thumbData = ContactsReader.bmpToByteArray(drawable.bitmap, 32)
            } catch (e: Exception) {
                // the message goes without a thumbnail
            }
        })
        thumbLoader.start()
        val req = SendMessageToWX.Req()
        // The current time in milliseconds tags this request.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg

        ShareDialog(context).builder().setOnItemClickListener(object : ShareDialog.OnItemClickListener {
            override fun onItemClick(type: Int) {
                when (type) {
                    (R.id.txtWxCollect) -> {
                        req.scene = SendMessageToWX.Req.WXSceneFavorite
                    }
                    (R.id.txtFriendC) -> {
                        // If the installed WeChat is too old for timeline sharing, the scene is
                        // left unchanged.
                        if (BaseApplication.wxApi.wxAppSupportAPI
                                >= Build.TIMELINE_SUPPORTED_SDK_INT) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline
                        }
                    }
                    (R.id.txtFriend) -> {
                        req.scene = SendMessageToWX.Req.WXSceneSession
                    }
                }
                // Waits until thumbData is set, or the load has failed, before sending. This
                // blocks the click's thread until the download ends.
                thumbLoader.join()
                if (!BaseApplication.wxApi.sendReq(req)) {
                    Toast.makeText(
                            context, "请检查是否安装微信!",
                            Toast.LENGTH_SHORT).show()
                } else {
                    println("成功")
                }
            }

        }).show()
    }
}
