/*
 * Backs the splash screen by counting a session on creation, exposing policy acceptance as Compose
 * state and deciding whether loading may speed up. Accepting the policy starts Tenjin through the
 * application, stores acceptance, then rereads the stored flag into the state.
 */
package com.melbelix.galberio.presentation.screens.splash

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.melbelix.galberio.FaceApp
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.presentation.screens.paywalls.utils.PaywallUtils

class SplashViewModel(
    private val prefsRepository: SharedPreferencesRepository,
    private val appHudRepository: AppHudRepository,
    private val faceApp: Application
) : ViewModel() {

    // Each launch passes the splash once, so this counts the sessions the splash and home read.
    init {
        prefsRepository.increaseSessionCount()
    }

    private val _acceptPolicyState = mutableStateOf(prefsRepository.getPolicyAcceptedState())
    val acceptPolicyState: MutableState<Boolean> = _acceptPolicyState

    fun acceptPolicy() {
        (faceApp as FaceApp).initializeTenjin()
        prefsRepository.acceptPolicy()
        // Rereading from preferences keeps the state equal to what was actually stored.
        _acceptPolicyState.value = prefsRepository.getPolicyAcceptedState()
    }

    private suspend fun isPaywallFullyLoaded(): Boolean {
        // A missing paywall counts as not loaded.
        return appHudRepository.getSubsPaywall()?.let {
            with(PaywallUtils) { it.isFullyLoaded() }
        } ?: false
    }

    private fun isRemoteConfigLoaded(): Boolean {
        return Firebase.remoteConfig.info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS
    }

    suspend fun canIncreaseLoadingSpeed(): Boolean {
        // A subscriber with no loaded paywall still passes once Remote Config's last fetch
        // succeeded, while a failed fetch always returns false.
        return (isPaywallFullyLoaded() || isUserHasSubscribe()) && isRemoteConfigLoaded()
    }

    fun getSessionCount() = prefsRepository.getSessionCount()

    fun isUserHasSubscribe() = appHudRepository.isUserSubscribed()

    fun isUserWatchedStartScreens() = prefsRepository.getStartScreensWatchedState()
}
