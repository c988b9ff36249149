/*
 * Adapts a navigation controller and gallery view model into a two-argument callback that draws
 * PhotoSettingsScreen with the composer it receives.
 */
package app.ui4;

import X.j1_2;

import be.E_2;

import gallery.GalleryViewModel;

import q3.B_2;

import qe.p_2;

public final class ContentLauncher implements p_2 {
    public final GalleryViewModel imageRepository;
    public final B_2 navController;

    public ContentLauncher(B_2 navController, GalleryViewModel galleryViewModel, int changed) {
        this.navController = navController;
        this.imageRepository = galleryViewModel;
    }

    @Override // qe.p_2
    public final Object invoke(Object composerArg, Object changedArg) {
        X.i_2 composer = (X.i_2) composerArg;
        ((Integer) changedArg).getClass();
        // The incoming changed value is only type-checked as Integer and not forwarded; the screen
        // always gets j1_2.b(1).
        int updatedChanged = j1_2.b(1);
        ViewerComposablesKt.PhotoSettingsScreen(this.navController, this.imageRepository, composer, updatedChanged);
        return E_2.a;
    }
}
