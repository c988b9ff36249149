/*
 * Logs one analytics event from a suspend lambda that captures nothing. create makes a new arity-2
 * instance bound to the given completion. invoke runs that instance's invokeSuspend with Unit.
 * invokeSuspend checks the incoming result, builds a Bundle with the int item set to 1, and sends
 * it with the fixed event name through the Analytics singleton.
 */
package app.categories;

import android.os.Bundle;
import app.analytics.Analytics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.melbelix.galberio.presentation.screens.images_swap.template_preview.TemplatePreviewScreenKt$TemplatePreviewScreen$4$1", f = "TemplatePreviewScreen.kt", l = {}, m = "invokeSuspend")
public final class VoronkaPreviewCoroutine extends SuspendLambda implements Function2 {

   // Creates an instance with no completion, usable only as a factory whose create supplies the
   // real one.
   public VoronkaPreviewCoroutine() {
      super(2, null);
   }

   // Lets create pass arity 2 together with the caller's completion.
   public VoronkaPreviewCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // The scope value is ignored, since the lambda captures no state to copy.
      return (Continuation)(Continuation)(new VoronkaPreviewCoroutine(2, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((VoronkaPreviewCoroutine)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed result is rethrown here, so nothing is logged on failure.
      ResultKt.throwOnFailure(result);
      // A new Bundle is built on each run, so repeated invocations log separate events with
      // identical content.
      Bundle bundle = new Bundle();
      bundle.putInt("item", 1);
      Analytics.getInstance().logEvent(bundle, "voronka_image_preview");
      return Unit.INSTANCE;
   }
}
