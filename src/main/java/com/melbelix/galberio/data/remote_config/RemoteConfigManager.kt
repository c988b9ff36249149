/*
 * Reads app settings from Firebase Remote Config by key and falls back to a local defaults map
 * when a value is absent or Firebase cannot be used. Numeric getters treat 0 as absent, and string
 * and JSON getters treat blank as absent, because Remote Config returns those static values for
 * keys it does not hold. JSON settings are parsed with Gson into remote model classes, and their
 * defaults are read from raw resources when the object is first touched. That read goes through
 * the Firebase app context, so Firebase must be initialized before any getter runs. Several Long
 * settings act as switches where 2 means on, and the A/B value picks which preset JSON the main
 * screen receives.
 */
package com.melbelix.galberio.data.remote_config

import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.melbelix.galberio.R
import com.melbelix.galberio.data.network.remote_config.GalleryNoItemRemote
import com.melbelix.galberio.data.network.remote_config.PresetConfigurationRemote
import com.melbelix.galberio.data.network.remote_config.VideosRemote
import com.melbelix.galberio.domain.entity.ads.AdsGenerationRemote

import java.util.Scanner

/**
 * Holds no state besides the defaults map, which is built once on first access; no fetch or
 * activate happens here, so each getter returns whatever the Remote Config instance holds at the
 * moment of the call.
 */
object RemoteConfigManager {

    /**
     * Each constant is both the exact, case-sensitive parameter name looked up in Remote Config
     * and the key into defaults, so renaming one breaks both the remote lookup and its fallback.
     */
    private const val FAL_AI_API_KEY = "FAL_AI_API_KEY"
    private const val SOME_KEY = "API_KEY"
    private const val KEY_PRESET_CONFIG = "KEY_PRESET_CONFIG"
    private const val CUSTOM_SWAP_ITEM_INTERVAL = "CUSTOM_SWAP_ITEM_INTERVAL"
    private const val KEY_VIDEOS_CONFIG = "KEY_VIDEOS_CONFIG_2"
    private const val GALLERY_NO_ITEMS = "GALLERY_NO_ITEMS_3"

    private const val FREE_GENERATION_FUNCTION = "FREE_GENERATION_FUNCTION"
    private const val FREE_GENERATION_TIMES_PER_DAY = "FREE_GENERATION_TIMES_PER_DAY"
    private const val MORNING_PUSH_TIME_IN_HOURS = "MORNING_PUSH_TIME_IN_HOURS"
    private const val EVENING_PUSH_TIME_IN_HOURS = "EVENING_PUSH_TIME_IN_HOURS"
    private const val PAYWALL_BUTTON_ANIMATION = "PAYWALL_BUTTON_ANIMATION"
    private const val SHOULD_SHOW_WATERMARK = "SHOULD_SHOW_WATERMARK"
    private const val SHOULD_SHOW_BANNER = "SHOULD_SHOW_BANNER"
    private const val SHOULD_SHOW_PAYWALL_AFTER_VIDEO_VORONKA = "SHOULD_SHOW_PAYWALL_AFTER_VIDEO_VORONKA"
    private const val SHOULD_SHOW_PREMIUM_ICON_ON_VIDEO = "SHOULD_SHOW_PREMIUM_ICON_ON_VIDEO"
    private const val SHOW_GIFT_DIALOG_AFTER_N_PAYWALLS = "SHOW_GIFT_DIALOG_AFTER_N_PAYWALLS"
    private const val CUSTOM_SWAP_LOGIC = "CUSTOM_SWAP_LOGIC"
    private const val SAVE_LAST_PHOTO_ACTIVE = "SAVE_LAST_PHOTO_ACTIVE"
    private const val PAYWALL_TO_SHOW = "PAYWALL_TO_SHOW_5"
    private const val REVIEW_DIALOG_SHOW = "REVIEW_DIALOG_SHOW"
    private const val A_B_TEST_PRESET_CONFIG = "A_B_TEST_PRESET_CONFIG"
    private const val PRESET_CONFIG_A = "PRESET_CONFIG_A"
    private const val PRESET_CONFIG_B = "PRESET_CONFIG_B"
    private const val SOCIAL_PROOFS_ON_PAYWALL = "SOCIAL_PROOFS_ON_PAYWALL"
    /**
     * Lookup is case-sensitive, so this lowercase name must match the remote parameter exactly; a
     * mismatch reads as 0 and yields the default 2.
     */
    private const val AD_INTEGRATION = "ad_integration"
    private const val ADS_GENERATION_JSON = "ADS_GENERATION_JSON"
    private const val FREE_CUSTOM_SWAP_COUNT = "FREE_CUSTOM_SWAP_COUNT"
    private const val SHOW_BEFORE_AFTER_ON_IMAGE_RESULT = "SHOW_BEFORE_AFTER_ON_IMAGE_RESULT"
    private const val DELAY_TO_SHOW_CLOSE_PAYWALL_ICON = "DELAY_TO_SHOW_CLOSE_PAYWALL_ICON"
    private const val DIALOG_ADS_BUTTON_ADS_WHITE = "DIALOG_ADS_BUTTON_ADS_WHITE"
    private const val SHOULD_SHOW_INTER = "SHOULD_SHOW_INTER"
    private const val SHOULD_SHOW_APP_OPEN_ADS = "SHOULD_SHOW_APP_OPEN_ADS"
    private const val CUSTOM_SWAP_SAVE_TEMPLATE = "CUSTOM_SWAP_SAVE_TEMPLATE"
    private const val HOME_IMAGE_SIZE = "HOME_IMAGE_SIZE"
    private const val NSFW_CHECK_STRATEGY = "NSFW_CHECK_STRATEGY"
    private const val NSFW_PROBABILITY = "NSFW_PROBABILITY"
    private const val GENERATION_DELAY_IN_MILLIS = "GENERATION_DELAY_IN_MILLIS"
    private const val GENERATION_DELAY_IN_MILLIS_FOR_SUBSCRIBED = "GENERATION_DELAY_IN_MILLIS_FOR_SUBSCRIBED"
    private const val ADS_NEXT_DAY_GENERATION_JSON = "ADS_NEXT_DAY_GENERATION_JSON"
    private const val PAYWALL_TITLE = "PAYWALL_TITLE"
    private const val DISABLE_VIDEO_ON_MAIN = "DISABLE_VIDEO_ON_MAIN"
    private const val BUTTON_TEXT_PAYWALL7 = "BUTTON_TEXT_PAYWALL7"
    private const val IS_TRIAL_ACTIVE_FROM_START_PAYWALL7 = "IS_TRIAL_ACTIVE_FROM_START_PAYWALL7"
    private const val IS_SHOW_VIDEO_TAB = "IS_SHOW_VIDEO_TAB"

