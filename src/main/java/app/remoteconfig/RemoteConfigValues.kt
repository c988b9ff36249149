/*
 * Supplies app settings from a remote configuration source, each backed by a bundled fallback. The
 * object holds compile-time constants and a defaults map that also embeds JSON text read from raw
 * Android resources while the object initialises, so the app context provider must be ready before
 * any getter or defaults is first touched. Getters that query RemoteConfigSource.getInstance()
 * treat a numeric 0 as unset and a blank or null-parsing JSON string as unset. An
 * IllegalStateException from the source sends them to the matching map entry. JSON values become
 * AdsConfig, PresetConfig or VideosConfig through Gson.
 */
package app.remoteconfig

import configsource.RemoteConfigSource
import adsconfig.AdsConfig
import appcontext.AppContextProvider
import contentconfig.PresetConfig
import contentconfig.VideosConfig
import app.yaacc.app.R
import com.google.gson.Gson
import java.io.InputStream
import java.util.Scanner

/**
 * As a Kotlin object it has one shared instance, and its property initialisers, including the
 * resource reads for defaults, run once, in declaration order, on first use.
 */
object RemoteConfigValues {
    const val API_KEY: String = ""


    /**
     * Only isShouldShowWatermark and isShouldShowPremiumIconOnVideo turn these codes into
     * booleans, and both treat only 2 as true. The other codes are returned raw for callers to
     * interpret.
     */
    const val FREE_GENERATION_FUNCTION: Long = 2L
    const val FREE_GENERATION_TIMES_PER_DAY: Long = 5L
    const val MORNING_PUSH_TIME_IN_HOURS: Long = 10L
    const val EVENING_PUSH_TIME_IN_HOURS: Long = 19L
    const val PAYWALL_BUTTON_ANIMATION: Long = 2L
    const val SHOULD_SHOW_WATERMARK: Long = 2L
    const val SHOULD_SHOW_PREMIUM_ICON_ON_VIDEO: Long = 2L
    const val SHOW_GIFT_DIALOG_AFTER_N_PAYWALLS: Long = 5L
    const val CUSTOM_SWAP_LOGIC: Long = 2L
    const val CUSTOM_SWAP_ITEM_INTERVAL: Long = 5L
    const val SAVE_LAST_PHOTO_ACTIVE: Long = 2L
    /**
     * Stored in defaults under the key PAYWALL_TO_SHOW_5, not under this constant's name.
     */
    const val PAYWALL_TO_SHOW: Long = 7L
    const val REVIEW_DIALOG_SHOW: Long = 2L
    const val A_B_TEST_PRESET_CONFIG = 0L
    const val SOCIAL_PROOFS_ON_PAYWALL = 3L
    const val ad_integration = 2L
    const val FREE_CUSTOM_SWAP_COUNT = 3L
    const val SHOW_BEFORE_AFTER_ON_IMAGE_RESULT = 2L
    const val DELAY_TO_SHOW_CLOSE_PAYWALL_ICON = 2_000L
    const val DIALOG_ADS_BUTTON_ADS_WHITE = 2L
    const val SHOULD_SHOW_INTER = 1L
    const val SHOULD_SHOW_APP_OPEN_ADS = 1L
    const val CUSTOM_SWAP_SAVE_TEMPLATE = 2L
    const val HOME_IMAGE_SIZE = 2L
    const val NSFW_CHECK_STRATEGY = 1L
    /**
     * A Double, the only entry in defaults that is neither Long nor String, so reading it with an
     * as Long cast would throw ClassCastException.
     */
    const val NSFW_PROBABILITY = 0.7
    const val FAL_AI_API_KEY = ""
    const val GENERATION_DELAY_IN_MILLIS = 2_000L
    const val GENERATION_DELAY_IN_MILLIS_FOR_SUBSCRIBED = 1_000L
    const val DISABLE_VIDEO_ON_MAIN = 2L
    const val BUTTON_TEXT_PAYWALL7: String = "Continue"
    const val IS_TRIAL_ACTIVE_FROM_START_PAYWALL7 = 1L
    const val IS_SHOW_VIDEO_TAB: Long = 1L


