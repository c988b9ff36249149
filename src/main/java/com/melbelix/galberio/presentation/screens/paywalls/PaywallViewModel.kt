/*
 * Runs a paywall screen: it fetches a paywall from the AppHud repository, runs purchases and
 * restores, and reports each outcome as a BillingState through one StateFlow. The screen should
 * call initPaywall or initTrialPaywall first, because that caches the paywall which restore
 * outcomes other than Success use to put the state back to Loaded. A failed purchase falls through
 * to a restore, so its result shows up as a restore state. The remaining methods pass timer,
 * show-count, component and gift-toolbar settings through to the preferences and gift
 * repositories.
 */
package com.melbelix.galberio.presentation.screens.paywalls

import android.app.Activity
import android.util.Log
import androidx.lifecycle.ViewModel
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.managers.subscriptionPeriod
import com.melbelix.galberio.R
import com.melbelix.galberio.domain.entity.SocialProofsItem
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.Error
import com.melbelix.galberio.domain.repository.ErrorPurchase
import com.melbelix.galberio.domain.repository.ExpiredSubscription
import com.melbelix.galberio.domain.repository.GiftToolbarRepository
import com.melbelix.galberio.domain.repository.PurchaseStarted
import com.melbelix.galberio.domain.repository.RestoreStarted
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.domain.repository.Success
import com.melbelix.galberio.domain.repository.SuccessPurchase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