    // Fallback values used when remote config is unavailable or returns zero/blank
    private val defaults = mutableMapOf<String, Any>(
        SOME_KEY to "",
        KEY_PRESET_CONFIG to getJsonFromResource(R.raw.presets_config),
        CUSTOM_SWAP_ITEM_INTERVAL to 5L,
        KEY_VIDEOS_CONFIG to getJsonFromResource(R.raw.video_preset_config),
        GALLERY_NO_ITEMS to getJsonFromResource(R.raw.gallery_no_items_config),
        FREE_GENERATION_FUNCTION to 2L,
        FREE_GENERATION_TIMES_PER_DAY to 5L,
        MORNING_PUSH_TIME_IN_HOURS to 10L,
        EVENING_PUSH_TIME_IN_HOURS to 19L,
        PAYWALL_BUTTON_ANIMATION to 2L,
        SHOULD_SHOW_WATERMARK to 2L,
        SHOULD_SHOW_BANNER to 1L,
        SHOULD_SHOW_PAYWALL_AFTER_VIDEO_VORONKA to 2L,
        SHOULD_SHOW_PREMIUM_ICON_ON_VIDEO to 2L,
        SHOW_GIFT_DIALOG_AFTER_N_PAYWALLS to 5L,
        CUSTOM_SWAP_LOGIC to 2L,
        SAVE_LAST_PHOTO_ACTIVE to 2L,
        PAYWALL_TO_SHOW to 7L,
        REVIEW_DIALOG_SHOW to 2L,
        PRESET_CONFIG_A to getJsonFromResource(R.raw.presets_config),
        PRESET_CONFIG_B to getJsonFromResource(R.raw.presets_config),
        A_B_TEST_PRESET_CONFIG to 0L,
        SOCIAL_PROOFS_ON_PAYWALL to 3L,
        AD_INTEGRATION to 2L,
        ADS_GENERATION_JSON to getJsonFromResource(R.raw.ads_generation),
        FREE_CUSTOM_SWAP_COUNT to 3L,
        SHOW_BEFORE_AFTER_ON_IMAGE_RESULT to 2L,
        DELAY_TO_SHOW_CLOSE_PAYWALL_ICON to 2000L,
        DIALOG_ADS_BUTTON_ADS_WHITE to 2L,
        SHOULD_SHOW_INTER to 1L,
        SHOULD_SHOW_APP_OPEN_ADS to 1L,
        CUSTOM_SWAP_SAVE_TEMPLATE to 2L,
        HOME_IMAGE_SIZE to 2L,
        NSFW_CHECK_STRATEGY to 1L,
        NSFW_PROBABILITY to 0.7,
        FAL_AI_API_KEY to "",
        GENERATION_DELAY_IN_MILLIS to 2000L,
        GENERATION_DELAY_IN_MILLIS_FOR_SUBSCRIBED to 1000L,
        ADS_NEXT_DAY_GENERATION_JSON to getJsonFromResource(R.raw.ads_next_day_generation),
        PAYWALL_TITLE to "Unlock <font color=#48FFFD>Endless Fun</font> with <font color=#48FFFD>Melbelix PRO</font> \uD83C\uDF89",
        DISABLE_VIDEO_ON_MAIN to 2L,
        BUTTON_TEXT_PAYWALL7 to "Continue",
        IS_TRIAL_ACTIVE_FROM_START_PAYWALL7 to 1L,
        IS_SHOW_VIDEO_TAB to 1L
    )

