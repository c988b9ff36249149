/*
 * Shows a two-column grid of video templates from the view model, with a fixed 60 dp header and an
 * optional intro dialog stacked over it. Each tile is either a still preview with a play icon or
 * an inline video component, depending on a remote-config value and the item's own flag. Every tap
 * goes through onNextNavClick, which URL-encodes the item's video link into the template-preview
 * route. Flags captured with remember are read once, on first composition, and keep those values
 * until the screen leaves composition.
 */
package com.melbelix.galberio.presentation.screens.video.video_swap_main

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openMainFromMain
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.presentation.components.ToolbarPremiumComponent
import com.melbelix.galberio.presentation.dialogs.video_swap.VideoSwapVoronkaDialog
import com.melbelix.galberio.presentation.screens.home.LoadingIndicatorComponent
import com.melbelix.galberio.presentation.screens.start_voronka.components.VideoMainComponent
import com.melbelix.galberio.presentation.screens.video.models.VideoItemUI
import com.melbelix.galberio.presentation.ui.navigation.BottomScreens
import com.melbelix.galberio.presentation.ui.navigation.Screens
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import org.koin.androidx.compose.koinViewModel

@Composable
fun VideoSwapMainScreen(
    navController: NavHostController,
    viewModel: VideoSwapMainViewModel = koinViewModel()
) {
    // The dialog starts open only when the view model reports it has not been watched yet. Closing
    // it clears only this local state.
    val shouldShowVideoDialog = remember { mutableStateOf(!viewModel.getVideoDialogWatchedState()) }
    // This flag, the subscription state and the gift flag are remembered once. Later changes in
    // remote config or subscription are not seen here until the screen is composed afresh.
    val shouldShowPremiumIcon = remember { mutableStateOf(RemoteConfigManager.shouldShowPremiumIconOnVideo()) }
    val isUserHasSubscribeState = remember { mutableStateOf(viewModel.isUserHasSubscribe()) }
    // Gates the whole grid. It is cleared on back and on dispose, so the grid and any playing
    // video items leave composition.
    val isVisible = remember { mutableStateOf(true) }
    val shouldShowGiftOnToolbar = remember { mutableStateOf(viewModel.getShouldShowGiftOnToolbar()) }

    // Because enabled is false, this handler does not intercept back presses. The lambda runs only
    // if that argument becomes true.
    BackHandler(false) {
        isVisible.value = false
        openMainFromMain(navController)
    }
    // When the screen leaves composition, hiding the grid drops the video tiles along with it.
    DisposableEffect(Unit) {
        onDispose {
            isVisible.value = false
        }
    }

    // Children draw in order: grid, then header, then dialog. Each later child sits on top of the
    // earlier ones.
    Box(modifier = Modifier.fillMaxSize().background(backgroundColor)){

         if (isVisible.value) {
             // The 60 dp top padding matches the header's 60 dp height, so the first row starts
             // below the title bar.
             LazyVerticalGrid(
                 columns = GridCells.Fixed(2),
                 modifier = Modifier.fillMaxSize().padding(top = 60.dp)
             ) {
                 // Lazy grid keys must be unique. Two items sharing a videoPreviewLink would throw
                 // at runtime.
                 val videosList = viewModel.mappedItemsList
                 items(
                     videosList.size,
                     key = { index ->
                         videosList[index].videoPreviewLink
                     },
                 ) { index: Int ->
                     val video = videosList[index]
                     // A config value of exactly 2 forces still previews for every item. Otherwise
                     // only items with shouldShowVideo false get them. For example, config 1 with
                     // shouldShowVideo true takes the VideoMainItem branch.
                     if (RemoteConfigManager.getDisableVideoOnMain() == 2L || !video.shouldShowVideo) {
                         Box() {
                             val imagePreviewLink = video.imagePreviewLink

                             // The badge needs all three conditions: not subscribed, remote flag
                             // on, and premium equal to 1. So premium 0 never shows it, even for
                             // free users.
                             ImageItem(imagePreviewLink, isPremium = !isUserHasSubscribeState.value && shouldShowPremiumIcon.value && video.premium == 1, onClick = {
                                 onNextNavClick(video, navController)
                             })

                             // The source is remembered per tile and paired with indication null,
                             // so tapping the play icon shows no ripple. The icon still routes to
                             // the same navigation as the image.
                             val interactionSource = remember { MutableInteractionSource() }

                             Image(
                                 painter = painterResource(id = R.drawable.ic_play),
                                 contentDescription = null,
                                 modifier = Modifier.align(Alignment.Center).clickable(
                                     interactionSource = interactionSource, indication = null,
                                     onClick = {
                                         onNextNavClick(video, navController)
                                     }),
                             )
                         }
                     } else {
                         // Receives the same premium expression as the still tile. VideoMainItem
                         // then checks the live subscription again.
                         VideoMainItem(
                             video,
                             !isUserHasSubscribeState.value && shouldShowPremiumIcon.value && video.premium == 1,
                             navController = navController,
                             viewModel = viewModel
                         )
                     }
                 }
             }
         }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
        ) {
            Text(
                text = stringResource(R.string.videos).uppercase(),
                modifier = Modifier.align(Alignment.Center),
                style = MaterialTheme.typography.titleLarge.copy(color = Color.White, fontSize = 14.sp, textAlign = TextAlign.Center)
            )

            // Unlike the remembered subscription flag, this is re-read on every recomposition of
            // the header.
            val isUserHasSubscribe = viewModel.isUserHasSubscribe()

            // Subscribers see only the centered title. The premium toolbar and its paywall entry
            // appear only for users without a subscription.
            if (!isUserHasSubscribe) {
                Column(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ToolbarPremiumComponent(
                        navController = navController,
                        isPremium = shouldShowGiftOnToolbar.value,
                        modifier = Modifier.align(Alignment.End)
                    ) {
                        // Opens the paywall with the literal label "HomeScreen" as the source
                        // argument.
                        openPaywall(navController, "HomeScreen")
                    }
                }
            }

        }

        // Composed last inside the root Box, so the dialog covers both the grid and the header
        // while it is shown.
        if (shouldShowVideoDialog.value) {
            VideoSwapVoronkaDialog(
                navController = navController,
                onDialogClose = {
                    shouldShowVideoDialog.value = false
                },
            )
        }
    }
}

