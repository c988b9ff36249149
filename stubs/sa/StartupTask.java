// A stand-in for the Tenjin SDK's start-up task (its R8 name in MainActivity), not the real SDK:
// on the SDK thread it asks the referrer loader for the install referrer.
package sa;

public class StartupTask implements Runnable {
    private final AttributionSdk sdk;

    public StartupTask(AttributionSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        if (sdk.referrerClient != null) {
            sdk.referrerClient.load();
        }
    }
}
