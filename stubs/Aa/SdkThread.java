// A stand-in for the Tenjin SDK's background thread (its R8 name in MainActivity), not the real
// SDK: a HandlerThread whose Handler MainActivity creates on its looper.
package Aa;

import android.os.Handler;
import android.os.HandlerThread;

public class SdkThread extends HandlerThread {
    public Handler handler;

    public SdkThread(String name, int priority) {
        super(name, priority);
    }
}
