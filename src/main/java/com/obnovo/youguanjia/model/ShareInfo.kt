/*
 * Carries the title, description, link and image URL for sharing; every field is a var, so it can
 * be changed after construction.
 */
package com.obnovo.youguanjia.model

data class ShareInfo(
    var title:String,
    var desc:String,
    var link:String,
    var imgUrl:String
)
