// A stand-in for the Tenjin SDK's install-referrer loader (its R8 name in MainActivity), not the
// real SDK: it reads the referrer the SDK's store kept, if any, and reports it to its callback.
package za;

import C8.LoaderCallback;
import android.content.Context;
import com.tenjin.android.store.h_2;

public class RemoteLoader {
    private final h_2 store;
    public LoaderCallback callback;

    public RemoteLoader(Context context, h_2 store) {
        this.store = store;
    }

    public void load() {
        String referrer = store.getString("install_referrer");
        if (callback != null) {
            callback.onLoaded(referrer);
        }
    }
}
