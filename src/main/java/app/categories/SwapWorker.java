/*
 * Re-calls CategoryComposables.CategoryDropdown with the captured item list, index, config and
 * callback when invoked with a Composer and a numeric changed value.
 */
package app.categories;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwapWorker implements Function2 {
   public final ArrayList items;
   public final int index;
   public final k0.i_2 config;
   public final Function1 onResult;
   public final int flags;

   /**
    * The count parameter is stored as index and reaches CategoryDropdown as its second argument.
    */
   public SwapWorker(ArrayList items, int count, k0.i_2 config, Function1 onResult, int flags){
      this.items = items;
      this.index = count;
      this.config = config;
      this.onResult = onResult;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) 
   {
      // The changed argument is cast to Number rather than Integer, so any boxed numeric type
      // passes, while null still throws.
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // A stored flags value of 2 becomes 3 before Compose adjusts it.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      var items = this.items;
      var config = this.config;
      var onResult =this.onResult;
      CategoryComposables.CategoryDropdown(items, this.index, config, onResult, (Composer)composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