    /**
     * Loads a whole raw resource as one string; it is called only while building defaults, so
     * every bundled JSON is read once per process.
     */
    private fun getJsonFromResource(resourceId: Int): String {
        // Firebase.app throws IllegalStateException when the default Firebase app is not
        // initialized, and since this runs during object initialization that failure occurs
        // outside every getter's try block.
        val inputStream = Firebase.app.applicationContext.resources.openRawResource(resourceId)
        // The \A pattern matches only the start of input, so the single token returned by next()
        // is the entire stream; an empty resource makes next() throw NoSuchElementException.
        val scanner = Scanner(inputStream).useDelimiter("\\A")
        return scanner.next()
    }

    /**
     * Returns the fetched string as is, with no blank check; the map entry is used only when
     * Remote Config itself throws IllegalStateException.
     */
    fun getSomeKey(): String {
        return try {
            Firebase.remoteConfig.getString(SOME_KEY)
        } catch (e: IllegalStateException) {
            defaults[SOME_KEY] as String
        }
    }

    /**
     * Private fallback preset source, reached from getImagesForPresetOnMain when the A/B value is
     * neither 1 nor 2.
     */
    private fun getSeaArtTaskConfig(): PresetConfigurationRemote {
        val gson = Gson()
        return try {
            val json = Firebase.remoteConfig.getString(KEY_PRESET_CONFIG)
            // Gson returns null for empty input, and takeIf also rejects whitespace-only strings,
            // so either case falls through to parsing the bundled resource; malformed non-blank
            // JSON makes Gson throw a JsonSyntaxException, which the IllegalStateException clause
            // does not catch.
            gson.fromJson(json, PresetConfigurationRemote::class.java)?.takeIf { json.isNotBlank() }
                ?: gson.fromJson(defaults[KEY_PRESET_CONFIG] as String, PresetConfigurationRemote::class.java)
        } catch (e: IllegalStateException) {
            // Reached when Remote Config cannot be obtained, for example before Firebase is
            // initialized.
            gson.fromJson(defaults[KEY_PRESET_CONFIG] as String, PresetConfigurationRemote::class.java)
        }
    }

    /**
     * Example: a remote value of 8 returns 8, while a missing key reads as 0 and returns the
     * default 5; a remote value of 0 can therefore never be delivered.
     */
    fun getCustomSwapItemInterval(): Long {
        return try {
            val interval = Firebase.remoteConfig.getLong(CUSTOM_SWAP_ITEM_INTERVAL)
            if (interval != 0L) interval else defaults[CUSTOM_SWAP_ITEM_INTERVAL] as Long
        } catch (e: IllegalStateException) {
            defaults[CUSTOM_SWAP_ITEM_INTERVAL] as Long
        }
    }

    /**
     * Same blank-or-null fallback as the preset parser, but for the video list, using the bundled
     * video preset JSON.
     */
    fun getVideosList(): VideosRemote {
        val gson = Gson()
        return try {
            val json = Firebase.remoteConfig.getString(KEY_VIDEOS_CONFIG)
            gson.fromJson(json, VideosRemote::class.java)?.takeIf { json.isNotBlank() }
                ?: gson.fromJson(defaults[KEY_VIDEOS_CONFIG] as String, VideosRemote::class.java)
        } catch (e: IllegalStateException) {
            gson.fromJson(defaults[KEY_VIDEOS_CONFIG] as String, VideosRemote::class.java)
        }
    }

