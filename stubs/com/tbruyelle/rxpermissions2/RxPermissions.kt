// Stand-in for RxPermissions (not served): request emits whether all are granted, asking the system for those that aren't.
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.content.pm.PackageManager
import io.reactivex.Observable

class RxPermissions(private val activity: Activity) {
    fun request(vararg permissions: String): Observable<Boolean> {
        val missing = permissions.filter { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isNotEmpty()) activity.requestPermissions(missing.toTypedArray(), 1)
        // The stub emits at once without waiting, while RxPermissions emits after the user
        // answers.
        return Observable.just(missing.isEmpty())
    }
}
