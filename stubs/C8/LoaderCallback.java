// A stand-in for the Tenjin SDK's referrer callback (its R8 name in MainActivity), not the real
// SDK: it hands the loaded referrer to the SDK instance.
package C8;

import sa.AttributionSdk;

public class LoaderCallback {
    private final AttributionSdk sdk;
    /** kind tells which of the SDK's merged callbacks this is; only the referrer one exists here. */
    public LoaderCallback(AttributionSdk sdk, int kind) {
        this.sdk = sdk;
    }

    public void onLoaded(String referrer) {
        sdk.referrer = referrer;
    }
}
