/*
 * Keeps accessibility output in step with a CheckableImageButton. Events report the button's e
 * field as their checked state. Node info is first filled by the wrapped platform delegate, then f
 * and e set checkable and checked. Setting them afterward keeps the default setup from overwriting
 * them.
 */
package app.ui2;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.internal.CheckableImageButton;

import G1.a_2;
import H1.h_2;

public final class CheckableAccessibilityDelegate extends a_2 {
    public final CheckableImageButton button;

    public CheckableAccessibilityDelegate(CheckableImageButton button) {
        super();
        this.button = button;
    }

    @Override
    public final void c(View view, AccessibilityEvent event) {
        super.c(view, event);
        event.setChecked(button.e);
    }

    @Override
    public final void d(View view, h_2 info) {
        View.AccessibilityDelegate delegate = this.a_6;
        AccessibilityNodeInfo nodeInfo = info.a;
        delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        CheckableImageButton checkable = button;
        nodeInfo.setCheckable(checkable.f);
        nodeInfo.setChecked(checkable.e);
    }
}
