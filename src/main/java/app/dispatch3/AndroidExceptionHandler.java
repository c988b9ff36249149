/*
 * Forwards an exception given to handleException to the handler returned by
 * Thread.getUncaughtExceptionPreHandler, but only below SDK level 28; on 28 and above it returns
 * at once. The method is found by reflection once and cached in preHandler.
 */
package app.dispatch3;

import Ce.B_2;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class AndroidExceptionHandler extends ge.a_2 implements B_2 {
    /**
     * Holds this until the lookup has run, then the found Method or null; null is cached as well,
     * so a failed lookup is never retried.
     */
    private volatile Object preHandler = this;

    public AndroidExceptionHandler() {
        super(B_2.a_2.b);
    }

    @Override
    public void handleException(ge.f_2 context, Throwable exception) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                return;
            }

            Object obj = preHandler;
            Method method = null;
            if (obj != this) {
                method = (Method) obj;
            } else {
                try {
                    Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // A method that is not both public and static is discarded, since it is later
                    // invoked with a null receiver.
                    if (!Modifier.isPublic(declaredMethod.getModifiers()) || !Modifier.isStatic(declaredMethod.getModifiers())) {
                        declaredMethod = null;
                    }
                    method = declaredMethod;
                } catch (Throwable unused) {
                } finally {
                    preHandler = method;
                }
            }

            obj = method != null ? method.invoke(null) : null;
            Thread.UncaughtExceptionHandler preHandler = obj instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) obj : null;

            if (preHandler != null) {
                preHandler.uncaughtException(Thread.currentThread(), exception);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
