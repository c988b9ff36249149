// A stand-in for the Tenjin SDK's local store (its R8 name in MainActivity), not the real SDK:
// string values kept in the app's SharedPreferences.
package com.tenjin.android.store;

import android.content.Context;
import android.content.SharedPreferences;

public class h_2 {
    private final SharedPreferences prefs;

    public h_2(Context context) {
        this.prefs = context.getSharedPreferences("tenjinInstallPreferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }
}
