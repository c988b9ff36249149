/*
 * Ad formats whose lowercase names build per-type revenue event names.
 */
package com.melbelix.galberio.data.ads

enum class AdType {
    APP_OPEN,
    INTERSTITIAL,
    REWARDED
}
