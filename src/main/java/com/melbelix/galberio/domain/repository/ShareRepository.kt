/*
 * Declares suspending sharing from an Activity of an image by path, with a subscription flag, and
 * of a video by Uri.
 */
package com.melbelix.galberio.domain.repository

import android.app.Activity
import android.net.Uri

interface ShareRepository {
    suspend fun shareImage(activity: Activity, imagePath: String, isUserHasSubscribe: Boolean)
    suspend fun shareVideo(activity: Activity, videoUri: Uri)
}
