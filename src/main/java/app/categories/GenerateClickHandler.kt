/*
 * Runs when the user taps generate on the template pager: it looks at the item under the current
 * page and either hands off to onGenerateClicked, navigates to generation, raises the paywall flag
 * or triggers the limit-reached flow. Placeholder pages pass the chosen image and the view model's
 * background to onGenerateClicked. Image pages go through a gate of subscription status, a group
 * check and remote-config quotas. Each granted free generation increments a stored counter before
 * navigating, so those counters, together with the stored paywall-show counts read here, decide
 * what the next tap does. A blank image path only shows a toast.
 */
package app.categories

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.R
import app.galberio.SwapViewModel
import app.galberio.onGenerateClicked
import app.gallery3.showToastOnce
import app.generation.TemplatePreviewItems
import app.generation.TemplatePreviewItems.ImageItem
import app.generation.TemplatePreviewItems.PlaceholderItem
import app.presentation.history.AccountViewModel
import app.presentation.history.PickerViewModel
import app.remoteconfig.RemoteConfigValues
import app.subscription.FlagReader
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Date

class GenerateClickHandler(
    private val context: Context,
    private val activity: Activity?,
    private val viewModel: SwapViewModel,
    private val navController: NavHostController,
    private val userSessionViewModel: AccountViewModel,
    private val paywallLauncherViewModel: PickerViewModel,
    private val categoryViewModel: CategoryViewModel,
    private val templateItems: MutableState<List<TemplatePreviewItems>>,
    private val pagerState: MutableIntState,
    private val templateImageUri: MutableState<String>,
    private val isSubscribed: MutableState<Boolean>,
    private val showPaywall: MutableState<Boolean>,
    private val processedTemplateId: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // pagerState.intValue indexes templateItems directly, so the page index must stay within
        // the list. A placeholder page is handled entirely by onGenerateClicked, which gets a
        // setter so it can raise showPaywall itself.
        if(templateItems.value[pagerState.intValue] is PlaceholderItem) {
            onGenerateClicked(
                context = context,
                activity =  activity,
                inputImagePath = templateImageUri.value,
                bgImagePath = viewModel.selectedBgUri,
                isSubscribed = isSubscribed.value,
                navController = navController,
                userSessionViewModel = userSessionViewModel,
                paywallLauncherViewModel = paywallLauncherViewModel,
                setShowPaywallState = { show -> showPaywall.value = show }
            )
        } else if(templateImageUri.value.isNotEmpty() && !templateImageUri.value.isBlank()) {
            // Every page that is not a placeholder is taken to be an ImageItem here.
            val item = (templateItems.value[pagerState.intValue] as ImageItem)
            // Group 1 templates are reserved for subscribers: a non-subscriber gets the
            // limit-reached flow and no counter changes. Without an activity, nothing happens at
            // all.
            if(!isSubscribed.value && item.item.groupId() == 1) {
                if (activity != null) {
                    FlagReader.onLimitReached(activity)
                }
            } else {
                // Subscribers skip every quota and counter.
                if (isSubscribed.value) {
                    navigateToPage(navController, templateImageUri.value, processedTemplateId.value)
                } else if (!isSubscribed.value && RemoteConfigValues.freeGenerationMode() == 2L) {
                    if (userSessionViewModel.preferences.isNewUser()) {
                        // The comparison is strict. With freeGenerations 3 and 2 already used, the
                        // count rises to 3 and navigation proceeds; the next tap sees 3 > 3 as
                        // false and falls through to the paywall check.
                        if (RemoteConfigValues.newUserLimits().freeGenerations() > userSessionViewModel.preferences.newUserGenerations()) {
                            userSessionViewModel.preferences.incrementNewUserGenerations()
                            navigateToPage(
                                navController,
                                templateImageUri.value,
                                processedTemplateId.value
                            )
                        } else {
                            // Once free generations are used up, the paywall is offered while its
                            // stored show count is under the remote limit; after that only the
                            // limit-reached flow remains. This method reads that count but does
                            // not raise it.
                            if (RemoteConfigValues.newUserLimits().paywallShows() > userSessionViewModel.preferences.newUserPaywallShows()) {
                                showPaywall.value = true
                            } else {
                                if (activity != null) {
                                    FlagReader.onLimitReached(activity)
                                }
                            }
                        }
                    } else {
                        // Same quota logic as the new-user branch, using the general limits and
                        // counters.
                        if (RemoteConfigValues.userLimits().freeGenerations() > userSessionViewModel.preferences.generations()) {
                            userSessionViewModel.preferences.incrementGenerations()
                            navigateToPage(
                                navController,
                                templateImageUri.value,
                                processedTemplateId.value
                            )
                        } else {
                            if (RemoteConfigValues.userLimits().paywallShows() > userSessionViewModel.preferences.paywallShows()) {
                                showPaywall.value = true
                            } else {
                                if (activity != null) {
                                    FlagReader.onLimitReached(activity)
                                }
                            }
                        }
                    }
                } else {
                    // Falls back to the bundled default when the remote value is missing or Firebase is not ready
                    val freeGenerationFunction = try {
                        // A stored value of 0 is read as unset, so the bundled default applies;
                        // the cast assumes that default is a Long.
                        val remoteValue = FirebaseRemoteConfig.getInstance().getLong("FREE_GENERATION_FUNCTION")
                        if (remoteValue == 0L) {
                            RemoteConfigValues.defaults["FREE_GENERATION_FUNCTION"] as Long
                        } else {
                            remoteValue
                        }
                    } catch (e: IllegalStateException) {
                        RemoteConfigValues.defaults["FREE_GENERATION_FUNCTION"] as Long
                    }
                    // Value 2 enables a daily quota; any other value navigates with no limit.
                    if (freeGenerationFunction == 2L) {
                        // Formatting and then parsing the current date drops whatever the format
                        // pattern does not hold, so with a day-only pattern two taps on the same
                        // day compare as equal.
                        val currentDate = categoryViewModel.dateFormat.parse(
                            categoryViewModel.dateFormat.format(Date())
                        )
                        if (currentDate != null) {
                            // With no stored date, today is used, so the first tap ever never
                            // resets the count.
                            val lastGenerationDateString =
                                categoryViewModel.repository.lastGenerationDate() ?: categoryViewModel.dateFormat.format(
                                    Date()
                                )
                            val lastGenerationDate =
                                categoryViewModel.dateFormat.parse(lastGenerationDateString)
                            // after() is strict: the counter is cleared only when today is later
                            // than the last recorded generation date.
                            if (currentDate.after(lastGenerationDate)) categoryViewModel.repository.resetDailyGenerations()
                        }
                        // Example with a daily limit of 5: a count of 4 passes, becomes 5 and
                        // today's date is stored; the next tap that day reaches the limit flow.
                        if (categoryViewModel.repository.dailyGenerationCount() < RemoteConfigValues.dailyFreeGenerations()) {
                            categoryViewModel.repository.incrementDailyGenerations()
                            val dateString = categoryViewModel.dateFormat.format(Date())
                            categoryViewModel.repository.setLastGenerationDate(dateString)
                            navigateToPage(
                                navController,
                                templateImageUri.value,
                                processedTemplateId.value
                            )
                        } else {
                            if (activity != null) {
                                FlagReader.onLimitReached(activity)
                            }
                        }
                    } else {
                        navigateToPage(navController, templateImageUri.value, processedTemplateId.value)
                    }
                }
            }
        } else {
            // Reached when the page is not a placeholder and the image path is blank.
            showToastOnce(context, context.getString(R.string.no_image_selected))
        }
    }
}
