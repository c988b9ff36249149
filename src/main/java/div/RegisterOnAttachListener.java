/*
 * On the first attach to a window, it unregisters itself from host and looks up a lifecycle owner
 * for target. If one is found, it registers target with the registry under that owner. Detach does
 * nothing.
 */
package div;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import div.l;

public final class RegisterOnAttachListener implements View.OnAttachStateChangeListener {
    public final l host;
    public final l target;
    public final ViewObserverRegistry registry;

    public RegisterOnAttachListener(l host, l target, ViewObserverRegistry registry) {
        this.host = host;
        this.target = target;
        this.registry = registry;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Removing itself first makes this listener fire once, so later attaches register nothing.
        host.removeOnAttachStateChangeListener(this);

        LifecycleOwner owner = td.w_2.V(target);
        if (owner != null) {
            registry.register(owner, target);
        } else {
            // No lifecycle owner for the view; nothing is registered.
            int level = Kb.c_2.a;
            fc.a_2 severity = fc.a_2.ERROR;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {}
}
