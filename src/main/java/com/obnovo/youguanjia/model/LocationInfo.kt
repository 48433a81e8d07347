/*
 * Pairs latitude and longitude, stored as strings rather than numbers, with an AddressInfo.
 */
package com.obnovo.youguanjia.model

data class LocationInfo(
    val lat: String,
    val lon: String,
    val address: AddressInfo
)