    // Fallback values used when the remote value is missing, zero or unavailable
    val defaults: LinkedHashMap<String, Any> = linkedMapOf(
        "API_KEY" to API_KEY,
        "KEY_PRESET_CONFIG" to readRawResource(app.yaacc.app.R.raw.melbelix_preset),
        "CUSTOM_SWAP_ITEM_INTERVAL" to CUSTOM_SWAP_ITEM_INTERVAL,
        "KEY_VIDEOS_CONFIG_2" to readRawResource(R.raw.videos_config_2),
        "GALLERY_NO_ITEMS_3" to readRawResource(R.raw.gallery_no_items),
        "FREE_GENERATION_FUNCTION" to FREE_GENERATION_FUNCTION,
        "FREE_GENERATION_TIMES_PER_DAY" to FREE_GENERATION_TIMES_PER_DAY,
        "MORNING_PUSH_TIME_IN_HOURS" to MORNING_PUSH_TIME_IN_HOURS,
        "EVENING_PUSH_TIME_IN_HOURS" to EVENING_PUSH_TIME_IN_HOURS,
        "PAYWALL_BUTTON_ANIMATION" to PAYWALL_BUTTON_ANIMATION,
        "SHOULD_SHOW_WATERMARK" to SHOULD_SHOW_WATERMARK,
        "SHOULD_SHOW_BANNER" to 1L,
        "SHOULD_SHOW_PAYWALL_AFTER_VIDEO_VORONKA" to 2L,
        "SHOULD_SHOW_PREMIUM_ICON_ON_VIDEO" to SHOULD_SHOW_PREMIUM_ICON_ON_VIDEO,
        "SHOW_GIFT_DIALOG_AFTER_N_PAYWALLS" to SHOW_GIFT_DIALOG_AFTER_N_PAYWALLS,
        "CUSTOM_SWAP_LOGIC" to CUSTOM_SWAP_LOGIC,
        "SAVE_LAST_PHOTO_ACTIVE" to SAVE_LAST_PHOTO_ACTIVE,
        "PAYWALL_TO_SHOW_5" to PAYWALL_TO_SHOW,
        "REVIEW_DIALOG_SHOW" to REVIEW_DIALOG_SHOW,
        "PRESET_CONFIG_A" to readRawResource(app.yaacc.app.R.raw.melbelix_preset),
        "PRESET_CONFIG_B" to readRawResource(app.yaacc.app.R.raw.melbelix_preset),
        "A_B_TEST_PRESET_CONFIG" to A_B_TEST_PRESET_CONFIG,
        "SOCIAL_PROOFS_ON_PAYWALL" to SOCIAL_PROOFS_ON_PAYWALL,
        "ad_integration" to ad_integration,
        "ADS_GENERATION_JSON" to readRawResource(R.raw.ads_config_generation),
        "FREE_CUSTOM_SWAP_COUNT" to FREE_CUSTOM_SWAP_COUNT,
        "SHOW_BEFORE_AFTER_ON_IMAGE_RESULT" to SHOW_BEFORE_AFTER_ON_IMAGE_RESULT,
        "DELAY_TO_SHOW_CLOSE_PAYWALL_ICON" to DELAY_TO_SHOW_CLOSE_PAYWALL_ICON,
        "DIALOG_ADS_BUTTON_ADS_WHITE" to DIALOG_ADS_BUTTON_ADS_WHITE,
        "SHOULD_SHOW_INTER" to SHOULD_SHOW_INTER,
        "SHOULD_SHOW_APP_OPEN_ADS" to SHOULD_SHOW_APP_OPEN_ADS,
        "CUSTOM_SWAP_SAVE_TEMPLATE" to CUSTOM_SWAP_SAVE_TEMPLATE,
        "HOME_IMAGE_SIZE" to HOME_IMAGE_SIZE,
        "NSFW_CHECK_STRATEGY" to NSFW_CHECK_STRATEGY,
        "NSFW_PROBABILITY" to NSFW_PROBABILITY,
        "FAL_AI_API_KEY" to FAL_AI_API_KEY,
        "GENERATION_DELAY_IN_MILLIS" to GENERATION_DELAY_IN_MILLIS,
        "GENERATION_DELAY_IN_MILLIS_FOR_SUBSCRIBED" to GENERATION_DELAY_IN_MILLIS_FOR_SUBSCRIBED,
        "ADS_NEXT_DAY_GENERATION_JSON" to readRawResource(R.raw.ads_config_next_day_generation),
        "PAYWALL_TITLE" to "Unlock <font color=#48FFFD>Endless Fun</font> with <font color=#48FFFD>Melbelix PRO</font> \uD83C\uDF89",
        "DISABLE_VIDEO_ON_MAIN" to DISABLE_VIDEO_ON_MAIN,
        "BUTTON_TEXT_PAYWALL7" to BUTTON_TEXT_PAYWALL7,
        "IS_TRIAL_ACTIVE_FROM_START_PAYWALL7" to IS_TRIAL_ACTIVE_FROM_START_PAYWALL7,
        "IS_SHOW_VIDEO_TAB" to IS_SHOW_VIDEO_TAB
    )

