/*
 * Runs a face swap once the screen resumes, shows a blurred copy of the target image with a
 * loading indicator while it works, and then navigates to the result, the paywall or the main
 * screen depending on the view model's state. A lifecycle observer registered in a
 * DisposableEffect starts the work, and singleViewModel.isSwapStarted is the shared flag that
 * stops a second start. The flag is set after a start attempt and cleared when a success,
 * sensitive or error state arrives. For custom swaps, the helper functions below decode the target
 * content URI, resize the bitmap and write it to a PNG in the cache directory before the view
 * model receives it.
 */
package com.melbelix.galberio.presentation.screens.images_swap.generating

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController
import com.melbelix.galberio.FaceApp
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openMainWithoutParams
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.constants.openSensitiveResult
import com.melbelix.galberio.data.constants.openStandardImageResult
import com.melbelix.galberio.data.constants.resizeImageForFalAiApi
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.presentation.MainActivity
import com.melbelix.galberio.presentation.screens.home.FullScreenImageItem
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import com.melbelix.galberio.presentation.viewmodels.SingleViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Takes imagePath as a local file path and targetImage as either a remote image URL (preset swap)
 * or a content URI string (custom swap). targetImage is dereferenced with !!, so it must not be
 * null.
 */
@Composable
fun GenerationScreen(
    navController: NavHostController,
    viewModel: GenerationViewModel = koinViewModel(),
    singleViewModel: SingleViewModel = koinViewModel(),
    imagePath: String?,
    targetImage: String?,
    isCustomSwap: Boolean,
) {
    // Registered with enabled = false, so this handler never consumes a back press.
    BackHandler(onBack = {}, enabled = false)

    val context = LocalContext.current
    val activity = LocalContext.current as? Activity
    val uiState by viewModel.uiState.collectAsState()
    // The effect below sets this state to true and clears it on dispose, and the success branch
    // navigates only while it is true.
    val isScreenVisible = viewModel.isScreenVisible

    // Read once when the screen is first composed and kept across recompositions, so a purchase
    // made while the screen is open does not change it.
    val isUserSubscribed = remember {
        mutableStateOf(viewModel.isUserHasSubscribe())
    }
    // Non-subscribers start with the premium banner visible, and the success and sensitive
    // branches hide it.
    val shouldShowPremiumGeneration = remember {
        mutableStateOf(!viewModel.isUserHasSubscribe())
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    // Keyed on lifecycleOwner, so a new owner removes the old observer in onDispose and registers
    // a fresh one.
    DisposableEffect(Unit, lifecycleOwner) {
        // The GDPR consent setup runs only until the app reports it as initialized, and the cast
        // requires the host activity to be a MainActivity.
        if (!FaceApp.instance.isAdsConsentManagerInitialized && activity != null) {
            FaceApp.instance.initAdmobGdpr(activity as MainActivity)
        }

        viewModel.setScreenVisible(true)
        // ON_RESUME fires on the first show and again each time the app returns to the foreground,
        // so the guard below decides whether a swap may start.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // A swap starts only while nothing has been started and the state is still idle,
                // which stops a resume after a paywall visit or a background trip from starting
                // another one.
                if (!singleViewModel.isSwapStarted && uiState is GenerationIdle) {
                    try {
                        viewModel.setLastFreeSwapEarnRewardDateIfNeed()

                        Log.d("generation_tag", "Lifecycle.Event.ON_RESUME")

                        // Custom swaps are gated by subscription and remote config, while preset
                        // swaps below always start.
                        if (isCustomSwap) {
                            // Subscribers skip every limit, and each of their swaps still
                            // increments the custom swap counter.
                            if (isUserSubscribed.value) {
                                viewModel.increaseCustomSwapTimes()
                                makeSwapFace(
                                    imagePath = imagePath,
                                    targetImage = targetImage,
                                    model = viewModel,
                                    context = context
                                )
                            } else {
                                // For non-subscribers the remote config value picks the gate: 2
                                // spends the daily free swap, 3 uses the ad or counter logic, and
                                // any other value goes straight to the paywall.
                                when (RemoteConfigManager.getCustomSwapAvailableLogic()) {
                                    2L -> {
                                        viewModel.increaseFreeSwapPerDayCount()
                                        viewModel.setLastFreeSwapDate()
                                        makeSwapFace(
                                            imagePath = imagePath,
                                            targetImage = targetImage,
                                            model = viewModel,
                                            context = context
                                        )

                                    }

                                    3L -> {
                                        // With ad integration value 2, the swap starts without
                                        // touching the custom swap counter.
                                        if (RemoteConfigManager.getAdIntegration() == 2L) {
                                            makeSwapFace(
                                                imagePath = imagePath,
                                                targetImage = targetImage,
                                                model = viewModel,
                                                context = context
                                            )
                                        } else {
                                            // Example: with 2 swaps used and a daily limit of 3, 2
                                            // < 3, so the swap starts and the counter becomes 3.
                                            // On the next attempt 3 < 3 is false, so the paywall
                                            // opens.
                                            if (viewModel.getCustomSwapTimes() < RemoteConfigManager.getFreeGenerationsCountPerDay()) {
                                                viewModel.increaseCustomSwapTimes()
                                                makeSwapFace(
                                                    imagePath = imagePath,
                                                    targetImage = targetImage,
                                                    model = viewModel,
                                                    context = context
                                                )
                                            } else {
                                                // Launched in the composition scope, so the 3-second
                                                // wait is cancelled if the screen leaves composition
                                                // before the paywall opens.
                                                coroutineScope.launch {
                                                    delay(DELAY_BEFORE_SHOW_PAYWALL)
                                                    openPaywall(
                                                        navController,
                                                        "CustomSwapGeneration"
                                                    )
                                                }
                                            }
                                        }
                                    }

                                    else -> {
                                        coroutineScope.launch {
                                            delay(DELAY_BEFORE_SHOW_PAYWALL)
                                            openPaywall(
                                                navController,
                                                "CustomSwapGeneration"
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            // A null imagePath starts nothing, yet the funnel event below is still
                            // logged and the started flag is still set.
                            if (imagePath != null) {
                                val file = File(imagePath.replace('|', '%'))
                                viewModel.swapFace(
                                    context = context,
                                    image = file,
                                    backgroundImage = targetImage!!
                                )
                            }
                            FirebaseEvents.itemEvents("voronka_generation_default")
                        }
                        // The flag is set after every branch, including the paywall ones, so
                        // returning from the paywall does not retry the swap.
                        singleViewModel.isSwapStarted = true
                    } catch (e: Exception) {
                        Log.d("generation_tag", "error generation = $e")
                    }
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Clearing visibility here stops a success state that arrives after the screen leaves from
        // triggering navigation.
        onDispose {
            viewModel.setScreenVisible(false)
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor)
    ) {
        // The target image is drawn full screen with a 15 dp blur as the backdrop behind the
        // overlay.
        FullScreenImageItem(
            imageUrl = targetImage!!,
            isUnlocked = false,
            showWatermark = false,
            modifier = Modifier
                .fillMaxSize()
                .blur(15.dp)
        ) {}

        // A translucent black layer over the blurred image holds the indicator and the banner.
        Column(
            Modifier
                .fillMaxSize()
                .background(colorResource(R.color.transparent_black_80))
        ) {
            // Start and idle both show the same loading indicator, so the screen looks the same
            // before and during generation.
            when (uiState) {
                is GenerationStart -> {
                    Log.d("generation_tag", "GenerationStart")

                    InitLoadingIndicator(
                        text = stringResource(R.string.generation_with_dots),
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterHorizontally)
                    )
                }

                is GenerationIdle -> {
                    Log.d("generation_tag", "GenerationIdle")

                    InitLoadingIndicator(
                        text = stringResource(R.string.generation_with_dots),
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterHorizontally)
                    )
                }

                is GenerationSuccess -> {
                    shouldShowPremiumGeneration.value = false

                    viewModel.increaseAllGenerationCount()
                    // Both values are URL-encoded so they fit inside a navigation route. For
                    // example, "a/b c.png" becomes "a%2Fb+c.png".
                    val encodedUrl =
                        URLEncoder.encode(targetImage, StandardCharsets.UTF_8.toString())
                    val encodedPath = URLEncoder.encode(
                        (uiState as GenerationSuccess).filePath,
                        StandardCharsets.UTF_8.toString()
                    )

                    if (isScreenVisible.value) {
                        // Keyed on Unit, so the navigation runs once each time this branch enters
                        // composition, not on every recomposition.
                        LaunchedEffect(Unit) {
                            // The flag is cleared before leaving, so a later visit to this screen
                            // can start a new swap.
                            singleViewModel.isSwapStarted = false
                            // The preset test event fires only for non-custom swaps when the test
                            // preset config equals 2, and it receives the target with each '|'
                            // replaced by '%'.
                            if (
                                !isCustomSwap &&
                                RemoteConfigManager.getTestPresetConfiguration() == 2L
                            ) {
                                FirebaseEvents.bTestEvents(targetImage.replace('|', '%'))
                            }
                            openStandardImageResult(
                                navController = navController,
                                encodedUrl = encodedUrl,
                                filePath = encodedPath,
                                isCustomSwap = isCustomSwap
                            )
                        }
                    }
                }

                is GenerationSensitive -> {
                    shouldShowPremiumGeneration.value = false

                    Log.d("generation_tag", "GenerationSensitive")

                    viewModel.increaseAllGenerationCount()

                    // Subscribers always see the sensitive result. Non-subscribers see it only
                    // when the custom swap logic is 3, and otherwise they are sent to the paywall.
                    LaunchedEffect(Unit) {
                        singleViewModel.isSwapStarted = false
                        if (isUserSubscribed.value) {
                            FirebaseEvents.itemEvents("generation_sensitive_user_subscribed")
                            openSensitiveResult(navController)
                        } else {
                            FirebaseEvents.itemEvents("generation_sensitive_user_unsubscribed")
                            if (RemoteConfigManager.getCustomSwapAvailableLogic() == 3L) {
                                openSensitiveResult(navController)
                            } else {
                                openPaywall(
                                    navController = navController,
                                    previousScreen = "GenerationScreenSensitive"
                                )
                            }
                        }
                    }
                }

                is GenerationError -> {
                    Log.d("generation_tag", "GenerationError")
                    // The error event name depends on whether the failed swap was custom or
                    // preset.
                    if (isCustomSwap) {
                        FirebaseEvents.itemEvents("voronka_generation_custom_error")
                    } else {
                        FirebaseEvents.itemEvents("voronka_generation_default_error")
                    }
                    showToast(context, "Generation error")
                    singleViewModel.isSwapStarted = false
                    // The error branch clears the started flag, shows a toast and returns to the
                    // main screen without a retry.
                    openMainWithoutParams(navController)
                }
            }

            // The banner sits under the indicator, and its button opens the paywall with
            // "GenerationScreen" as the source.
            if (shouldShowPremiumGeneration.value) {
                GetPremiumGeneration(
                    onButtonClick = {
                        openPaywall(
                            navController = navController,
                            previousScreen = "GenerationScreen"
                        )
                    },
                    Modifier
                        .padding(20.dp)
                )
            }
        }
    }
}

/**
 * Maps the resolver's MIME type to an extension, for example "image/png" to "png", and returns
 * null when no extension is mapped.
 */
fun getFileExtension(context: Context, uri: Uri): String? {
    val contentResolver: ContentResolver = context.contentResolver
    val mimeType: String? = contentResolver.getType(uri)
    return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
}

/**
 * Copies the stream in 8192-byte chunks until read returns 0 or -1. Neither stream is closed here,
 * so the caller owns both.
 */
@Throws(IOException::class)
fun copy(source: InputStream, target: OutputStream) {
    val buf = ByteArray(8192)
    var length: Int
    while (source.read(buf).also { length = it } > 0) {
        target.write(buf, 0, length)
    }
}

/**
 * Decodes the URI into a bitmap, resizes it through resizeImageForFalAiApi, and writes the result
 * to a new cache PNG whose path is returned.
 */
fun fileFromContentUri(name: String, context: Context, contentUri: Uri): File {
    val fileBitmap = getBitmapFromUri(context, contentUri)
    val newBitmap = performActionsOnBitmap(fileBitmap)
    return bitmapToFile(
        name = name,
        context = context,
        bitmap = newBitmap
    )
}

/**
 * MediaStore.getBitmap is used below API 28 (P), and ImageDecoder is used from API 28 on.
 */
private fun getBitmapFromUri(context: Context, uri: Uri): Bitmap {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
    } else {
        val source = ImageDecoder.createSource(context.contentResolver, uri)
        ImageDecoder.decodeBitmap(source)
    }
}

private fun performActionsOnBitmap(bitmap: Bitmap): Bitmap {
    return bitmap.resizeImageForFalAiApi()
}

/**
 * The file name is the current time in milliseconds joined to name, so name "bg" at time 1234
 * gives "1234_bg.png". Distinct timestamps keep repeated calls from overwriting each other.
 */
private fun bitmapToFile(name: String, context: Context, bitmap: Bitmap): File {
    val filesDir: File = context.cacheDir

    val fileName = "${System.currentTimeMillis()}_$name.png"

    val imageFile = File(filesDir, fileName)
    imageFile.createNewFile()

    // A failed write is only printed, and the file is still returned, so it may be empty.
    try {
        val os: OutputStream = FileOutputStream(imageFile)
        // PNG is lossless, so Android ignores the quality value of 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
        os.flush()
        os.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return imageFile
}

/**
 * Logs the custom funnel event, then passes the face file and a freshly decoded cache copy of the
 * target image to customSwapFace.
 */
private fun makeSwapFace(
    imagePath: String?,
    targetImage: String?,
    model: GenerationViewModel,
    context: Context
) {
    FirebaseEvents.itemEvents("voronka_generation_custom")
    // imagePath must not be null, because the !! throws and that exception reaches the caller's
    // catch.
    val file = File(imagePath?.replace('|', '%')!!)
    // Each '|' is replaced with '%' before the target string is parsed as a content URI.
    val uri = Uri.parse(targetImage?.replace('|', '%'))
    if (uri != null) {
        // The target bitmap is decoded, resized and written to disk inside this call, before
        // customSwapFace receives the file.
        model.customSwapFace(
            context = context,
            faceImage = file,
            backgroundImageUrl = fileFromContentUri("bg", context, uri)
        )
    } else {
        showToast(context, "Custom image is null")
    }
}

/**
 * The wait in milliseconds (3 seconds) before a denied custom swap opens the paywall.
 */
private const val DELAY_BEFORE_SHOW_PAYWALL = 3000L

/**
 * The preview renders the app theme with empty content, so no part of the generation screen
 * appears in it.
 */
@PreviewScreenSizes
@Preview(showSystemUi = true)
@Composable
fun GenerationScreenPreview() {
    FaceChangerGeneratorTestTheme {

    }
}
