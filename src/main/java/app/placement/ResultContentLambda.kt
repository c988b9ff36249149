/*
 * Draws a three-stage placement screen (Intro, Loading, Done) whose picture, message and button
 * are all chosen from the shared uiState. The class keeps the state holders and callbacks handed
 * in by its creator, and its invoke operator composes the UI from them on every recomposition.
 * Each stage branch writes a string resource id into messages, and the bottom panel reads that id
 * to render the HTML-formatted caption. Button clicks, the close icon and leaving composition are
 * all forwarded to the SwapRepository actions, which are expected to change uiState and so trigger
 * the next stage.
 */
package app.placement

import android.app.Activity
import android.text.Html
import android.text.SpannableStringBuilder
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.state.PlacementState
import app.text.toAnnotatedString
import app.player.ui.ClickableIcon
import app.ui.PrimaryButton
import app.ui.ResourceImage

/**
 * The mutable holders are shared with the caller: this class writes messages and isLoading, while
 * uiState, progress and topOffset are only read here, so changes made elsewhere recompose this
 * content.
 */
class ResultContentLambda(
    private val actions: SwapRepository,
    private val uiState: MutableState<PlacementState>,
    private val messages: MutableIntState,
    private val isLoading: MutableState<Boolean>,
    private val progress: State<Float>,
    private val onRetry: () -> Unit,
    private val activity: Activity,
    private val topOffset: State<Float>,
    private val hasPermission: MutableState<Boolean>
) {
    /**
     * Because invoke is an operator, an instance can be called like a composable function, as in
     * resultContent(), from inside another composable.
     */
    @Composable
    operator fun invoke() {
        // The Unit key means the effect is set up once per entry into composition, and
        // actions.close() runs once when this content leaves it.
        DisposableEffect(Unit) {
            onDispose { actions.close() }
        }
        BackHandler(enabled = false) { actions.onBack(uiState.value) }
        Box(
            modifier = Modifier
                .background(colorResource(2131099708))
                .fillMaxSize()
        ) {
            // The close icon appears in every stage except Intro, so it shows during Loading, Done
            // and any other state.
            if (uiState.value !is PlacementState.Intro) {
                ClickableIcon(2131231072, Modifier.padding(20.dp)) { actions.dismiss() }
            }
            // The painted frame fills the space below the 30.dp top padding, and its image
            // resource is switched between Intro and all other stages.
            Box(
                modifier = Modifier
                    .fillMaxHeight(1f)
                    .fillMaxWidth(1f)
                    .align(Alignment.BottomCenter)
                    .padding(top = 30.dp)
                    .paint(
                        painterResource(if (uiState.value == PlacementState.Intro) 2131231147 else 2131231146),
                        contentScale = ContentScale.Inside
                    )
                    .padding(15.dp)
            ) {
                Box(modifier = Modifier.padding(horizontal = 30.dp, vertical = 25.dp)) {
                    // Each branch draws its media and then stores the caption id in messages; the
                    // caption Text below reads that id, so the text follows the stage that was
                    // last composed.
                    when (uiState.value) {
                        PlacementState.Intro -> {
                            FrameAnimation(
                                listOf(2131231377, 2131231378, 2131231379, 2131231380, 2131231381, 2131231382)
                            )
                            messages.intValue = 2131952391
                        }

                        // The animation box takes 80% of the available height, and the rounded
                        // clip and border share the same 15.dp shape so the border follows the
                        // clipped corners.
                        PlacementState.Loading -> {
                            Box(modifier = Modifier.fillMaxHeight(0.8f)) {
                                RawAnimation(
                                    2131886101,
                                    Modifier
                                        .fillMaxSize()
                                        .padding(20.dp)
                                        .clip(RoundedCornerShape(15.dp))
                                        .border(1.dp, colorResource(2131100610), RoundedCornerShape(15.dp))
                                        .align(Alignment.TopCenter)
                                )
                            }
                            messages.intValue = 2131952392
                        }

                        PlacementState.Done -> {
                            // Keyed on Unit, this runs once each time the Done branch enters
                            // composition, clearing isLoading rather than doing so on every
                            // recomposition.
                            LaunchedEffect(Unit) {
                                isLoading.value = false
                            }
                            Column {
                                RawAnimation(
                                    2131886102,
                                    Modifier
                                        .fillMaxHeight(0.5f)
                                        .padding(start = 45.dp, top = 15.dp, end = 45.dp)
                                        .clip(RoundedCornerShape(15.dp))
                                        .border(1.dp, colorResource(2131100610), RoundedCornerShape(15.dp))
                                )
                                // The image opacity tracks progress.value, so 0f makes it
                                // invisible, 0.5f half visible and 1f fully opaque.
                                ResourceImage(
                                    2131231155,
                                    Modifier
                                        .fillMaxWidth(1f)
                                        .alpha(progress.value)
                                )
                            }
                            messages.intValue = 2131952393
                        }
                    }
                }
            }
            // The gradient has eight evenly spaced stops, and seven of them share the same color,
            // so the blend from the first color takes only the top seventh (about 14%) of the
            // panel and the rest is solid.
            Column(
                modifier = Modifier
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorResource(2131100619),
                                colorResource(2131099711),
                                colorResource(2131099711),
                                colorResource(2131099711),
                                colorResource(2131099711),
                                colorResource(2131099711),
                                colorResource(2131099711),
                                colorResource(2131099711)
                            )
                        )
                    )
                    .fillMaxWidth(1f)
                    .align(Alignment.BottomCenter)
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                // An IntrinsicSize.Min height makes the row as tall as its tallest child, so the
                // divider's fillMaxHeight matches the caption's height instead of growing to fill
                // the screen.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .height(IntrinsicSize.Min)
                        .padding(start = 4.dp, top = 30.dp, end = 4.dp)
                        .align(Alignment.CenterHorizontally)
                ) {
                    VerticalDivider(
                        modifier = Modifier
                            .fillMaxHeight(1f)
                            .padding(end = 10.dp)
                            .padding(bottom = 20.dp),
                        thickness = 3.dp,
                        color = Color.White
                    )
                    // The message string resource holds HTML markup.
                    val html = SpannableStringBuilder(stringResource(messages.intValue)).toString()
                    // The markup is parsed into a Spanned with compact block spacing, and
                    // toAnnotatedString then converts its spans so that Compose Text can render
                    // the styling.
                    val spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
                    // Setting lineHeight (28.sp) below fontSize (30.sp) packs the lines of a
                    // multi-line caption closer together than the default spacing would.
                    val style = MaterialTheme.typography.titleMedium.copy(
                        color = Color.White,
                        fontSize = 30.sp,
                        lineHeight = 28.sp
                    )
                    // The caption fades with topOffset.value, and the 20.dp bottom padding mirrors
                    // the divider's bottom padding so both end at the same height.
                    Text(
                        text = spanned.toAnnotatedString(),
                        modifier = Modifier
                            .alpha(topOffset.value)
                            .padding(bottom = 20.dp),
                        style = style
                    )
                }
                // Only the Done stage shows the finishing button, which hands the activity, the
                // permission holder and the retry callback to actions.finish.
                if (uiState.value == PlacementState.Done) {
                    PrimaryButton(
                        stringResource(2131951919),
                        Modifier
                            .padding(bottom = 20.dp)
                            .fillMaxWidth(0.8f)
                            .align(Alignment.CenterHorizontally),
                        onClick = { actions.finish(activity, hasPermission, onRetry) }
                    )
                } else {
                    // Intro and any state not named here share the same label, and Loading gets
                    // its own label; in every one of these cases the button calls actions.next().
                    val buttonText = when (uiState.value) {
                        PlacementState.Intro -> 2131951915
                        PlacementState.Loading -> 2131951694
                        else -> 2131951915
                    }
                    PrimaryButton(
                        stringResource(buttonText),
                        Modifier
                            .padding(bottom = 20.dp)
                            .fillMaxWidth(0.8f)
                            .align(Alignment.CenterHorizontally),
                        onClick = { actions.next() }
                    )
                }
            }
        }
    }
}
