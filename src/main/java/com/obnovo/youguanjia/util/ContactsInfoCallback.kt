/*
 * Receives one picked contact as a name and a phone number.
 */
package com.obnovo.youguanjia.util

interface ContactsInfoCallback {
    fun sendContact(name: String, phoneNum: String)
}