    /**
     * The remote string is returned as given, with no blank check. The map value is used only when
     * the source throws IllegalStateException.
     */
    fun getApiKey(): String = try {
        RemoteConfigSource.getInstance().getString("API_KEY")
    } catch (e: IllegalStateException) {
        defaults["API_KEY"] as String
    }

    /**
     * Example: remote 2 gives true, remote 1 gives false, and remote 0 is replaced by the default
     * 2 and gives true.
     */
    fun isShouldShowWatermark(): Boolean {
        return try {
            val value = RemoteConfigSource.getInstance()
                .getLong("SHOULD_SHOW_WATERMARK").takeIf { it != 0L }
                ?: (defaults["SHOULD_SHOW_WATERMARK"] as Long)
            value == 2L
        } catch (e: IllegalStateException) {
            (defaults["SHOULD_SHOW_WATERMARK"] as Long) == 2L
        }
    }

    /**
     * A remote 0 counts as unset and yields the default 10, so an hour of 0 cannot be set
     * remotely. toInt keeps only the low 32 bits of the Long.
     */
    fun getMorningPushTimeInHours(): Int = try {
        val value = RemoteConfigSource.getInstance()
            .getLong("MORNING_PUSH_TIME_IN_HOURS").takeIf { it != 0L }
            ?: (defaults["MORNING_PUSH_TIME_IN_HOURS"] as Long)
        value.toInt()
    } catch (e: IllegalStateException) {
        (defaults["MORNING_PUSH_TIME_IN_HOURS"] as Long).toInt()
    }

    /**
     * Same rules as the morning hour, with the default 19.
     */
    fun getEveningPushTimeInHours(): Int = try {
        val value = RemoteConfigSource.getInstance()
            .getLong("EVENING_PUSH_TIME_IN_HOURS").takeIf { it != 0L }
            ?: (defaults["EVENING_PUSH_TIME_IN_HOURS"] as Long)
        value.toInt()
    } catch (e: IllegalStateException) {
        (defaults["EVENING_PUSH_TIME_IN_HOURS"] as Long).toInt()
    }

    /**
     * The default is itself 0, so a remote 0 and an unavailable source both return 0.
     * getPresetConfig sends that to its else branch.
     */
    fun getAbTestPresetConfig(): Long = try {
        RemoteConfigSource.getInstance()
            .getLong("A_B_TEST_PRESET_CONFIG").takeIf { it != 0L }
            ?: (defaults["A_B_TEST_PRESET_CONFIG"] as Long)
    } catch (e: IllegalStateException) {
        defaults["A_B_TEST_PRESET_CONFIG"] as Long
    }

    /**
     * This key is lower case, unlike the others. Every fallback does an as Long cast on a map
     * lookup, so a key missing from defaults would make that cast throw NullPointerException
     * instead of returning a value.
     */
    fun getAdIntegration(): Long = try {
        RemoteConfigSource.getInstance()
            .getLong("ad_integration").takeIf { it != 0L }
            ?: (defaults["ad_integration"] as Long)
    } catch (e: IllegalStateException) {
        defaults["ad_integration"] as Long
    }

    /**
     * A new Gson is built on each call. The remote text is parsed first, and the bundled
     * ADS_GENERATION_JSON is parsed instead when the result is null or the text is blank.
     */
    fun getAdsGenerationConfig(): AdsConfig {
        val gson = Gson()
        return try {
            RemoteConfigSource.getInstance().getString("ADS_GENERATION_JSON")
                .let {
                    val config = gson.fromJson(it, AdsConfig::class.java)
                    if (config == null || it.isBlank()) gson.fromJson(
                        defaults["ADS_GENERATION_JSON"] as String, AdsConfig::class.java
                    ) else config
                }
        } catch (e: IllegalStateException) {
            gson.fromJson(defaults["ADS_GENERATION_JSON"] as String, AdsConfig::class.java)
        }
    }

