/*
 * Pairs the string resource ids for a notification's title and body.
 */
package com.melbelix.galberio.data.notification

data class NotificationMessage(
    val titleRes: Int,
    val descRes: Int,
)
