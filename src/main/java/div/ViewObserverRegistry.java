/*
 * Keeps, for each lifecycle owner, the set of views registered under it. One shared observer,
 * built around this registry, is added to an owner's lifecycle only the first time that owner is
 * seen.
 */
package div;

import androidx.lifecycle.LifecycleOwner;

import be.E_2;

import ce.J_2;

import div.S_2;
import div.l;

import java.util.HashMap;
import java.util.Set;

public final class ViewObserverRegistry {
    public final Ra.f_2 dependency;
    public final HashMap<LifecycleOwner, Set<l>> viewsByOwner;
    public final Object lock;
    public final S_2 observer;

    public ViewObserverRegistry(Ra.f_2 dependency) {
        this.dependency = dependency;
        this.viewsByOwner = new HashMap<>();
        this.lock = new Object();
        this.observer = new S_2(this);
    }

    /**
     * All map access happens under lock. A new owner gets a set from J_2.M holding the view, gains
     * the observer, and the call returns E_2.a. A known owner returns whether the view was newly
     * added, or null if its entry is null.
     */
    public final Object register(LifecycleOwner owner, l view) {
        Object result;
        synchronized (lock) {
            if (viewsByOwner.containsKey(owner)) {
                Set<l> views = viewsByOwner.get(owner);
                result = views != null ? Boolean.valueOf(views.add(view)) : null;
            } else {
                viewsByOwner.put(owner, J_2.M(new l[]{view}));
                owner.getLifecycle().addObserver(observer);
                result = E_2.a;
            }
        }
        return result;
    }
}