    /**
     * Parses the gallery empty-state content, falling back to its bundled resource when the remote
     * string is blank.
     */
    fun getGalleryNoItemItemsList(): GalleryNoItemRemote {
        val gson = Gson()
        return try {
            val json = Firebase.remoteConfig.getString(GALLERY_NO_ITEMS)
            gson.fromJson(json, GalleryNoItemRemote::class.java)?.takeIf { json.isNotBlank() }
                ?: gson.fromJson(defaults[GALLERY_NO_ITEMS] as String, GalleryNoItemRemote::class.java)
        } catch (e: IllegalStateException) {
            gson.fromJson(defaults[GALLERY_NO_ITEMS] as String, GalleryNoItemRemote::class.java)
        }
    }

    /**
     * Switch encoded as a Long where 2 means enabled; the default 2 makes this true unless the
     * remote value is set to something non-zero other than 2.
     */
    fun getFreeGenerationsEnabled(): Boolean {
        return try {
            // Example: remote 1 gives 1 == 2, false; a missing key reads 0, falls back to 2, and
            // returns true.
            val flag = Firebase.remoteConfig.getLong(FREE_GENERATION_FUNCTION)
            (if (flag != 0L) flag else defaults[FREE_GENERATION_FUNCTION]) == 2L
        } catch (e: IllegalStateException) {
            defaults[FREE_GENERATION_FUNCTION] == 2L
        }
    }

    /**
     * Daily count, defaulting to 5 when the key is missing or set to 0.
     */
    fun getFreeGenerationsCountPerDay(): Long {
        return try {
            val count = Firebase.remoteConfig.getLong(FREE_GENERATION_TIMES_PER_DAY)
            if (count != 0L) count else defaults[FREE_GENERATION_TIMES_PER_DAY] as Long
        } catch (e: IllegalStateException) {
            defaults[FREE_GENERATION_TIMES_PER_DAY] as Long
        }
    }

    /**
     * Hour value narrowed to Int; default 10, and because 0 is the absent marker a remote hour of
     * 0 cannot be configured and yields 10.
     */
    fun getMorningPushTime(): Int {
        return try {
            val hours = Firebase.remoteConfig.getLong(MORNING_PUSH_TIME_IN_HOURS)
            (if (hours != 0L) hours else defaults[MORNING_PUSH_TIME_IN_HOURS] as Long).toInt()
        } catch (e: IllegalStateException) {
            (defaults[MORNING_PUSH_TIME_IN_HOURS] as Long).toInt()
        }
    }

    /**
     * Same conversion as the morning hour, with default 19.
     */
    fun getEveningPushTime(): Int {
        return try {
            val hours = Firebase.remoteConfig.getLong(EVENING_PUSH_TIME_IN_HOURS)
            (if (hours != 0L) hours else defaults[EVENING_PUSH_TIME_IN_HOURS] as Long).toInt()
        } catch (e: IllegalStateException) {
            (defaults[EVENING_PUSH_TIME_IN_HOURS] as Long).toInt()
        }
    }

    /**
     * Returns the raw Long selector for the paywall button animation, default 2, leaving
     * interpretation to callers.
     */
    fun getPaywallButtonAnimation(): Long {
        return try {
            val animation = Firebase.remoteConfig.getLong(PAYWALL_BUTTON_ANIMATION)
            if (animation != 0L) animation else defaults[PAYWALL_BUTTON_ANIMATION] as Long
        } catch (e: IllegalStateException) {
            defaults[PAYWALL_BUTTON_ANIMATION] as Long
        }
    }

    /**
     * Switch where 2 means show; default 2, so the watermark is shown unless the remote value is
     * another non-zero number.
     */
    fun shouldShowWatermark(): Boolean {
        return try {
            val watermark = Firebase.remoteConfig.getLong(SHOULD_SHOW_WATERMARK)
            (if (watermark != 0L) watermark else defaults[SHOULD_SHOW_WATERMARK]) == 2L
        } catch (e: IllegalStateException) {
            defaults[SHOULD_SHOW_WATERMARK] == 2L
        }
    }

    /**
     * Default is 1, so with no remote value this returns false; only a remote value of 2 turns the
     * banner on.
     */
    fun shouldShowBanner(): Boolean {
        return try {
            val banner = Firebase.remoteConfig.getLong(SHOULD_SHOW_BANNER)
            (if (banner != 0L) banner else defaults[SHOULD_SHOW_BANNER]) == 2L
        } catch (e: IllegalStateException) {
            defaults[SHOULD_SHOW_BANNER] == 2L
        }
    }