    /**
     * Remote 0 is replaced by 5, so a daily allowance of 0 cannot be set remotely. Remote 3 gives
     * 3.
     */
    fun getFreeGenerationTimesPerDay(): Long = try {
        RemoteConfigSource.getInstance()
            .getLong("FREE_GENERATION_TIMES_PER_DAY").takeIf { it != 0L }
            ?: (defaults["FREE_GENERATION_TIMES_PER_DAY"] as Long)
    } catch (e: IllegalStateException) {
        defaults["FREE_GENERATION_TIMES_PER_DAY"] as Long
    }

    fun getCustomSwapLogic(): Long = try {
        RemoteConfigSource.getInstance()
            .getLong("CUSTOM_SWAP_LOGIC").takeIf { it != 0L }
            ?: (defaults["CUSTOM_SWAP_LOGIC"] as Long)
    } catch (e: IllegalStateException) {
        defaults["CUSTOM_SWAP_LOGIC"] as Long
    }

    /**
     * The bucket from getAbTestPresetConfig picks which remote key is read. 1 reads
     * PRESET_CONFIG_A, 2 reads PRESET_CONFIG_B, and 0, 3 or any other value falls to else. That
     * branch parses only the bundled KEY_PRESET_CONFIG and never queries the source.
     */
    fun getPresetConfig(): PresetConfig {
        val abTestPresetConfig = getAbTestPresetConfig()
        return when (abTestPresetConfig) {
            1L -> Gson().let {
                try {
                    RemoteConfigSource.getInstance().getString("PRESET_CONFIG_A").let { json ->
                        val config = it.fromJson(json, PresetConfig::class.java)
                        if (config == null || json.isBlank()) {
                            // The A and B defaults and KEY_PRESET_CONFIG are all read from the
                            // same melbelix_preset resource.
                            it.fromJson(defaults["PRESET_CONFIG_A"] as String, PresetConfig::class.java)
                        } else config
                    }
                } catch (e: IllegalStateException) {
                    it.fromJson(defaults["PRESET_CONFIG_A"] as String, PresetConfig::class.java)
                }
            }

            // Same steps as the 1L branch, using the B key and its default.
            2L -> Gson().let {
                try {
                    RemoteConfigSource.getInstance().getString("PRESET_CONFIG_B").let { json ->
                        val config = it.fromJson(json, PresetConfig::class.java)
                        if (config == null || json.isBlank()) {
                            it.fromJson(defaults["PRESET_CONFIG_B"] as String, PresetConfig::class.java)
                        } else config
                    }
                } catch (e: IllegalStateException) {
                    it.fromJson(defaults["PRESET_CONFIG_B"] as String, PresetConfig::class.java)
                }
            }

            else -> Gson().fromJson(defaults["KEY_PRESET_CONFIG"] as String, PresetConfig::class.java)
        }
    }

    /**
     * This is called while defaults is being initialised, once per resource entry. melbelix_preset
     * alone is read three times.
     */
    fun readRawResource(resourceId: Int): String {
        val provider = AppContextProvider.getInstance()
        provider.checkAvailable()
        // openRawResource throws Resources.NotFoundException for an unknown id, and an empty
        // resource makes Scanner.next() throw NoSuchElementException. Either one aborts the
        // building of defaults.
        val inputStream: InputStream = provider.context.resources.openRawResource(resourceId)
        // "\\A" makes the whole stream a single token
        return Scanner(inputStream).useDelimiter("\\A").next()
    }

    /**
     * Reads only the bundled JSON. The source is never asked for KEY_VIDEOS_CONFIG_2 here.
     */
    fun getKeyVideosConfig(): VideosConfig {
        return Gson().fromJson(defaults["KEY_VIDEOS_CONFIG_2"] as String, VideosConfig::class.java)
    }

    /**
     * Same parse-then-fallback steps as getAdsGenerationConfig, using the next-day key and its
     * bundled JSON.
     */
    fun getAdsNextDayGenerationConfig(): AdsConfig {
        val gson = Gson()
        return try {
            RemoteConfigSource.getInstance().getString("ADS_NEXT_DAY_GENERATION_JSON")
                .let {
                    val config = gson.fromJson(it, AdsConfig::class.java)
                    if (config == null || it.isBlank()) gson.fromJson(
                        defaults["ADS_NEXT_DAY_GENERATION_JSON"] as String, AdsConfig::class.java
                    ) else config
                }
        } catch (e: IllegalStateException) {
            gson.fromJson(defaults["ADS_NEXT_DAY_GENERATION_JSON"] as String, AdsConfig::class.java)
        }
    }

