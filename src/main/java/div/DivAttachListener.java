/*
 * Runs once, on the first attach to a window: it unregisters itself from view, then calls a() on
 * the z() result of divView's Div2 component.
 */
package div;

import android.view.View;

import div.l;

public final class DivAttachListener implements View.OnAttachStateChangeListener {
    public final l divView;
    public final l view;

    public DivAttachListener(l view, l divView) {
        this.view = view;
        this.divView = divView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Removing itself first means a later detach and reattach does not repeat the call.
        this.view.removeOnAttachStateChangeListener(this);

        this.divView.getDiv2Component$div_release().z().a();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {}
}