    /**
     * Switch where 2 means true, defaulting to true through the default of 2.
     */
    fun shouldShowPaywallAfterVideoVoronka(): Boolean {
        return try {
            val showPaywall = Firebase.remoteConfig.getLong(SHOULD_SHOW_PAYWALL_AFTER_VIDEO_VORONKA)
            (if (showPaywall != 0L) showPaywall else defaults[SHOULD_SHOW_PAYWALL_AFTER_VIDEO_VORONKA]) == 2L
        } catch (e: IllegalStateException) {
            defaults[SHOULD_SHOW_PAYWALL_AFTER_VIDEO_VORONKA] == 2L
        }
    }

    /**
     * Switch where 2 means true, defaulting to true through the default of 2.
     */
    fun shouldShowPremiumIconOnVideo(): Boolean {
        return try {
            val show = Firebase.remoteConfig.getLong(SHOULD_SHOW_PREMIUM_ICON_ON_VIDEO)
            (if (show != 0L) show else defaults[SHOULD_SHOW_PREMIUM_ICON_ON_VIDEO]) == 2L
        } catch (e: IllegalStateException) {
            defaults[SHOULD_SHOW_PREMIUM_ICON_ON_VIDEO] == 2L
        }
    }

    /**
     * Reads the gift dialog paywall count key despite the method name; default 5 when missing or
     * 0.
     */
    fun showSecondPaywallAfterNTimes(): Long {
        return try {
            val giftPaywall = Firebase.remoteConfig.getLong(SHOW_GIFT_DIALOG_AFTER_N_PAYWALLS)
            if (giftPaywall != 0L) giftPaywall else defaults[SHOW_GIFT_DIALOG_AFTER_N_PAYWALLS] as Long
        } catch (e: IllegalStateException) {
            defaults[SHOW_GIFT_DIALOG_AFTER_N_PAYWALLS] as Long
        }
    }

    /**
     * Raw selector with default 2; callers decide what each value means.
     */
    fun getCustomSwapAvailableLogic(): Long {
        return try {
            val logic = Firebase.remoteConfig.getLong(CUSTOM_SWAP_LOGIC)
            if (logic != 0L) logic else defaults[CUSTOM_SWAP_LOGIC] as Long
        } catch (e: IllegalStateException) {
            defaults[CUSTOM_SWAP_LOGIC] as Long
        }
    }

    /**
     * Raw selector with default 2, returned as a Long rather than converted to Boolean.
     */
    fun getSaveLastPhotoActive(): Long {
        return try {
            val value = Firebase.remoteConfig.getLong(SAVE_LAST_PHOTO_ACTIVE)
            if (value != 0L) value else defaults[SAVE_LAST_PHOTO_ACTIVE] as Long
        } catch (e: IllegalStateException) {
            defaults[SAVE_LAST_PHOTO_ACTIVE] as Long
        }
    }

    /**
     * Selects which paywall to show; default 7, and a remote 0 also resolves to 7.
     */
    fun getPaywallToShow(): Long {
        return try {
            val type = Firebase.remoteConfig.getLong(PAYWALL_TO_SHOW)
            if (type != 0L) type else defaults[PAYWALL_TO_SHOW] as Long
        } catch (e: IllegalStateException) {
            defaults[PAYWALL_TO_SHOW] as Long
        }
    }

    /**
     * Raw selector for review dialog behaviour with default 2.
     */
    fun getReviewDialogShowLogic(): Long {
        return try {
            val logic = Firebase.remoteConfig.getLong(REVIEW_DIALOG_SHOW)
            if (logic != 0L) logic else defaults[REVIEW_DIALOG_SHOW] as Long
        } catch (e: IllegalStateException) {
            defaults[REVIEW_DIALOG_SHOW] as Long
        }
    }

    /**
     * Preset JSON used when the A/B value is 1; its default is the same bundled preset resource as
     * the other preset parsers.
     */
    private fun getPresetConfigA(): PresetConfigurationRemote {
        val gson = Gson()
        return try {
            val json = Firebase.remoteConfig.getString(PRESET_CONFIG_A)
            gson.fromJson(json, PresetConfigurationRemote::class.java)?.takeIf { json.isNotBlank() }
                ?: gson.fromJson(defaults[PRESET_CONFIG_A] as String, PresetConfigurationRemote::class.java)
        } catch (e: IllegalStateException) {
            gson.fromJson(defaults[PRESET_CONFIG_A] as String, PresetConfigurationRemote::class.java)
        }
    }

