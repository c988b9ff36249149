/*
 * Builds a category browsing screen: a horizontal pager of category items with a dot indicator,
 * category tabs, generation status, a continue button and an optional upgrade dialog, plus a
 * helper that navigates to a detail route. showCategoryPage sets up its state once from the view
 * models and the URL-encoded navigation arguments, then passes the same MutableState holders
 * (items, pagerPosition, pickedImagePath, decodedImagePath and others) to several handler objects,
 * so tab changes, pager sync, picker results and button clicks all read and write shared state.
 * The whole body renders only when imagePath is non-empty.
 */
package app.categories

import android.net.Uri
import android.util.Log
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import org.koin.androidx.compose.koinViewModel
import app.actions.RetryAction
import app.common.CommonActions
import app.config.AppConfig
import app.galberio.HistoryActions
import app.galberio.SwapActions
import app.galberio.SwapViewModel
import app.generation.CategoryItem
import app.lifecycle.OnPauseEffect
import app.lifecycle.OnResumeEffect
import app.nav.NavOptionsActions
import app.navigation.Screen
import app.player.ui.AndroidViewEmbedder
import app.player.ui.PrimaryButton
import app.prefs.PickerPrefs
import app.presentation.history.AccountViewModel
import app.presentation.history.FaceHistoryViewModel
import app.presentation.history.PickerViewModel
import app.purchase.PurchaseAction
import app.remoteconfig.RemoteConfigValues
import app.ui.theme.AppColors
import app.ui.upgrade.UpgradeDialog

@Composable
public fun showListDots(
  listSize: Int,
  selectPosition: Int,
  modifier: Modifier,
  listDotsState: LazyListState
) {
  // Keyed on size and selection, so the row's content object is rebuilt only when a dot must
  // change, not on every recomposition.
  val content = remember(listSize, selectPosition) { ListDotsContent(listSize, selectPosition) }
  // User scrolling is off, so the dots move only through listDotsState, which PagerSyncEffect also
  // receives.
  LazyRow(
    modifier = modifier.fillMaxWidth(0.25f),
    state = listDotsState,
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
    userScrollEnabled = false,
    content = content
  )
}

/**
 * Route arguments arrive URL-encoded and are decoded here; the view models default to
 * Koin-provided instances.
 */
