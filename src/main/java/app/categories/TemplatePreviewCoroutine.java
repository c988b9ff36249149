/*
 * Registers two action buttons on the face-history view model, but only while its history list is
 * empty. The body runs in the framework's coroutine machinery: create copies the captured
 * launchers, state, view model and context into a fresh instance, and invoke runs that copy's
 * invokeSuspend once with Unit. The first button reads a URI from state and hands it to the crop
 * launcher. The second is a ResultActionRunner built from the premium launcher and context.
 */
package app.categories;

import android.content.Context;
import android.net.Uri;
import androidx.compose.runtime.MutableState;
import app.presentation.history.FaceHistoryViewModel;
import app.ui4.ResultActionRunner;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * A two-argument suspend lambda whose body never suspends, so invokeSuspend always completes
 * within a single call.
 */
@DebugMetadata(c = "com.melbelix.galberio.presentation.screens.images_swap.template_preview.TemplatePreviewScreenKt$TemplatePreviewScreen$3$1", f = "TemplatePreviewScreen.kt", l = {}, m = "invokeSuspend")
public final class TemplatePreviewCoroutine extends SuspendLambda implements Function2 {

   public final FaceHistoryViewModel $historyViewModel;
   public final f.l<Uri, Boolean> $cropImageLauncher;
   public final MutableState<Uri> $imageResultUri$delegate;
   public final f.l<h.k_2, Uri> $premiumResultLauncher;
   public final Context $context;

   // The completion is passed to the superclass so the coroutine can resume its caller. The five
   // captured values are kept for create to copy.
   public TemplatePreviewCoroutine(FaceHistoryViewModel faceHistoryViewModel, f.l<Uri,
           Boolean> cropImageLauncher, MutableState<Uri> mutableState,
                            f.l<h.k_2, Uri> premiumResultLauncher, Context context, Continuation<? super TemplatePreviewCoroutine> completion) {
super(2, (Continuation) completion);
this.$historyViewModel = faceHistoryViewModel;
this.$cropImageLauncher = cropImageLauncher;
this.$imageResultUri$delegate = mutableState;
this.$premiumResultLauncher = premiumResultLauncher;
this.$context = context;
   }

   // The scope value is ignored; the new instance gets the same captured references and the
   // supplied completion.
   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) 
   {
      f.l<h.k_2, Uri> premiumResultLauncher = this.$premiumResultLauncher;
      Context context = this.$context;
      return (Continuation)(Continuation)(new TemplatePreviewCoroutine(this.$historyViewModel,
              this.$cropImageLauncher, this.$imageResultUri$delegate, premiumResultLauncher, context,
              (Continuation)completion));
   }

   // Each call builds a new instance, so repeated invocations never share coroutine state.
   @Override
   public final Object invoke(Object scope, Object completion) 
   {
      return ((TemplatePreviewCoroutine)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed result is rethrown here before any view-model access.
      ResultKt.throwOnFailure(result);
      FaceHistoryViewModel historyViewModel = this.$historyViewModel;
      // Register the action buttons only once, while the history is still empty.
      if( historyViewModel.historyItems.isEmpty()){
         f.l<Uri,
                 Boolean> cropImageLauncher = this.$cropImageLauncher;

         // Kind 0 of UriResultInvoker reads the URI from the state only when the button is
         // triggered, so it sends whatever value the state holds at that moment.
         UriResultInvoker uriAction = new UriResultInvoker(cropImageLauncher,  this.$imageResultUri$delegate, 0);
         // The first argument 1 selects the ResultActionRunner behaviour, which runs with the
         // premium launcher and context.
         var resultAction = new ResultActionRunner(1,  this.$premiumResultLauncher,  this.$context);
         // Both actions are passed together in one call, in the order URI action, then result
         // action.
         historyViewModel.addActionButtons(uriAction, resultAction);
      }

      return Unit.INSTANCE;
   }
}
