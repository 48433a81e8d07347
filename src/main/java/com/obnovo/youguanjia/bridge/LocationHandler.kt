/*
 * Replies to the web page with the last known position and its geocoded locality, admin area and
 * sub-locality as a LocationInfo JSON object. Every missing or failed value becomes an empty
 * string, so the page always gets a reply and never an error.
 */
package com.obnovo.youguanjia.bridge

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.util.Log
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.obnovo.youguanjia.model.AddressInfo
import com.obnovo.youguanjia.model.LocationInfo

class LocationHandler(private val context: Context) : BridgeHandler {
    @SuppressLint("MissingPermission")
    override fun handler(data: String, function: CallBackFunction) {
        Log.e("Location", "指定Location接收来自web的数据：$data")
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Takes the first enabled provider that has a cached fix. When none has one,
        // firstNotNullOf throws, and runCatching turns that into null.
        val location = runCatching { manager.getProviders(true).firstNotNullOf { manager.getLastKnownLocation(it) } }.getOrNull()
        // A null location, an empty or null geocoder list or a geocoder failure throws here, and
        // the address ends up null.
        val address = runCatching { Geocoder(context).getFromLocation(location!!.latitude, location.longitude, 1)!![0] }.getOrNull()
        val info = LocationInfo(
            location?.latitude?.toString() ?: "",
            location?.longitude?.toString() ?: "",
            AddressInfo(address?.locality ?: "", address?.adminArea ?: "", address?.subLocality ?: "")
        )
        function.onCallBack(JSON.toJSONString(info))
    }
}