@Composable
public fun showCategoryPage(
  navController: NavController,
  viewModel: CategoryViewModel = koinViewModel(),
  swapViewModel: SwapViewModel = koinViewModel(),
  viewModelHistory: FaceHistoryViewModel = koinViewModel(),
  accountViewModel: AccountViewModel = koinViewModel(),
  viewModelPicker: PickerViewModel = koinViewModel(),
  imagePath: String?,
  selectedSub: String?,
  selectedCat: String?
) {
  val context = LocalContext.current
  val activity = LocalActivity.current
  val historyState = viewModelHistory.uiState.collectAsState()
  val listDotsState = rememberLazyListState()
  val scope = rememberCoroutineScope()
  val pickedImagePath = remember { mutableStateOf("") }
  // Falls back to the passed category when the view model has none yet.
  val category = remember {
    // isBlank treats both an empty and a whitespace-only category as absent.
    val currentCategory = viewModel.currentCategory
    mutableStateOf(if (currentCategory.isBlank()) selectedCat else currentCategory)
  }
  val subCategory = remember {
    // With no selectedSub, imagePath is used as the subcategory, and both null gives an empty
    // string; decoding turns "+" into a space.
    mutableStateOf(URLDecoder.decode(if (selectedSub == null) imagePath ?: "" else selectedSub, StandardCharsets.UTF_8.toString()))
  }
  val decodedImagePath = remember { mutableStateOf(URLDecoder.decode(imagePath ?: "", StandardCharsets.UTF_8.toString())) }
  // The !! throws when the view model's category is blank and selectedCat is null, so one of the
  // two must be supplied.
  val items = remember { mutableStateOf(viewModel.getItems(category.value!!)) }
  // Index of the item matching the opened image, or -1 when absent.
  val startIndex = remember {
    mutableIntStateOf(items.value.indexOfFirst { it is CategoryItem.Template && it.template.imagePath == decodedImagePath.value })
  }
  // For example, an image not found in the list gives -1 and opens page 0.
  val initialPage = if (startIndex.intValue == -1) 0 else startIndex.intValue
  // The page count reads items.value lazily, so replacing the item list changes how many pages the
  // pager shows.
  val pagerState = rememberPagerState(initialPage) { items.value.size }
  val pagerPosition = remember {
    Log.d("test_tag", "pagerPosition: " + viewModel.pagerPosition)
    // Seeded once from the view model; later changes reach it only through the handlers that
    // receive this holder.
    mutableIntStateOf(viewModel.pagerPosition)
  }
  val lastClickTime = remember { mutableLongStateOf(0L) }
  val pickerMode = remember { mutableStateOf(PickerPrefs.getPickerMode(context)) }
  val showUpgradeDialog = remember {
    // When the remote flag is on, the dialog starts hidden; otherwise its first visibility follows
    // canUseFirstTime.
    mutableStateOf(if (RemoteConfigValues.showNanoBanana()) false else swapViewModel.canUseFirstTime)
  }
  val isFirstOpen = remember { mutableStateOf(viewModel.prefs.isFirstOpen()) }
  val resultLauncher = rememberLauncherForActivityResult(
    i.c_2(),
    remember(viewModelHistory, context) { ResultLauncherCallback(viewModelHistory, context, pickedImagePath) }
  )
  val pickerLauncher = rememberLauncherForActivityResult(
    i.h_2(),
    remember(viewModelHistory, context) { PickerLauncherCallback(viewModelHistory, context, pickerMode, pickedImagePath) }
  )
  val showNanoBanana = remember { mutableStateOf(RemoteConfigValues.showNanoBanana()) }
  OnPauseEffect(remember { CommonActions(2) })
  // Re-reading the flag on resume lets a changed remote value take effect after returning to the
  // screen.
  OnResumeEffect(remember { RefreshShowNanoBanana(showNanoBanana, 0) })
  // With a constant null key the effect starts once on entering composition, and a rebuilt
  // callback object does not restart it.
  LaunchedEffect(null, remember(viewModelHistory, pickerLauncher, resultLauncher, context) {
    LaunchPickerEffect(viewModelHistory, pickerLauncher, pickerMode, resultLauncher, context)
  })
  LaunchedEffect(Unit, remember { StartupEffect() })
  // Keyed on pagerState, so the sync effect restarts only if the pager state object itself is
  // replaced.
  LaunchedEffect(pagerState, remember(pagerState, viewModel, listDotsState, scope) {
    PagerSyncEffect(pagerState, viewModel, listDotsState, scope, pagerPosition, items, decodedImagePath)
  })
  Column(
    modifier = Modifier
      .fillMaxSize()
      .padding(WindowInsets.systemBars.asPaddingValues())
      .background(AppColors.background)
  ) {
    // A null or empty imagePath leaves the column empty.
    if (imagePath != null && imagePath.isNotEmpty()) {
      Log.d("test_tag", "categoryRemember: " + category.value)
      // indexOf yields -1 when the current category is not among the tabs.
      CategoryTabs(
        isFirstOpen.value,
        viewModel.getCategories(),
        viewModel.getCategories().indexOf(category.value),
        showNanoBanana.value,
        navController,
        Modifier.align(Alignment.CenterHorizontally),
        remember(viewModel, scope, pagerState, listDotsState) {
          // The handler shares the same state holders as the pager, dots and continue button, so a
          // tab selection is seen by all of them.
          CategorySelectedHandler(viewModel, scope, category, items, pagerPosition, pagerState, subCategory, decodedImagePath, listDotsState)
        },
        remember(navController) { SwapActions(3, navController, lastClickTime) }
      )
      // Square pages, with 40dp side padding so that neighbouring pages show at the edges.
      HorizontalPager(
        state = pagerState,
        modifier = Modifier.padding(top = 10.dp).fillMaxWidth().aspectRatio(1f),
        contentPadding = PaddingValues(horizontal = 40.dp),
        pageSpacing = 15.dp
      ) { page ->
        CategoryPagerPage(page, pagerState, navController, swapViewModel, items, showNanoBanana)
      }
      // The pager's current page drives which dot is selected.
      showListDots(
        items.value.size,
        pagerState.currentPage,
        Modifier.align(Alignment.CenterHorizontally).padding(top = 16.dp),
        listDotsState
      )
      GenerationStatus(
        historyState.value,
        viewModelHistory,
        remember(viewModelHistory) { HistoryActions(viewModelHistory, pickedImagePath, 1) },
        remember(swapViewModel) { RetryAction(1, swapViewModel, pickedImagePath) }
      )
      PrimaryButton(
        stringResource(2131951876),
        Modifier.padding(PaddingValues(vertical = 20.dp)),
        onClick = remember(context, activity, swapViewModel, navController, accountViewModel, viewModelPicker, viewModel) {
          // The handler gets the item list, position and picked path so it can act on the page
          // currently shown.
          ContinueClickHandler(
            context, activity, swapViewModel, navController, accountViewModel, viewModelPicker, viewModel,
            items, pagerPosition, pickedImagePath, showNanoBanana, showUpgradeDialog, decodedImagePath
          )
        }
      )
      if (showUpgradeDialog.value) {
        // The variant is on only when the config value is exactly 1.
        val isVariantEnabled = AppConfig.getUpgradeVariant() == 1L
        UpgradeDialog(
          isVariantEnabled,
          remember(swapViewModel, context, accountViewModel, navController) {
            UpgradeConfirmHandler(
              swapViewModel, context, showUpgradeDialog, accountViewModel, navController,
              items, pagerPosition, pickedImagePath, decodedImagePath
            )
          },
          remember(swapViewModel, activity) { PurchaseAction(swapViewModel, activity, showUpgradeDialog, 1) },
          remember(swapViewModel) { SwapActions(4, swapViewModel, showUpgradeDialog) }
        )
      }
      // The embedded Android view is shown only while the remote flag is off.
      if (!showNanoBanana.value) {
        AndroidViewEmbedder()
      }
    }
  }
}

public fun setStateValue(
  state: MutableState<Boolean>,
  value: Boolean
) {
  // Writing the value recomposes any composable that reads this state.
  state.value = value
}

public fun navigateToPage(
  navController: NavController,
  categorySub: String,
  pageName: String
) {
  val utF_8: Charset = StandardCharsets.UTF_8
  // Decoding before encoding gives a single level of encoding whether or not pageName was already
  // encoded, e.g. both "a b" and "a%20b" become "a+b".
  val encode: String = URLEncoder.encode(URLDecoder.decode(pageName, utF_8.toString()), utF_8.toString())
  // Each '%' is swapped for '|' before encoding, e.g. "50%" becomes "50|" and then "50%7C".
  val s: String = Uri.encode(categorySub.replace('%', '|'))
  // The route has the form Detail/<sub>/<page>/false, with the last segment fixed to false.
  navController.navigate(Screen.Detail.route + "/" + s + "/" + encode + "/false", NavOptionsActions(2))
}