    /**
     * Preset JSON used when the A/B value is 2, with the same bundled default as variant A.
     */
    private fun getPresetConfigB(): PresetConfigurationRemote {
        val gson = Gson()
        return try {
            val json = Firebase.remoteConfig.getString(PRESET_CONFIG_B)
            gson.fromJson(json, PresetConfigurationRemote::class.java)?.takeIf { json.isNotBlank() }
                ?: gson.fromJson(defaults[PRESET_CONFIG_B] as String, PresetConfigurationRemote::class.java)
        } catch (e: IllegalStateException) {
            gson.fromJson(defaults[PRESET_CONFIG_B] as String, PresetConfigurationRemote::class.java)
        }
    }

    /**
     * A/B selector whose default is 0, so the zero check maps 0 back to 0 and the remote value is
     * effectively returned unchanged.
     */
    fun getTestPresetConfiguration(): Long {
        return try {
            val config = Firebase.remoteConfig.getLong(A_B_TEST_PRESET_CONFIG)
            if (config != 0L) config else defaults[A_B_TEST_PRESET_CONFIG] as Long
        } catch (e: IllegalStateException) {
            defaults[A_B_TEST_PRESET_CONFIG] as Long
        }
    }

    /**
     * Chooses the preset source by A/B value. Example: remote 1 parses PRESET_CONFIG_A, remote 2
     * parses PRESET_CONFIG_B, and a missing key or any other value such as 3 parses
     * KEY_PRESET_CONFIG.
     */
    fun getImagesForPresetOnMain(): PresetConfigurationRemote {
        return when (getTestPresetConfiguration()) {
            1L -> getPresetConfigA()
            2L -> getPresetConfigB()
            else -> getSeaArtTaskConfig()
        }
    }

    /**
     * Raw selector for social proofs on the paywall; default 3.
     */
    fun getSocialProofsOnPaywall(): Long {
        return try {
            val proofs = Firebase.remoteConfig.getLong(SOCIAL_PROOFS_ON_PAYWALL)
            if (proofs != 0L) proofs else defaults[SOCIAL_PROOFS_ON_PAYWALL] as Long
        } catch (e: IllegalStateException) {
            defaults[SOCIAL_PROOFS_ON_PAYWALL] as Long
        }
    }

    /**
     * Raw ad integration selector with default 2; see the lowercase key note above.
     */
    fun getAdIntegration(): Long {
        return try {
            val integration = Firebase.remoteConfig.getLong(AD_INTEGRATION)
            if (integration != 0L) integration else defaults[AD_INTEGRATION] as Long
        } catch (e: IllegalStateException) {
            defaults[AD_INTEGRATION] as Long
        }
    }

    /**
     * Parses the ads generation JSON, using the bundled ads_generation resource when the remote
     * string is blank or Remote Config is unavailable.
     */
    fun getAdsGeneration(): AdsGenerationRemote {
        val gson = Gson()
        return try {
            val json = Firebase.remoteConfig.getString(ADS_GENERATION_JSON)
            gson.fromJson(json, AdsGenerationRemote::class.java)?.takeIf { json.isNotBlank() }
                ?: gson.fromJson(defaults[ADS_GENERATION_JSON] as String, AdsGenerationRemote::class.java)
        } catch (e: IllegalStateException) {
            gson.fromJson(defaults[ADS_GENERATION_JSON] as String, AdsGenerationRemote::class.java)
        }
    }

    /**
     * Free count with default 3; a remote 0 cannot disable it and resolves to 3.
     */
    fun getFreeCustomSwapCount(): Long {
        return try {
            val count = Firebase.remoteConfig.getLong(FREE_CUSTOM_SWAP_COUNT)
            if (count != 0L) count else defaults[FREE_CUSTOM_SWAP_COUNT] as Long
        } catch (e: IllegalStateException) {
            defaults[FREE_CUSTOM_SWAP_COUNT] as Long
        }
    }

    /**
     * Raw selector with default 2 for the before/after view on image results.
     */
    fun getShowBeforeAfterOnImageResult(): Long {
        return try {
            val show = Firebase.remoteConfig.getLong(SHOW_BEFORE_AFTER_ON_IMAGE_RESULT)
            if (show != 0L) show else defaults[SHOW_BEFORE_AFTER_ON_IMAGE_RESULT] as Long
        } catch (e: IllegalStateException) {
            defaults[SHOW_BEFORE_AFTER_ON_IMAGE_RESULT] as Long
        }
    }

