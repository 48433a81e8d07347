/*
 * Immutable value holding a place's city, province and district names as plain strings.
 */
package com.obnovo.youguanjia.model

data class AddressInfo(
    val city: String,
    val province: String,
    val district: String
)
