/*
 * Handles the rewarded callback: it grants or extends premium on the account, then navigates based
 * on the item currently under the pager.
 */
package app.categories

import X.g0_2
import X.i0_2
import app.galberio.SwapViewModel
import app.galberio.navigateToResult
import app.generation.TemplatePreviewItems
import app.presentation.history.AccountViewModel
import q3.B_2

internal class RewardedAdListener(
    private val authViewModel: AccountViewModel,
    private val swapViewModel: SwapViewModel,
    private val navController: B_2,
    private val items: i0_2<List<TemplatePreviewItems>>,
    private val pager: g0_2,
    private val selectedName: i0_2<String>,
    private val fileName: i0_2<String>
) : Bc.b_2() {

    /**
     * Runs once for each reward item delivered to this listener.
     */
    override fun f(rewardItem: Bc.a_2) {
        val accountDao = authViewModel.userDao
        // An account that is already premium is extended, and any other account is granted
        // premium.
        if (accountDao.isPremium()) accountDao.extendPremium()
        else accountDao.grantPremium()

        // If the current page holds an ad item, the app goes to the result screen with the
        // selected background URI. Otherwise the page route is built from the selected name and
        // the file name.
        val luckyState = items.value[pager.m()] is TemplatePreviewItems.AdItem
        if (luckyState) {
            navigateToResult(selectedName.value, swapViewModel.selectedBgUri, navController)
        } else {
            navigateToPage(navController, selectedName.value, fileName.value)
        }
    }
}
