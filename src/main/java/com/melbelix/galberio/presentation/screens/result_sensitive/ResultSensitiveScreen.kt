/*
 * Shows the screen for a result flagged as sensitive: a placeholder image with a warning overlay,
 * an unlock button for non-subscribers, and a "swap again" button. Every exit leads back to the
 * main screen. The system back press and the report action navigate there directly. The toolbar
 * close and "swap again" go through closeResultWithAds, which may first show an interstitial
 * depending on subscription state and a remote config value. A funnel event is logged when the
 * screen enters composition, and the remaining composables supply the overlay, a separate paywall
 * button block and a preview.
 */
package com.melbelix.galberio.presentation.screens.result_sensitive

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.ads.InterAdManager
import com.melbelix.galberio.data.constants.openMainWithoutParams
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.ext.findActivity
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.components.SingleImage
import com.melbelix.galberio.presentation.components.drawNeonStroke
import com.melbelix.galberio.presentation.screens.images_swap.result.components.ToolbarResultComponent
import com.melbelix.galberio.presentation.screens.images_swap.result.components.TransparentBorderButton
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import com.melbelix.galberio.presentation.viewmodels.SubscribedCheckerViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * The view model is resolved through Koin by default, so callers normally pass only the
 * NavHostController.
 */
@Composable
fun ResultSensitiveScreen(
    navController: NavHostController,
    model: SubscribedCheckerViewModel = koinViewModel()
) {
    val context = LocalContext.current
    // Each back press creates a new MainScope and launches the navigation there, so it runs on the
    // main dispatcher. Back never goes through closeResultWithAds, so it never shows an ad.
    BackHandler {
        MainScope().launch {
            openMainWithoutParams(navController)
        }
    }
    // The Unit key runs this once each time the screen enters composition, not on recomposition.
    // Leaving and returning to the screen logs the event again.
    LaunchedEffect(Unit) {
        FirebaseEvents.itemEvents("voronka_result_sensitive")
    }

    // Padding by the scaffold's content insets keeps the toolbar and buttons out from under the
    // system bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {

        // The Box draws later children on top, so the Column below overlaps this toolbar. Its 45dp
        // top padding pushes the content beneath it.
        ToolbarResultComponent(
            onCloseClick = { closeResultWithAds(model, context, navController) },
            onReportClick = { openMainWithoutParams(navController) },
        )

        Column(modifier = Modifier
            .fillMaxSize()
            .padding(top = 45.dp, bottom = 10.dp)) {

            // weight(1f) gives the image area all the height the buttons leave, which keeps the
            // buttons pinned at the bottom.
            Box(modifier = Modifier
                .padding(bottom = 20.dp)
                .weight(1f)
                .align(Alignment.Start)
                , contentAlignment = Alignment.Center) {

                SingleImage(
                    data = R.drawable.img_not_safe_wor_work,
                    modifier = Modifier.fillMaxWidth(),
                    scale = ContentScale.Crop,
                    padding = 0.dp
                )

                // The overlay shares the image's Box, so it is centered over the cropped image
                // rather than placed below it.
                UserSubscribedContent(modifier = Modifier.align(Alignment.Center))
            }

            // Only non-subscribers get the unlock button. It opens the paywall with this screen's
            // name as the source.
            if (!model.isUserHasSubscribe) {
                NeonButton(
                    buttonText = stringResource(R.string.unlock_all_features),
                    modifier =Modifier
                        .height(75.dp)
                        .padding(start = 15.dp, end = 15.dp, top = 15.dp, bottom = 5.dp),
                    onClick = {
                        openPaywall(navController, "ResultSensitiveScreen")
                    }
                )
            }

            TransparentBorderButton(
                textTitle = stringResource(R.string.swap_again),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.End)
                    .padding(horizontal = 20.dp, vertical = 15.dp),
                onClickAction = {
                    closeResultWithAds(model, context, navController)
                }
            )
        }
    }
}

/**
 * Chooses between showing an ad and navigating at once. For example, a non-subscriber with an ad
 * integration value of 2 sees the interstitial, and navigation happens in its completion callback.
 * A subscriber, or any other config value, goes straight to the main screen.
 */
private fun closeResultWithAds(
    subscribedCheckerViewModel: SubscribedCheckerViewModel,
    context: Context,
    navController: NavHostController
) {
    if (!subscribedCheckerViewModel.isUserHasSubscribe && RemoteConfigManager.getAdIntegration() == 2L) {
        // The activity found from the context is cast to MainActivity, so this path requires that
        // host. If findActivity yields null, the elvis branch navigates without an ad.
        context.findActivity()?.let { activity ->
            InterAdManager.showAd(activity as MainActivity) {
                openMainWithoutParams(navController)
            }
        } ?: openMainWithoutParams(navController)

    } else {
        openMainWithoutParams(navController)
    }
}

/**
 * Warning block of icon and uppercase title, framed by 20dp spacers. ResultSensitiveScreen shows
 * it to every user, regardless of subscription.
 */
@Composable
fun UserSubscribedContent(modifier: Modifier = Modifier) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Spacer(modifier = Modifier.height(20.dp))
        Icon(
            painter = painterResource(R.drawable.ic_sensitive_content),
            contentDescription = null,
            tint = Color.White
        )
        Text(
            stringResource(R.string.unsafe_content_title).uppercase(),
            style = MaterialTheme.typography.titleLarge.copy(color = Color.White, textAlign = TextAlign.Center),
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp)
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}

@Composable
fun PremiumButtonWithText(
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    // colorResource is composable and cannot be called inside the draw lambda, so the color is
    // read here and captured.
    val neonColor = colorResource(R.color.teal_2)
    Column(modifier = modifier) {
        Button(
            onClick = {
                openPaywall(navController, "ResultSensitiveScreen")
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(horizontal = 60.dp) // gap on the sides
                .border(
                    1.dp,
                    colorResource(R.color.teal_2),
                    RoundedCornerShape(10.dp)
                )
                .drawWithContent {
                    // The content is drawn first, so the neon stroke is painted over the button
                    // rather than hidden beneath it.
                    drawContent()
                    drawNeonStroke(
                        radius = 18.dp,
                        strokeWidth = 20f,
                        color = neonColor
                    )
                },
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.sensitive_btn_color))
        ) {
            sensitiveButtonContent()
        }

        // The explanatory text sits centered below the button inside the same Column, 20dp under
        // it.
        Text(
            stringResource(R.string.sensitive_content_text),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 20.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 15.sp)
        )
    }
}

/**
 * The preview renders only the overlay, which needs no NavHostController or Koin view model.
 */
@Preview()
@Composable
fun ResultSensitiveScreenPreview() {
    FaceChangerGeneratorTestTheme {
        sensitivePreviewContent()
    }
}

/**
 * Label of the paywall button in PremiumButtonWithText: the crown icon and the unlock text, laid out
 * by the button's row.
 */
@Composable
private fun sensitiveButtonContent() {
    Icon(
        painter = painterResource(R.drawable.ic_premium_crown),
        contentDescription = null,
        modifier = Modifier.padding(end = 5.dp),
        tint = Color.White
    )
    // The localized string is uppercased at runtime, so the resource itself can stay in normal
    // case.
    Text(
        stringResource(R.string.unlock_all_features).uppercase(),
        color = Color.White,
        style = MaterialTheme.typography.titleLarge.copy(fontSize = 14.sp)
    )
}

@Composable
private fun sensitivePreviewContent() {
    UserSubscribedContent()
}
