/*
 * Wraps a share result as one Int, isSuccess; the class does not check or limit its value.
 */
package com.obnovo.youguanjia.model

data class ShareState(
    val isSuccess:Int
)
