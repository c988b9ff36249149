/*
 * Implements a no-argument callback whose body is chosen by kind, with source cast to a different
 * type in each branch. The branches include parsing a Content-Type header, starting jobs through
 * Ce.f_2.c, setting a holder flag from queued entries, and building a disk cache once under a
 * lock. Branches run only for their side effects return E_2.a; the others return their computed
 * value, which may be null.
 */
package app.core2;

import Ce.F_2;

import Se.u0_2;

import android.content.Context;
import android.graphics.Bitmap;

import be.E_2;
import be.j_2;

import ce.k_2;
import ce.o_2;

import com.zipoapps.premiumhelper.toto.TotoManager;
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;

import java.io.File;
import java.util.Iterator;

import q3.B_2;
import q3.q_2;
import q3.s_2;
import q3.v_2;
import q3.y_2;

import xe.i_2;

public final class BackgroundTask implements qe.a_2 {
    public final int kind;
    /**
     * Its runtime type must match what the chosen kind casts it to, or invoke throws
     * ClassCastException.
     */
    public final Object source;

    public BackgroundTask(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        boolean z = true;
        Object result = null;
        switch (kind) {
            case 0:
                {
                    String contentType = ((D4.c_2) source).f.b("Content-Type");
                    // With no header, parsing is skipped, so an absent header and an unparseable
                    // one both return null.
                    if (contentType != null) {
                        try {
                            result = Xe.c_2.a(contentType);
                        } catch (IllegalArgumentException e) {
                            // an unparseable content type yields null
                        }
                    }
                    return result;
                }
            case 1:
                return ((D3.a_2.a_3) source).c(":memory:");
            case 2:
                {
                    Qe.g_2 target = (Qe.g_2) source;
                    return R1.a_2.f(target, target.k);
                }
            case 3:
                {
                    u0_2 target = (u0_2) source;
                    return R1.a_2.f(target, (Qe.e_2[]) ((j_2) target.j).getValue());
                }
            case 4:
                {
                    // invoke returns E_2.a right after the call to Ce.f_2.c, without reading any
                    // result from the d_2 job.
                    Ce.f_2.c(F_2.b(), null, null, new ca.d_2((B_2) source, null), 3);
                    return E_2.a;
                }
            case 5:
                return Bd.c_2.i((Object[]) source);
            case 6:
                return TotoManager.a((TotoManager) source);
            case 7:
                {
                    i_2<Object>[] keys = PHSplashActivity.i;
                    PHSplashActivity activity = (PHSplashActivity) source;
                    Ce.f_2.c(S6.d_2.A(activity), null, null, new ld.d_2(activity, null), 3);
                    return E_2.a;
                }
            case 8:
                {
                    s_2 state = (s_2) source;
                    e.s_2 holder = state.f;
                    // enabled only when more than one entry that is not a y_2 is queued
                    if (state.g) {
                        k_2<q_2> items = state.b.f;
                        int count;
                        // An empty list gives count 0 at once. Otherwise only entries whose c is
                        // not a y_2 are counted, and the ++count < 0 test is met only if the
                        // counter wraps past Integer.MAX_VALUE. For [y_2, other, other] count is
                        // 2, so z stays true; with a single non-y_2 entry count is 1 and z becomes
                        // false.
                        if (items != null && items.isEmpty()) {
                            count = 0;
                        } else {
                            Iterator iterator = items.iterator();
                            count = 0;
                            while (iterator.hasNext()) {
                                if (!(((q_2) iterator.next()).c instanceof y_2) && ++count < 0) {
                                    o_2.T();
                                    throw null;
                                }
                            }
                        }
                        if (count <= 1) {
                            z = false;
                        }
                    } else {
                        z = false;
                    }
                    holder.f(z);
                    return E_2.a;
                }
            case 9:
                {
                    String value = (String) ((j_2) ((v_2) source).j).getValue();
                    // result is still null here, so a null value yields null; otherwise the string
                    // is wrapped with IGNORE_CASE matching.
                    return value != null ? new ze.j_2(value, ze.k_2.IGNORE_CASE) : result;
                }
            default:
                {
                    t4.d_2.a_2 config = (t4.d_2.a_2) source;
                    I4.o_2 lock = I4.o_2.a;
                    Context context = config.a;
                    w4.e_2 cache;
                    // Holding the lock lets only the first caller build the cache; later callers
                    // get the instance already stored in I4.o_2.b.
                    synchronized (lock) {
                        cache = I4.o_2.b;
                        if (cache == null) {
                            w4.a_2.a_3 builder = new w4.a_2.a_3();
                            Bitmap.Config bitmapConfig = I4.h_2.a;
                            File cacheDir = context.getCacheDir();
                            if (cacheDir == null) {
                                // Failing here leaves I4.o_2.b null, so the next call tries the
                                // build again.
                                throw new IllegalStateException("cacheDir == null");
                            }
                            // The result of mkdirs is ignored; ne.c_2.j then derives the cache
                            // location from this directory.
                            cacheDir.mkdirs();
                            File file = ne.c_2.j(cacheDir);
                            String tag = lf.B_2.c;
                            builder.a = lf.B_2.a_2.b(file);
                            cache = builder.a();
                            I4.o_2.b = cache;
                        }
                    }
                    return cache;
                }
        }
    }
}
