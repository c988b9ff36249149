/*
 * Compose callback that draws GalleryScreen.GalleryContent with the two held B_2 values and the
 * view model, using the Composer passed as p1.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import q3.B_2;

public final class ScreenStateCallback implements Function2 {
    public final B_2 first;
    public final B_2 second;
    public final GalleryViewModel callback;

    public ScreenStateCallback(B_2 first, B_2 second, GalleryViewModel callback, int flags) {
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();

        // The changed flags come from the constant 1 through updateChangedFlags, not from the p2
        // integer.
        int changedInstance = RecomposeScopeImplKt.updateChangedFlags(1);
        B_2 navController = this.second;
        GalleryViewModel galleryViewModel = this.callback;
        GalleryScreen.GalleryContent(this.first, navController, galleryViewModel, composer, changedInstance);
        return Unit.INSTANCE;
    }
}
