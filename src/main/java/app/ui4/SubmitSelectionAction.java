/*
 * Reads the string held in the observable state at invoke time, has the gallery view model delete
 * the image it names, then calls b() on the navigation controller; the deletion always comes
 * first.
 */
package app.ui4;

import X.i0_2;

import be.E_2;

import gallery.GalleryViewModel;

import q3.B_2;

import qe.a_2;

public final class SubmitSelectionAction implements a_2 {
    public final i0_2 backPressedState;
    public final GalleryViewModel imageRepository;
    public final B_2 navController;

    public SubmitSelectionAction(GalleryViewModel galleryViewModel, B_2 navController, i0_2 mutableState) {
        this.imageRepository = galleryViewModel;
        this.navController = navController;
        this.backPressedState = mutableState;
    }

    @Override // qe.a_2
    public final Object invoke() {
        String str = (String) this.backPressedState.getValue();
        this.imageRepository.deleteImage(str);
        this.navController.b();
        return E_2.a;
    }
}
