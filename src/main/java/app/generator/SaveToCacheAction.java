/*
 * Suspend lambda that writes the bytes collected in a ByteArrayOutputStream to a file for the
 * owning ImageSaver. It returns Unit once a write has been attempted, and null when the file could
 * not be opened. Opening comes first; if it throws, every later step is skipped. If write, flush
 * or close fails, the stream is closed again and the exception message is shown as a toast through
 * the owner's context, and Unit is still returned.
 */
package app.generator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.gallery3.ImageUtilsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.melbelix.galberio.data.repositoriesimpl.FileUtilsRepositoryImpl$saveToCache$2", f = "FileUtilsRepositoryImpl.kt", l = {}, m = "invokeSuspend")
public final class SaveToCacheAction extends SuspendLambda implements Function2 {
    public final ByteArrayOutputStream $baos;
    public final File $f;
    public final ImageSaver this$0;

    public SaveToCacheAction(File $f, ByteArrayOutputStream $baos, ImageSaver $receiver, Continuation<? super SaveToCacheAction> $completion) {
        super(2, (Continuation) $completion);
        this.$f = $f;
        this.$baos = $baos;
        this.this$0 = $receiver;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new SaveToCacheAction(this.$f, this.$baos, this.this$0, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SaveToCacheAction) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the machinery passed in a failure, it is rethrown before the file is touched.
        ResultKt.throwOnFailure(result);
        Unit unit = null;
        FileOutputStream fos = null;
        try {
            // FileOutputStream creates the file or truncates an existing one before writing.
            fos = new FileOutputStream(this.$f);
        } catch (Exception e) {
            // an unopenable file leaves the stream null and nothing is written
        }
        try {
            if (fos != null) {
                // toByteArray copies the buffered bytes, so the source stream is left unchanged.
                fos.write(this.$baos.toByteArray());
            }
            if (fos != null) {
                fos.flush();
            }
            if (fos != null) {
                // Unit is set only after close succeeds. If close throws, control goes to the
                // handler below instead.
                fos.close();
                unit = Unit.INSTANCE;
            }
        } catch (Exception e) {
            try {
                if (fos != null) {
                    // Close is tried again because the failing step may have left the stream open.
                    // If this second close throws, the toast is skipped.
                    fos.close();
                }
                // The exception message may be null, and it is passed to showToastOnce as is.
                ImageUtilsKt.showToastOnce(this.this$0.context, e.getMessage());
            } catch (Exception e2) {
            }
            // A failed write returns Unit too, so only an unopenable file produces a different
            // result (null).
            unit = Unit.INSTANCE;
        }
        return unit;
    }
}
