/*
 * Wraps one of two click actions as a no-argument function, and the kind fixed by the chosen
 * constructor selects which one. Kind 0 passes the position to holder.a, clears a boolean state
 * and hands a string to a callback. Kind 1 passes the position to holder.a, stores it in the
 * gallery view model and navigates to the captured category's name. The Object fields hold
 * different types per kind, so invoke casts them back according to kind.
 */
package app.categories;

import X.g0_2;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;
import androidx.navigation.NavHostController;
import app.animation.DispatchLambda;
import app.navigation.GalleryViewModel;
import app.screens.CategoryEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeferredAction implements Function0 {
    public final int kind;
    public final int position;
    public final Object target;
    public final Object payload;
    public final Object state;
    public final g0_2 holder;

    /**
     * Builds kind 1: target holds the view model, payload the navigation controller and state the
     * category entry.
     */
    public DeferredAction(int position, GalleryViewModel galleryViewModel, NavHostController navController, CategoryEntry categoryEntry, g0_2 indexSetter) {
        this.kind = 1;
        this.position = position;
        this.target = galleryViewModel;
        this.payload = navController;
        this.state = categoryEntry;
        this.holder = indexSetter;
    }

    /**
     * Builds kind 0: target holds the string callback, payload the string it receives and state
     * the flag that invoke clears.
     */
    public DeferredAction(int position, Function1 function1, String str, g0_2 indexSetter, MutableState mutableState) {
        this.kind = 0;
        this.position = position;
        this.target = function1;
        this.payload = str;
        this.holder = indexSetter;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The state is set to false before the callback runs, so the callback already sees
                // the cleared flag.
                this.holder.a(this.position);
                ((MutableState) this.state).setValue(Boolean.FALSE);
                ((Function1) this.target).invoke((String) this.payload);
                return Unit.INSTANCE;
            // Any kind other than 0 takes this branch, and the only other constructor sets kind 1.
            default:
                var holder = this.holder;
                int type = this.position;
                NavController navController = (NavHostController) this.payload;
                holder.a(type);
                GalleryViewModel galleryViewModel = (GalleryViewModel) this.target;
                // The holder and the view model both receive the same position before the navigate
                // call is made.
                galleryViewModel.position = type;
                navController.navigate(((CategoryEntry) this.state).name, new DispatchLambda(navController, 3));
                return Unit.INSTANCE;
        }
    }
}
