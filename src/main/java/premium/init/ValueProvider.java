/*
 * Function0 whose kind, fixed at construction, selects what invoke returns: kind 0 gives the long
 * 5, kind 1 gives a reflective method lookup, kind 2 gives Unit, and any other kind gives null.
 */
package premium.init;

import android.database.sqlite.SQLiteDatabase;

import be.Unit;

import com.zipoapps.premiumhelper.PremiumHelper;

import java.lang.reflect.Method;

import qe.Function0;

public final class ValueProvider implements Function0 {

    public final int kind;

    public ValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {

        switch (this.kind) {
            case 0: {
                PremiumHelper.Companion companion = PremiumHelper.Companion;
                return 5L;
            }
            case 1: {
                // Looks up the hidden SQLiteDatabase.getThreadSession() via reflection; null if unavailable.
                Method method = null;
                try {
                    // The lookup runs again on every invoke with kind 1; nothing is cached.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                } catch (Throwable e) {
                }
                return method;
            }
            case 2: {
                return Unit.a;
            }
        }

        // Reached only by kinds other than 0, 1 and 2.
        return null;
    }
}
