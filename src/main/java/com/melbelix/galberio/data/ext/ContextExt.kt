/*
 * Small Context helpers: findActivity walks the ContextWrapper chain until it meets an Activity,
 * openLink hands a URL to whichever app handles ACTION_VIEW, and tmpFileUri makes a fresh camera
 * target file.
 */
package com.melbelix.galberio.data.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri

/**
 * Unwraps ContextWrappers until an Activity is found; null when the context is not backed by one.
 */
fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

fun Context.openLink(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * A new temp file's Uri on every read, like getTmpFileUri.
 */
val Context.tmpFileUri: Uri
    get() = getTmpFileUri()
