/*
 * Renders the video processing screen and follows the view model's generationState.
 * videoProcessingScreen resolves both view models when its defaults apply, remembers the
 * close-dialog and premium flags, registers a StartScreen2Updater block and a
 * VideoGenerationEffect block, then branches on the current state value. The error branch logs,
 * shows a toast, marks the view model failed and navigates back once; start, idle and success all
 * draw showMessage, and success may also hand a VideoSuccessCoroutine block the encoded result
 * URL. A cached close icon opens an exit dialog, and both composables store a restart callback
 * carrying their arguments.
 */
package app.video.processing

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import app.video2.VideoResultViewModel
import app.actions.ActivityLambda
import app.actions.StateLambda
import app.billing.isPremiumUser
import app.common.TextContentRestart
import app.core.Analytics
import app.dialogs.exitDialog
import app.exit.ExitLambda
import app.premium.premiumButton
import app.state.ShowStateLambda
import app.theme.AppColors
import app.utils.navigateBack
import app.utils.showToast

object VideoProcessingScreenKt {
    /**
     * viewModel and resultViewModel may be null, because the path that resolves defaults replaces
     * them with instances looked up from the ViewModelStoreOwner.
     */
    fun videoProcessingScreen(
        navController: q3.B_2,
        viewModel: VideoProcessingViewModel?,
        resultViewModel: VideoResultViewModel?,
        filePath: String?,
        style: String?,
        composer: X.i_2,
        changed: Int
    ) {
        val composerImpl = composer.h(-1416789953)
        // Each tracked argument adds its own bits: navController gives 4 if reported changed or 2
        // if not, filePath 2048 or 1024, style 16384 or 8192, and 0x90 always sets 16 and 128.
        // With all three unchanged and bit 0 of changed clear, dirty and 0x2493 is 2 + 16 + 128 +
        // 1024 + 8192 = 9362, which passes the skip test below.
        val dirty = (if (composerImpl.y(navController)) 4 else 2) or changed or 0x90 or
                (if (composerImpl.K(filePath)) 2048 else 1024) or
                (if (composerImpl.K(style)) 16384 else 8192)
        val processingViewModel: VideoProcessingViewModel?
        val videoResultViewModel: VideoResultViewModel?
        // Skip when no argument changed and the composer allows skipping
        if ((dirty and 0x2493) == 9362 && composerImpl.i()) {
            composerImpl.C()
            processingViewModel = viewModel
            videoResultViewModel = resultViewModel
        } else {
            composerImpl.r0()
            val dirtyWithDefaults: Int
            // The passed view models are kept only when bit 0 of changed is set and a0() is false;
            // otherwise both are looked up. In both cases 0x3f0 (bits 16 through 512) is cleared,
            // dropping the fixed 0x90 bits while the filePath and style bits survive for
            // generationChanged.
            if ((changed and 1) != 0 && !composerImpl.a0()) {
                composerImpl.C()
                dirtyWithDefaults = dirty and 0x3f0.inv()
                processingViewModel = viewModel
                videoResultViewModel = resultViewModel
            } else {
                // Both view models are resolved from the current ViewModelStoreOwner
                composerImpl.v(667488325)
                // A missing owner throws IllegalStateException instead of yielding null; the
                // VideoResultViewModel lookup below repeats the same owner, extras and scope
                // steps.
                val storeOwner = f2.b_2.a(composerImpl)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val extras = tf.a_2.a(storeOwner, composerImpl)
                val scope = yf.a_2.a(composerImpl)
                composerImpl.v(-1614864554)
                val processing = uf.a_2.a(VideoProcessingViewModel::class, storeOwner.viewModelStore, extras, scope)
                composerImpl.T(false)
                composerImpl.T(false)
                processingViewModel = processing as VideoProcessingViewModel
                composerImpl.v(667488325)
                val resultStoreOwner = f2.b_2.a(composerImpl)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val resultExtras = tf.a_2.a(resultStoreOwner, composerImpl)
                val resultScope = yf.a_2.a(composerImpl)
                composerImpl.v(-1614864554)
                val result = uf.a_2.a(VideoResultViewModel::class, resultStoreOwner.viewModelStore, resultExtras, resultScope)
                composerImpl.T(false)
                composerImpl.T(false)
                videoResultViewModel = result as VideoResultViewModel
                dirtyWithDefaults = dirty and 0x3f0.inv()
            }
            composerImpl.U()
            val context = composerImpl.e(AndroidCompositionLocals_androidKt.b_5) as Context
            val activity = composerImpl.e(f.i_2.a_6) as Activity?
            val stateHolder = M5.b_2.j(processingViewModel!!.generationState, composerImpl)
            composerImpl.L(-1158121078)
            var remembered = composerImpl.w()
            val empty = X.i_2.a_2.a
            // A slot whose value is identical to empty has never been filled, so the false flag is
            // created and stored only on the first pass; later passes reuse the same object,
            // keeping the dialog flag across recompositions.
            if (remembered === empty) {
                remembered = M5.b_2.C(false)
                composerImpl.q(remembered)
            }
            val showCloseDialog = remembered as X.i0_2
            var rememberedPremium = C.K_2.d(composerImpl, false, -1158118569)
            if (rememberedPremium === empty) {
                // isPremiumUser() is read only when this slot is first filled; a later change in
                // premium status is not reread by this composable.
                rememberedPremium = M5.b_2.C(isPremiumUser())
                composerImpl.q(rememberedPremium)
            }
            val premiumState = rememberedPremium as X.i0_2
            var rememberedBack = C.K_2.d(composerImpl, false, -1158116162)
            if (rememberedBack === empty) {
                rememberedBack = EmptyBackAction()
                composerImpl.q(rememberedBack)
            }
            val backAction = rememberedBack as qe.a_2
            composerImpl.T(false)
            kotlin.jvm.internal.B_2.e(false, backAction, composerImpl, 48)
            val unit = be.E_2.a
            composerImpl.L(-1158114986)
            val viewModelChanged = composerImpl.y(processingViewModel)
            var disposeEffect = composerImpl.w()
            // Rebuilt whenever y() reports processingViewModel as changed, so the
            // StartScreen2Updater handed to X.M_2.b is bound to the current view model, here with
            // 0 where SwapVideoContinuation passes 1.
            if (viewModelChanged || disposeEffect === empty) {
                disposeEffect = StartScreen2Updater(processingViewModel, 0)
                composerImpl.q(disposeEffect)
            }
            val disposeCallback = disposeEffect as qe.l
            composerImpl.T(false)
            X.M_2.b(unit, disposeCallback, composerImpl)
            composerImpl.L(-1158107756)
            // (dirty and 0xe000) equals 16384 only when style was reported changed, and (dirty and
            // 0x1c00) equals 2048 only for a changed filePath. For example a new style with the
            // same path gives 16384 and rebuilds the block; with both unchanged, only the
            // stateHolder and view model checks can rebuild it.
            val generationChanged = ((dirtyWithDefaults and 0xe000) == 16384) or
                    (((dirtyWithDefaults and 0x1c00) == 2048) or
                    (composerImpl.K(stateHolder) or composerImpl.y(processingViewModel)))
            var generationEffect = composerImpl.w()
            if (generationChanged || generationEffect === empty) {
                generationEffect = VideoGenerationEffect(processingViewModel, filePath, stateHolder, style, null)
                composerImpl.q(generationEffect)
            }
            val generationBlock = generationEffect as qe.p_2
            composerImpl.T(false)
            // filePath and style, either of which may be null, reach the effect only as values
            // captured in the block, which is passed with context.
            X.M_2.d(composerImpl, context, generationBlock)
            val modifier = k0.i_2.a_2.b
            val fillMaxSize = androidx.compose.foundation.layout.f_2.c
            val insetsHolders = G.a0_2.u
            val paddedModifier = androidx.compose.foundation.layout.e_2.d(
                fillMaxSize,
                A.p_2.k(G.a0_2.a_2.c(composerImpl).g, composerImpl)
            )
            val background = AppColors.screenBackground
            val rectangle = r0.N_2.a
            val boxModifier = androidx.compose.foundation.a_2.b(paddedModifier, background, rectangle)
            val boxPolicy = G.f_2.d(k0.c_2.a_2.a, false)
            val boxKey = composerImpl.P
            val boxLocals = composerImpl.P()
            val boxNodeModifier = k0.h_2.c(composerImpl, boxModifier)
            val constructor = J0.g_2.a_2.b_5
            // Every layout node here follows one order: B(), then k(constructor) when O is true or
            // o() otherwise, then measure policy, locals, the key hash only when O is true or the
            // stored key differs, and finally the modifier; the column below and showMessage
            // repeat it.
            composerImpl.B()
            if (composerImpl.O) {
                composerImpl.k(constructor)
            } else {
                composerImpl.o()
            }
            val setMeasurePolicy = J0.g_2.a_2.e
            n8.b_2.o(composerImpl, boxPolicy, setMeasurePolicy)
            val setLocals = J0.g_2.a_2.d_4
            n8.b_2.o(composerImpl, boxLocals, setLocals)
            val setKeyHash = J0.g_2.a_2.f
            if (composerImpl.O || composerImpl.w() != boxKey) {
                qc.K7_2.a(boxKey, composerImpl, boxKey, setKeyHash)
            }
            val setModifier = J0.g_2.a_2.c_5
            n8.b_2.o(composerImpl, boxNodeModifier, setModifier)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            val overlayModifier = androidx.compose.foundation.a_2.b(fillMaxSize, O0.a_2.a(2131100623, composerImpl), rectangle)
            val columnPolicy = G.i_2.a(G.b_2.c, k0.c_2.a_2.m, composerImpl, 0)
            val columnKey = composerImpl.P
            val columnLocals = composerImpl.P()
            val columnNodeModifier = k0.h_2.c(composerImpl, overlayModifier)
            composerImpl.B()
            if (composerImpl.O) {
                composerImpl.k(constructor)
            } else {
                composerImpl.o()
            }
            n8.b_2.o(composerImpl, columnPolicy, setMeasurePolicy)
            n8.b_2.o(composerImpl, columnLocals, setLocals)
            if (composerImpl.O || composerImpl.w() != columnKey) {
                qc.K7_2.a(columnKey, composerImpl, columnKey, setKeyHash)
            }
            n8.b_2.o(composerImpl, columnNodeModifier, setModifier)
            composerImpl.T(true)
            composerImpl.L(282645407)
            // The upgrade button appears only while the remembered premium flag is false; its
            // ActivityLambda is rebuilt when activity changes, and a null activity is passed
            // through unchanged.
            if (!(premiumState.value as Boolean)) {
                val buttonModifier = androidx.compose.foundation.layout.e_2.e(boxScope.a(modifier, k0.c_2.a_2.h), 20f)
                composerImpl.L(282652226)
                val activityChanged = composerImpl.y(activity)
                var activityAction = composerImpl.w()
                if (activityChanged || activityAction === empty) {
                    activityAction = ActivityLambda(activity, 1)
                    composerImpl.q(activityAction)
                }
                val buttonAction = activityAction as qe.a_2
                composerImpl.T(false)
                premiumButton(buttonAction, buttonModifier, composerImpl, 0)
            }
            composerImpl.T(false)
            // The state is read once into value; a null value matches none of the branches and
            // reaches the throw below, since it differs from GenerationVideoIdle.
            val value = stateHolder.value as GenerationVideoState?
            if (value == GenerationVideoError) {
                composerImpl.L(172483033)
                val errorHandled = composerImpl.w()
                // The marker slot makes error handling run once: the first pass stores unit and
                // performs the side effects, while later recompositions in the error state find
                // the slot filled and skip them.
                val firstError = errorHandled === empty
                if (firstError) {
                    composerImpl.q(unit)
                }
                composerImpl.T(false)
                if (firstError) {
                    // The event carries item 1; the toast, hasFailed = true and navigateBack then
                    // follow in that order.
                    val bundle = Bundle()
                    bundle.putInt("item", 1)
                    Analytics.getInstance().logEvent(bundle, "error_video_generation")
                    showToast(context, "Generation error")
                    processingViewModel.hasFailed = true
                    navigateBack(navController)
                }
            } else if (value == GenerationVideoStart) {
                composerImpl.L(172754469)
                Log.d("test_tag", "GenerationStart")
                // Start and idle show the same resource string through showMessage; only their log
                // text differs.
                showMessage(m2.a_2.Q(2131951881, composerImpl), composerImpl, 0)
                composerImpl.T(false)
            } else if (value is GenerationVideoSuccess) {
                composerImpl.L(173018217)
                val successTracked = composerImpl.w()
                // tracker.onVideoGenerated() fires only on the first pass that sees success,
                // guarded by the same filled-slot test as the error branch.
                if (successTracked === empty) {
                    composerImpl.q(unit)
                    processingViewModel.tracker.onVideoGenerated()
                }
                val success = stateHolder.value as GenerationVideoSuccess
                val charset = StandardCharsets.UTF_8.toString()
                val encodedUrl = URLEncoder.encode(success.videoUrl, charset)
                showMessage(m2.a_2.Q(2131951881, composerImpl), composerImpl, 0)
                // The message stays visible on success; the result block is registered only while
                // shouldOpenResult is true, and is rebuilt when any of its six captured values
                // changes, the encoded URL included.
                if (processingViewModel.shouldOpenResult.value as Boolean) {
                    composerImpl.L(282688854)
                    val successChanged = composerImpl.y(processingViewModel) or composerImpl.y(videoResultViewModel) or
                            composerImpl.y(context) or composerImpl.K(stateHolder) or
                            composerImpl.y(navController) or composerImpl.K(encodedUrl)
                    var successEffect = composerImpl.w()
                    if (successChanged || successEffect === empty) {
                        val effect = VideoSuccessCoroutine(
                            processingViewModel, videoResultViewModel, context, stateHolder, navController, encodedUrl, null
                        )
                        composerImpl.q(effect)
                        successEffect = effect
                    }
                    val successBlock = successEffect as qe.p_2
                    composerImpl.T(false)
                    X.M_2.d(composerImpl, unit, successBlock)
                }
                composerImpl.T(false)
            } else {
                // Any value not matched above, null included, throws T6.v_2() after the
                // L(282659614) group is ended with T(false).
                if (value != GenerationVideoIdle) {
                    composerImpl.L(282659614)
                    composerImpl.T(false)
                    throw T6.v_2()
                }
                composerImpl.L(175087622)
                Log.d("test_tag", "GenerationIdle")
                showMessage(m2.a_2.Q(2131951881, composerImpl), composerImpl, 0)
                composerImpl.T(false)
            }
            // Close icon vector, built once and cached
            var closeIcon = S.a_2.a
            // The built icon is kept in the static S.a_2.a, so the vector is constructed only by
            // the first call that finds it null and reused afterwards.
            if (closeIcon == null) {
                val builder = x0.d_2.a_2("Filled.Close", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fillType = x0.l.a
                val fill = r0.V_2(r0.v_2.b)
                val pathBuilder = x0.e_2()
                val nodes = pathBuilder.a
                // The twelve points, starting at (19, 6.41), outline two crossing bars inside the
                // 24 by 24 box, and the closing node ends the outline.
                nodes.add(x0.g_2.f_2(19.0f, 6.41f))
                pathBuilder.a(17.59f, 5.0f)
                pathBuilder.a(12.0f, 10.59f)
                pathBuilder.a(6.41f, 5.0f)
                pathBuilder.a(5.0f, 6.41f)
                pathBuilder.a(10.59f, 12.0f)
                pathBuilder.a(5.0f, 17.59f)
                pathBuilder.a(6.41f, 19.0f)
                pathBuilder.a(12.0f, 13.41f)
                pathBuilder.a(17.59f, 19.0f)
                pathBuilder.a(19.0f, 17.59f)
                pathBuilder.a(13.41f, 12.0f)
                nodes.add(x0.g_2.b_2.c)
                x0.d_2.a_2.a(builder, nodes, fill)
                closeIcon = builder.b()
                S.a_2.a = closeIcon
            }
            val iconTint = r0.v_2.d
            val iconModifier = androidx.compose.foundation.layout.e_2.e(modifier, 20f)
            composerImpl.L(282755269)
            var openDialog = composerImpl.w()
            // Stored once with no keys, since showCloseDialog is itself a remembered object and
            // the ShowStateLambda keeps targeting the same flag.
            if (openDialog === empty) {
                openDialog = ShowStateLambda(showCloseDialog, 2)
                composerImpl.q(openDialog)
            }
            val openDialogAction = openDialog as qe.a_2
            composerImpl.T(false)
            U.N_2.b(closeIcon, androidx.compose.foundation.d_2.c(iconModifier, openDialogAction), iconTint, composerImpl, 3120, 0)
            composerImpl.L(282758632)
            // The exit dialog exists only while showCloseDialog is true; dismiss is stored once,
            // while the ExitLambda confirm action is rebuilt when the view model or navController
            // changes, so it uses the current ones.
            if (showCloseDialog.value as Boolean) {
                composerImpl.L(282761446)
                var dismiss = composerImpl.w()
                if (dismiss === empty) {
                    dismiss = StateLambda(showCloseDialog, 1)
                    composerImpl.q(dismiss)
                }
                val dismissAction = dismiss as qe.a_2
                composerImpl.T(false)
                composerImpl.L(282765079)
                val exitChanged = composerImpl.y(processingViewModel) or composerImpl.y(navController)
                var confirm = composerImpl.w()
                if (exitChanged || confirm === empty) {
                    confirm = ExitLambda(processingViewModel, navController, showCloseDialog, 2)
                    composerImpl.q(confirm)
                }
                val confirmAction = confirm as qe.a_2
                composerImpl.T(false)
                exitDialog(dismissAction, confirmAction, composerImpl, 6)
            }
            composerImpl.T(false)
            composerImpl.T(true)
        }

        // When V() returns null nothing is stored; otherwise the callback receives the resolved
        // view models rather than the original arguments, together with the caller's changed bits.
        composerImpl.V()?.let {
            it.d = VideoProcessingScreenRecompose(
                navController,
                processingViewModel,
                videoResultViewModel,
                filePath,
                style,
                changed
            )
        }
    }

    /**
     * Lays out a full-size column holding a box with a white 124-size element and an inner column
     * titled from a resource styled with Z(12), followed by the text argument in white styled with
     * Z(16).
     */
    fun showMessage(text: String, composer: X.i_2, changed: Int) {
        val composerImpl = composer.h(-1948662407)
        val dirty = changed or (if (composerImpl.K(text)) 4 else 2)
        // An unchanged text contributes 2, so with bits 0 and 1 of changed clear the masked value
        // is 2 and the body is skipped when i() also returns true.
        if ((dirty and 3) == 2 && composerImpl.i()) {
            composerImpl.C()
        } else {
            val modifier = k0.i_2.a_2.b
            val fillMaxSize = androidx.compose.foundation.layout.f_2.c
            val arrangement = G.b_2.d
            val start = k0.c_2.a_2.m
            val columnPolicy = G.i_2.a(arrangement, start, composerImpl, 6)
            val columnKey = composerImpl.P
            val columnLocals = composerImpl.P()
            val columnNodeModifier = k0.h_2.c(composerImpl, fillMaxSize)
            val constructor = J0.g_2.a_2.b_5
            composerImpl.B()
            if (composerImpl.O) {
                composerImpl.k(constructor)
            } else {
                composerImpl.o()
            }
            val setMeasurePolicy = J0.g_2.a_2.e
            n8.b_2.o(composerImpl, columnPolicy, setMeasurePolicy)
            val setLocals = J0.g_2.a_2.d_4
            n8.b_2.o(composerImpl, columnLocals, setLocals)
            val setKeyHash = J0.g_2.a_2.f
            if (composerImpl.O || composerImpl.w() != columnKey) {
                qc.K7_2.a(columnKey, composerImpl, columnKey, setKeyHash)
            }
            val setModifier = J0.g_2.a_2.c_5
            n8.b_2.o(composerImpl, columnNodeModifier, setModifier)
            val centerHorizontally = k0.c_2.a_2.n
            val element = HorizontalAlignElement(centerHorizontally)
            val boxPolicy = G.f_2.d(k0.c_2.a_2.a, false)
            val boxKey = composerImpl.P
            val boxLocals = composerImpl.P()
            val boxNodeModifier = k0.h_2.c(composerImpl, element)
            composerImpl.B()
            if (composerImpl.O) {
                composerImpl.k(constructor)
            } else {
                composerImpl.o()
            }
            n8.b_2.o(composerImpl, boxPolicy, setMeasurePolicy)
            n8.b_2.o(composerImpl, boxLocals, setLocals)
            if (composerImpl.O || composerImpl.w() != boxKey) {
                qc.K7_2.a(boxKey, composerImpl, boxKey, setKeyHash)
            }
            n8.b_2.o(composerImpl, boxNodeModifier, setModifier)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            val indicatorSize = androidx.compose.foundation.layout.f_2.f(modifier, 124f)
            val center = k0.c_2.a_2.e
            val indicatorModifier = boxScope.a(indicatorSize, center)
            val white = r0.v_2.d
            U.A0_2.a(indicatorModifier, white, 0.0f, r0.v_2.h, 0, composerImpl, 3120)
            val innerModifier = boxScope.a(modifier, center)
            val innerPolicy = G.i_2.a(G.b_2.c, start, composerImpl, 0)
            val innerKey = composerImpl.P
            val innerLocals = composerImpl.P()
            val innerNodeModifier = k0.h_2.c(composerImpl, innerModifier)
            composerImpl.B()
            if (composerImpl.O) {
                composerImpl.k(constructor)
            } else {
                composerImpl.o()
            }
            n8.b_2.o(composerImpl, innerPolicy, setMeasurePolicy)
            n8.b_2.o(composerImpl, innerLocals, setLocals)
            if (composerImpl.O || composerImpl.w() != innerKey) {
                qc.K7_2.a(innerKey, composerImpl, innerKey, setKeyHash)
            }
            n8.b_2.o(composerImpl, innerNodeModifier, setModifier)
            val title = m2.a_2.Q(2131952400, composerImpl)
            val typography = U.d1_2.a_6
            val bodyStyle = (composerImpl.e(typography) as U.c1_2).j
            val titleSize = td.w_2.Z(12)
            val titleStyle = T0.H_2.a(
                bodyStyle, O0.a_2.a(2131099841, composerImpl), titleSize,
                null, null, 0L, null, 0L, null, null, 16744444
            )
            U.W0_2.b(
                title, HorizontalAlignElement(centerHorizontally), 0L, 0L, 0L, 0L, 0, false, 0, 0,
                titleStyle, composerImpl, 0, 0, 65532
            )
            composerImpl.T(true)
            composerImpl.T(true)
            val textStyle = T0.H_2.a(
                (composerImpl.e(typography) as U.c1_2).j, 0L, td.w_2.Z(16),
                null, null, 0L, null, 0L, null, null, 16777213
            )
            U.W0_2.b(
                text,
                androidx.compose.foundation.layout.e_2.d(
                    HorizontalAlignElement(centerHorizontally),
                    androidx.compose.foundation.layout.e_2.a(0.0f, 20f, 1)
                ),
                white, 0L, 0L, 0L, 0, false, 0, 0, textStyle, composerImpl,
                (dirty and 0xe) or 0x180, 0, 65528
            )
            composerImpl.T(true)
        }

        composerImpl.V()?.let {
            // The callback receives changed rather than dirty, so the text bits are computed again
            // from K(text) on each restart.
            it.d = TextContentRestart(changed, 1, text)
        }
    }
}