    /**
     * Delay value with default 2000; callers get the Long unchanged, and a remote 0 resolves to
     * 2000.
     */
    fun getDelayToShowClosePaywallIcon(): Long {
        return try {
            val delay = Firebase.remoteConfig.getLong(DELAY_TO_SHOW_CLOSE_PAYWALL_ICON)
            if (delay != 0L) delay else defaults[DELAY_TO_SHOW_CLOSE_PAYWALL_ICON] as Long
        } catch (e: IllegalStateException) {
            defaults[DELAY_TO_SHOW_CLOSE_PAYWALL_ICON] as Long
        }
    }

    /**
     * Raw selector with default 2 for the ads dialog button style.
     */
    fun getDialogAdsWhiteAdsButton(): Long {
        return try {
            val adsButton = Firebase.remoteConfig.getLong(DIALOG_ADS_BUTTON_ADS_WHITE)
            if (adsButton != 0L) adsButton else defaults[DIALOG_ADS_BUTTON_ADS_WHITE] as Long
        } catch (e: IllegalStateException) {
            defaults[DIALOG_ADS_BUTTON_ADS_WHITE] as Long
        }
    }

    /**
     * Raw selector with default 1; callers compare the Long themselves, unlike the Boolean switch
     * getters above.
     */
    fun getShouldShowInter(): Long {
        return try {
            val inter = Firebase.remoteConfig.getLong(SHOULD_SHOW_INTER)
            if (inter != 0L) inter else defaults[SHOULD_SHOW_INTER] as Long
        } catch (e: IllegalStateException) {
            defaults[SHOULD_SHOW_INTER] as Long
        }
    }

    /**
     * Raw selector with default 1 for app open ads.
     */
    fun getShouldShowAppOpenAds(): Long {
        return try {
            val showAds = Firebase.remoteConfig.getLong(SHOULD_SHOW_APP_OPEN_ADS)
            if (showAds != 0L) showAds else defaults[SHOULD_SHOW_APP_OPEN_ADS] as Long
        } catch (e: IllegalStateException) {
            defaults[SHOULD_SHOW_APP_OPEN_ADS] as Long
        }
    }

    /**
     * Reads the save template key under a different method name; raw Long with default 2.
     */
    fun getClearImageTemplateOnCustomSwap(): Long {
        return try {
            val template = Firebase.remoteConfig.getLong(CUSTOM_SWAP_SAVE_TEMPLATE)
            if (template != 0L) template else defaults[CUSTOM_SWAP_SAVE_TEMPLATE] as Long
        } catch (e: IllegalStateException) {
            defaults[CUSTOM_SWAP_SAVE_TEMPLATE] as Long
        }
    }

    /**
     * Raw size selector with default 2.
     */
    fun getHomeImageSize(): Long {
        return try {
            val imageSize = Firebase.remoteConfig.getLong(HOME_IMAGE_SIZE)
            if (imageSize != 0L) imageSize else defaults[HOME_IMAGE_SIZE] as Long
        } catch (e: IllegalStateException) {
            defaults[HOME_IMAGE_SIZE] as Long
        }
    }

    /**
     * Raw strategy selector with default 1.
     */
    fun getNsfwCheckStrategy(): Long {
        return try {
            val strategy = Firebase.remoteConfig.getLong(NSFW_CHECK_STRATEGY)
            if (strategy != 0L) strategy else defaults[NSFW_CHECK_STRATEGY] as Long
        } catch (e: IllegalStateException) {
            defaults[NSFW_CHECK_STRATEGY] as Long
        }
    }

    /**
     * Threshold read as a Double; 0.0 is the absent marker, so remote 0.85 returns 0.85 while a
     * missing key returns the default 0.7.
     */
    fun getNsfwProbability(): Double {
        return try {
            val probability = Firebase.remoteConfig.getDouble(NSFW_PROBABILITY)
            if (probability != 0.0) probability else defaults[NSFW_PROBABILITY] as Double
        } catch (e: IllegalStateException) {
            defaults[NSFW_PROBABILITY] as Double
        }
    }

    /**
     * Like getSomeKey, returns the remote string without a blank check; the map entry is used only
     * when Remote Config throws.
     */
    fun getFalAiApiKey(): String {
        return try {
            Firebase.remoteConfig.getString(FAL_AI_API_KEY)
        } catch (e: IllegalStateException) {
            defaults[FAL_AI_API_KEY] as String
        }
    }

