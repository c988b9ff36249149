// A stand-in for the Tenjin SDK's holder of its one background thread (its R8 name in
// MainActivity), not the real SDK.
package h0;

import Aa.SdkThread;

public class ThreadHolder {
    public static SdkThread thread;
}