@Composable
fun ImageItem(
    imageUrl: String,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    isPremium: Boolean = false,
    onClick: ((String) -> Unit),
) {
    val context = LocalContext.current
    // Starts true, and only onSuccess clears it. If a load fails, the indicator stays over the
    // placeholder.
    val isLoading = remember { mutableStateOf(true) }
    val shape = RoundedCornerShape(10.dp)
    // Both branches keep a 0.75 width-to-height ratio, 8 dp padding and a clip after the padding,
    // so corners round the inner area. Only the selected branch adds a 1 dp border drawn in the
    // same shape.
    val modifierImage = if (isSelected) modifier
        .aspectRatio(0.75f)
        .fillMaxSize()
        .padding(8.dp)
        .clip(shape)
        .border(1.dp, colorResource(id = R.color.border_selected_image), shape)
    else modifier
        .aspectRatio(0.75f)
        .fillMaxSize()
        .padding(8.dp)
        .clip(shape)

    Box(
        modifier = modifierImage
            .clickable { onClick(imageUrl) }) {
        AsyncImage(
            modifier = Modifier.fillMaxSize(),
            model = ImageRequest.Builder(context)
                .data(imageUrl)
                .crossfade(true)
                .placeholder(R.drawable.img_placeholder)
                .build(),
            onLoading = { isLoading.value = true },
            onSuccess = { isLoading.value = false },
            contentScale = ContentScale.Crop,
            contentDescription = null
        )
        if (isPremium) {
            Icon(
                painter = painterResource(R.drawable.ic_premium_main),
                contentDescription = "Is premium",
                tint = Color.Unspecified,
                modifier = Modifier
                    .padding(2.dp)
                    .align(Alignment.TopEnd)
            )
        }

        // The spinner is drawn after the image and the badge, so it sits on top of both while
        // loading.
        if (isLoading.value) {
            LoadingIndicatorComponent(Modifier.align(Alignment.Center))
        }
    }
}

private fun onNextNavClick(video: VideoItemUI, navController: NavHostController) {
    // Encoding keeps characters such as ? & / inside the link from splitting the route's query, so
    // it stays one videoUrl value. URLEncoder also turns spaces into +.
    val urlEncoded = URLEncoder.encode(video.videoPreviewLink, StandardCharsets.UTF_8.toString())
    // Pops back to the video tab and saves its state, so returning restores the grid.
    // launchSingleTop stops repeated taps from stacking duplicate preview screens.
    navController.navigate("${Screens.TemplatePreviewVideo.route}?videoUrl=$urlEncoded") {
        popUpTo(BottomScreens.VideoSwapScreen.route) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}

@Composable
fun VideoMainItem(
    item: VideoItemUI,
    isPremium: Boolean,
    navController: NavHostController,
    viewModel: VideoSwapMainViewModel,
    modifier: Modifier = Modifier
) {
   // The clip comes before clickable, so the touch ripple stays inside the 25 dp rounded corners.
   Box(
       modifier = modifier
           .padding(6.dp)
           .clip(RoundedCornerShape(25.dp))
           .clickable {
               onNextNavClick(item, navController)
           }
   ){
       VideoMainComponent(
        item.videoPreviewLink,
        item.imagePreviewLink,
        true,
        viewModel
       )

       // isPremium already folds in the subscription state remembered on entry. Re-checking here
       // hides the badge if the user subscribes while the screen is open.
       if (isPremium && !viewModel.isUserHasSubscribe()) {
           Icon(
               painter = painterResource(R.drawable.ic_premium_main),
               contentDescription = "Is premium",
               tint = Color.Unspecified,
               modifier = Modifier
                   .padding(5.dp)
                   .align(Alignment.TopEnd)
           )
       }
   }
}

/**
 * The view model comes from the koinViewModel default, so this composable needs Koin started to
 * render.
 */
@Composable
fun VideoSwapMainScreenPreview() {
    FaceChangerGeneratorTestTheme {
        VideoSwapMainScreen(
            navController = rememberNavController()
        )
    }
}
