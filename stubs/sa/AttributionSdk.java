// A stand-in for the Tenjin attribution SDK's main class (its R8 name in MainActivity), not the
// real SDK: nothing is sent to an attribution server; connect() logs what it would report.
package sa;

import android.content.Context;
import android.util.Log;
import za.RemoteLoader;

public class AttributionSdk {
    public enum AppStoreType { unspecified, googleplay, amazon, other }

    /** The one instance per process; MainActivity and FaceApp create it on first use. */
    public static AttributionSdk instance;
    public static AppStoreType appStore = AppStoreType.unspecified;

    public final Context context;
    public final String apiKey;
    public RemoteLoader referrerClient;
    /** The install referrer, once the loader has reported it (null when there is none). */
    public volatile String referrer;

    public AttributionSdk(Context context, String apiKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.apiKey = apiKey;
    }

    public void connect() {
        Log.i("TenjinSDK", "connect: store=" + appStore + ", referrer=" + referrer + " (stand-in: nothing is sent)");
    }
}
