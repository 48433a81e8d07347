/*
 * Carries the JPush registration ID that is serialized for the web reply.
 */
package com.obnovo.youguanjia.bridge

data class JPushInfo(val JPushRegisterID: String)