class PaywallViewModel(
    private val appHudRepository: AppHudRepository,
    private val prefs: SharedPreferencesRepository,
    private val giftToolbarRepository: GiftToolbarRepository,
) : ViewModel() {

    /**
     * Single writable state. Because StateFlow is conflated, a slow collector may miss a value
     * that is quickly replaced.
     */
    private val _state: MutableStateFlow<BillingState> = MutableStateFlow(Initial)
    val state: StateFlow<BillingState> = _state.asStateFlow()
    /**
     * Last paywall that loaded, kept so restore outcomes can return to Loaded; stays null until a
     * load succeeds.
     */
    private var paywall: ApphudPaywall? = null

    /**
     * Resets to Initial, then ends in exactly one of FailedToLoad or Loaded.
     */
    suspend fun initPaywall(paywallType: PaywallType) {
        Log.d("paywall_tag", "initPaywall")
        _state.value = Initial
        val paywall = when(paywallType) {
            PaywallType.DEFAULT -> appHudRepository.getSubsPaywall()
            PaywallType.WEEKLY -> appHudRepository.getWeeklySubsPaywall()
        }

        // A paywall is unusable if any of its products has no subscription period
        if (paywall == null || paywall.products?.any {
            val type = it.productDetails?.subscriptionPeriod()
            type == null
        } == true) {
            Log.d("paywall_tag", "FailedToLoad")
            _state.value = FailedToLoad
        } else {
            Log.d("paywall_tag", "Loaded")
            // Cached only on success, so a later failed load keeps the previous paywall for
            // restore fallbacks.
            this.paywall = paywall
            _state.value = Loaded(paywall)
        }
    }

    /**
     * Same flow as initPaywall but without the subscription-period check, so any non-null trial
     * paywall loads.
     */
    suspend fun initTrialPaywall() {
        Log.d("paywall_tag", "initTrialPaywall")
        _state.value = Initial
        val paywall = appHudRepository.getTrialSubsPaywall()

        if (paywall == null) {
            Log.d("paywall_tag", "FailedToLoad")
            _state.value = FailedToLoad
        } else {
            Log.d("paywall_tag", "Loaded")
            this.paywall = paywall
            _state.value = Loaded(paywall)
        }
    }

    suspend fun restorePurchases() {
        val status = appHudRepository.restoreUserPurchases()
        // collectLatest cancels the handling of one status if the flow emits the next before it
        // finishes.
        status.collectLatest {
            when (it) {
                is RestoreStarted -> {

                }

                is Success -> {
                    // Unlike the other outcomes, Restored is not replaced by Loaded afterwards.
                    _state.value = Restored
                }

                is ExpiredSubscription -> {
                    // NoActiveSubscription is replaced at once by Loaded when a paywall is cached.
                    // With no cached paywall it stays.
                    _state.value = NoActiveSubscription
                    paywall?.let { _state.value = Loaded(it) }
                }

                is Error -> {
                    // Same two-step pattern: RestoreError, then back to Loaded when a paywall is
                    // cached.
                    _state.value = RestoreError
                    paywall?.let { _state.value = Loaded(it) }
                }
            }
        }
    }

    /**
     * Buys one product and maps the purchase flow onto state. The activity is handed to the
     * repository call.
     */
    suspend fun makePurchase(
        activity: Activity,
        appHudProduct: ApphudProduct
    ) {
        appHudRepository.makePurchase(activity, appHudProduct).collectLatest {
            when (it) {
                PurchaseStarted -> {}
                // Carries the bought product so the screen knows which plan succeeded.
                SuccessPurchase -> {
                    _state.value = SuccessfulSubscription(appHudProduct)
                }

                ErrorPurchase -> {
                    // A purchase error starts a restore rather than setting an error state, so the
                    // screen ends in Restored, NoActiveSubscription, RestoreError or Loaded.
                    restorePurchases()
                }
            }
        }
    }

    /**
     * Reads the stored paywall start timer value from preferences.
     */
    fun getTimerTime(): Long {
       return prefs.getPaywallStartTimerTime()
    }

    /**
     * Writes the given remaining time through setPaywallStartTimerTime.
     */
    fun setLeftTimerTime(leftTime: Long) {
        prefs.setPaywallStartTimerTime(leftTime)
    }

    /**
     * Counter of main paywall shows, kept in preferences and changed only by the reset and
     * increase methods below.
     */
    fun getShowMainPaywallTimes(): Int {
        return prefs.getShowMainPaywallTimes()
    }

    fun setZeroShowMainPaywallTimes() {
        prefs.setZeroShowMainPaywallTimes()
    }

    fun increaseShowMainPaywallTimes() {
        prefs.increaseShowMainPaywallTimes()
    }

    /**
     * Builds a fixed list of five items on each call, ordered from yesterday to three days ago,
     * all drawn from app resources.
     */
    fun getSocialProofsList(): List<SocialProofsItem> {
        return listOf(
            SocialProofsItem(
                imageRes = R.drawable.sotial_ava_1,
                commentRes = R.string.social_proof_text_1,
                nameRes = R.string.social_proof_name_1,
                dateStringRes = R.string.social_proof_yesterday
            ),
            SocialProofsItem(
                imageRes = R.drawable.sotial_ava_2,
                commentRes = R.string.social_proof_text_2,
                nameRes = R.string.social_proof_name_2,
                dateStringRes = R.string.social_proof_yesterday
            ),
            SocialProofsItem(
                imageRes = R.drawable.sotial_ava_3,
                commentRes = R.string.social_proof_text_3,
                nameRes = R.string.social_proof_name_3,
                dateStringRes = R.string.social_proof_two_days_ago
            ),
            SocialProofsItem(
                imageRes = R.drawable.sotial_ava_4,
                commentRes = R.string.social_proof_text_4,
                nameRes = R.string.social_proof_name_4,
                dateStringRes = R.string.social_proof_two_days_ago
            ),
            SocialProofsItem(
                imageRes = R.drawable.sotial_ava_5,
                commentRes = R.string.social_proof_text_5,
                nameRes = R.string.social_proof_name_5,
                dateStringRes = R.string.social_proof_three_days_ago
            )
        )
    }

    /**
     * Stored integer choosing the paywall component, replaced through setNewPaywallComponent.
     */
    fun getPaywallComponent(): Int {
        return prefs.getPaywallComponent()
    }

    fun setNewPaywallComponent(newComponent: Int) {
        prefs.setNewPaywallComponent(newComponent)
    }

    /**
     * The only setter that goes to the gift toolbar repository rather than preferences.
     */
    fun setShowGiftDialogValue(newVale: Boolean) {
        giftToolbarRepository.setShowGiftDialogValue(newVale)
    }

    fun getShouldShowGiftOnToolbar(): Boolean {
        return prefs.getShouldShowGiftOnToolbar()
    }

    /**
     * Takes no argument; the preference decides what value it stores.
     */
    fun setShowForShouldShowGiftOnToolbar() {
        prefs.setShowForShouldShowGiftOnToolbar()
    }
}
