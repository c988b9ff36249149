/*
 * Exposes a fixed list of goal buttons for the start screens and forwards two calls to
 * repositories. One call reads subscription status from the AppHud repository, and the other
 * records in shared preferences that the start screens were watched. The ViewModel keeps no
 * mutable state of its own, and each call goes straight to its repository.
 */
package com.melbelix.galberio.presentation.screens.start_voronka

import androidx.lifecycle.ViewModel
import com.melbelix.galberio.R
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository

class StartScreensViewModel(
    private val prefsRepository: SharedPreferencesRepository,
    private val appHudRepository: AppHudRepository
) : ViewModel() {

    /**
     * The list is built once per ViewModel instance, so its four entries keep their order across
     * recompositions. Only the last entry uses the teal text color; the others use white.
     */
    val buttonsList = listOf(
        StartScreenButtonGoalUi(
            btnTitle = R.string.voronka_last_btn_1,
            btnTextColor = R.color.white
        ),
        StartScreenButtonGoalUi(
            btnTitle = R.string.voronka_last_btn_2,
            btnTextColor = R.color.white
        ),
        StartScreenButtonGoalUi(
            btnTitle = R.string.voronka_last_btn_4,
            btnTextColor = R.color.white
        ),
        StartScreenButtonGoalUi(
            btnTitle = R.string.voronka_last_btn_5,
            btnTextColor = R.color.teal_2
        ),
    )

    /**
     * The answer is not cached here, so each call returns whatever the repository reports at that
     * moment.
     */
    fun isUserHasSubscribe(): Boolean {
        return appHudRepository.isUserSubscribed()
    }

    /**
     * The call takes no arguments, so the repository alone decides what value gets stored.
     */
    fun makeStartScreensWatched(){
        prefsRepository.setStartScreensWatched()
    }

}
