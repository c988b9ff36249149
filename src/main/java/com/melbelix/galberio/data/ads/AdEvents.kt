/*
 * Ad lifecycle event names for three ad formats; AppOpenAnManager passes the AD_OPEN_* constants'
 * names to FirebaseEvents.itemEvents as analytics event strings.
 */
package com.melbelix.galberio.data.ads

enum class AdEvents {
    AD_OPEN_LOADED,
    AD_OPEN_FAILED_TO_LOAD,
    AD_OPEN_SHOWED,
    AD_OPEN_DISMISSED,
    AD_OPEN_FAILED_TO_SHOW,
    AD_OPEN_CLICKED,
    AD_INTER_LOADED,
    AD_INTER_FAILED_TO_LOAD,
    AD_INTER_SHOWED,
    AD_INTER_DISMISSED,
    AD_INTER_FAILED_TO_SHOW,
    AD_INTER_CLICKED,
    AD_REWARD_EARN_REWARD,
    AD_REWARD_LOADED,
    AD_REWARD_FAILED_TO_LOAD,
    AD_REWARD_SHOWED,
    AD_REWARD_DISMISSED,
    AD_REWARD_FAILED_TO_SHOW,
    AD_REWARD_CLICKED,

}