    /**
     * Delay in milliseconds, default 2000, paired with the subscribed variant below.
     */
    fun getGenerationDelayInMillis(): Long {
        return try {
            val delay = Firebase.remoteConfig.getLong(GENERATION_DELAY_IN_MILLIS)
            if (delay != 0L) delay else defaults[GENERATION_DELAY_IN_MILLIS] as Long
        } catch (e: IllegalStateException) {
            defaults[GENERATION_DELAY_IN_MILLIS] as Long
        }
    }

    /**
     * Subscribed delay in milliseconds, default 1000; a remote 0 resolves to 1000 rather than no
     * delay.
     */
    fun getGenerationDelayInMillisForSubscribed(): Long {
        return try {
            val delay = Firebase.remoteConfig.getLong(GENERATION_DELAY_IN_MILLIS_FOR_SUBSCRIBED)
            if (delay != 0L) delay else defaults[GENERATION_DELAY_IN_MILLIS_FOR_SUBSCRIBED] as Long
        } catch (e: IllegalStateException) {
            defaults[GENERATION_DELAY_IN_MILLIS_FOR_SUBSCRIBED] as Long
        }
    }

    /**
     * Same parsing as getAdsGeneration but for the next-day JSON, with its own bundled resource as
     * fallback.
     */
    fun getAdsNextDayGeneration(): AdsGenerationRemote {
        val gson = Gson()
        return try {
            val json = Firebase.remoteConfig.getString(ADS_NEXT_DAY_GENERATION_JSON)
            gson.fromJson(json, AdsGenerationRemote::class.java)?.takeIf { json.isNotBlank() }
                ?: gson.fromJson(defaults[ADS_NEXT_DAY_GENERATION_JSON] as String, AdsGenerationRemote::class.java)
        } catch (e: IllegalStateException) {
            gson.fromJson(defaults[ADS_NEXT_DAY_GENERATION_JSON] as String, AdsGenerationRemote::class.java)
        }
    }

    /**
     * Returns the remote title when it has any non-whitespace text; otherwise returns the
     * HTML-formatted default title.
     */
    fun getPaywallTitle(): String {
        return try {
            // takeIf yields null for a blank string, and the elvis operator then substitutes the
            // default, so an empty remote value never reaches the paywall.
            Firebase.remoteConfig.getString(PAYWALL_TITLE).takeIf { it.isNotBlank() } ?: defaults[PAYWALL_TITLE] as String
        } catch (e: IllegalStateException) {
            defaults[PAYWALL_TITLE] as String
        }
    }

    /**
     * Raw selector with default 2 for video on the main screen.
     */
    fun getDisableVideoOnMain(): Long {
        return try {
            val disable = Firebase.remoteConfig.getLong(DISABLE_VIDEO_ON_MAIN)
            if (disable != 0L) disable else defaults[DISABLE_VIDEO_ON_MAIN] as Long
        } catch (e: IllegalStateException) {
            defaults[DISABLE_VIDEO_ON_MAIN] as Long
        }
    }

    /**
     * Blank remote text falls back to the default label, in the same way as the paywall title.
     */
    fun getButtonTextPaywall7(): String {
        return try {
            Firebase.remoteConfig.getString(BUTTON_TEXT_PAYWALL7).takeIf { it.isNotBlank() } ?: defaults[BUTTON_TEXT_PAYWALL7] as String
        } catch (e: IllegalStateException) {
            defaults[BUTTON_TEXT_PAYWALL7] as String
        }
    }

    /**
     * Raw selector with default 1 for the trial state on paywall 7.
     */
    fun getTrialActivePaywall7(): Long {
        return try {
            val isActive = Firebase.remoteConfig.getLong(IS_TRIAL_ACTIVE_FROM_START_PAYWALL7)
            if (isActive != 0L) isActive else defaults[IS_TRIAL_ACTIVE_FROM_START_PAYWALL7] as Long
        } catch (e: IllegalStateException) {
            defaults[IS_TRIAL_ACTIVE_FROM_START_PAYWALL7] as Long
        }
    }

    /**
     * Raw selector with default 1 for the video tab; a remote 0 also resolves to 1.
     */
    fun getShouldShowVideoTab(): Long {
        return try {
            val show = Firebase.remoteConfig.getLong(IS_SHOW_VIDEO_TAB)
            if (show != 0L) show else defaults[IS_SHOW_VIDEO_TAB] as Long
        } catch (e: IllegalStateException) {
            defaults[IS_SHOW_VIDEO_TAB] as Long
        }
    }
}
