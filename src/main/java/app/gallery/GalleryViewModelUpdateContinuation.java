/*
 * Continuation for the view model's update step: when resumed, it stores the result and calls
 * loadAndFilter again with itself.
 */
package app.gallery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melbelix.galberio.presentation.screens.gallery.GalleryViewModel", f = "GalleryViewModel.kt", l = 36, m = "update")
public final class GalleryViewModelUpdateContinuation extends ContinuationImpl {
    public GalleryViewModel baseContext;
    public Object epicLimits;
    public int label;
    public final GalleryViewModel viewModel;

    public GalleryViewModelUpdateContinuation(GalleryViewModel galleryVM, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = galleryVM;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.epicLimits = obj;
        // Sets only the sign bit of label and keeps its lower bits, before control returns to
        // loadAndFilter with the result stored in epicLimits.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.loadAndFilter(this);
    }
}
