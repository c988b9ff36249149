package app.push

/**
 * One notification's text as string resource ids, resolved only when the notification is built.
 */
data class PushMessage(
    val titleRes: Int,
    val textRes: Int,
)