    /**
     * Example: remote 3 gives 3, while remote 0 or an unavailable source gives the default 5.
     */
    fun getCustomSwapItemInterval(): Long = try {
        RemoteConfigSource.getInstance()
            .getLong("CUSTOM_SWAP_ITEM_INTERVAL").takeIf { it != 0L }
            ?: (defaults["CUSTOM_SWAP_ITEM_INTERVAL"] as Long)
    } catch (e: IllegalStateException) {
        defaults["CUSTOM_SWAP_ITEM_INTERVAL"] as Long
    }

    /**
     * As with the watermark flag, only 2 is true. Because the default is 2, a remote 0 or an
     * unavailable source makes this true.
     */
    fun isShouldShowPremiumIconOnVideo(): Boolean = try {
        val value = RemoteConfigSource.getInstance().getLong("SHOULD_SHOW_PREMIUM_ICON_ON_VIDEO").takeIf { it != 0L }
            ?: (defaults["SHOULD_SHOW_PREMIUM_ICON_ON_VIDEO"] as Long)
        value == 2L
    } catch (e: IllegalStateException) {
        (defaults["SHOULD_SHOW_PREMIUM_ICON_ON_VIDEO"] as Long) == 2L
    }

    fun getCustomSwapSaveTemplate(): Long = try {
        RemoteConfigSource.getInstance().getLong("CUSTOM_SWAP_SAVE_TEMPLATE").takeIf { it != 0L }
            ?: (defaults["CUSTOM_SWAP_SAVE_TEMPLATE"] as Long)
    } catch (e: IllegalStateException) {
        defaults["CUSTOM_SWAP_SAVE_TEMPLATE"] as Long
    }

    fun getHomeImageSize(): Long = try {
        RemoteConfigSource.getInstance().getLong("HOME_IMAGE_SIZE").takeIf { it != 0L }
            ?: (defaults["HOME_IMAGE_SIZE"] as Long)
    } catch (e: IllegalStateException) {
        defaults["HOME_IMAGE_SIZE"] as Long
    }

    /**
     * The code is returned as is. What 1 or any other value means is left to callers.
     */
    fun getNsfwCheckStrategy(): Long = try {
        RemoteConfigSource.getInstance().getLong("NSFW_CHECK_STRATEGY").takeIf { it != 0L }
            ?: (defaults["NSFW_CHECK_STRATEGY"] as Long)
    } catch (e: IllegalStateException) {
        defaults["NSFW_CHECK_STRATEGY"] as Long
    }

    /**
     * Like getApiKey, a remote string is returned unchanged, even when blank, and the default
     * applies only on IllegalStateException.
     */
    fun getFalAiApiKey(): String = try {
        RemoteConfigSource.getInstance().getString("FAL_AI_API_KEY")
    } catch (e: IllegalStateException) {
        defaults["FAL_AI_API_KEY"] as String
    }

    fun getDialogAdsButtonAdsWhite(): Long = try {
        RemoteConfigSource.getInstance().getLong("DIALOG_ADS_BUTTON_ADS_WHITE").takeIf { it != 0L }
            ?: (defaults["DIALOG_ADS_BUTTON_ADS_WHITE"] as Long)
    } catch (e: IllegalStateException) {
        defaults["DIALOG_ADS_BUTTON_ADS_WHITE"] as Long
    }

    /**
     * A remote 0 is replaced by 2000, so the delay cannot be set to zero remotely.
     */
    fun getGenerationDelayInMillis(): Long = try {
        RemoteConfigSource.getInstance().getLong("GENERATION_DELAY_IN_MILLIS").takeIf { it != 0L }
            ?: (defaults["GENERATION_DELAY_IN_MILLIS"] as Long)
    } catch (e: IllegalStateException) {
        defaults["GENERATION_DELAY_IN_MILLIS"] as Long
    }

    /**
     * Falls back to 1000 on a remote 0 or an unavailable source, by the same rule as the
     * unsubscribed delay.
     */
    fun getGenerationDelayInMillisForSubscribed(): Long = try {
        RemoteConfigSource.getInstance().getLong("GENERATION_DELAY_IN_MILLIS_FOR_SUBSCRIBED").takeIf { it != 0L }
            ?: (defaults["GENERATION_DELAY_IN_MILLIS_FOR_SUBSCRIBED"] as Long)
    } catch (e: IllegalStateException) {
        defaults["GENERATION_DELAY_IN_MILLIS_FOR_SUBSCRIBED"] as Long
    }
}
