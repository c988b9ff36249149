/*
 * Suspend lambda that saves a bitmap as a JPEG into the shared Pictures collection through
 * MediaStore and returns the new item's Uri wrapped in a Result. It inserts a record named after
 * the current time in a subfolder taken from a string resource, then opens an output stream on the
 * record's Uri. It compresses the bitmap into that stream, passes the stream to Ce.I_2.i, and asks
 * MediaScannerConnection to scan the Uri. create copies the owning ImageSaver and the bitmap into
 * a new instance for each continuation.
 */
package app.generator;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.melbelix.galberio.data.repositoriesimpl.FileUtilsRepositoryImpl$saveImageToInternalStorageApi34$2", f = "FileUtilsRepositoryImpl.kt", l = {}, m = "invokeSuspend")
public final class SaveImageApi34Action extends SuspendLambda implements Function2 {
    public final Bitmap $bitmap;

    public final ImageSaver this$0;

    public SaveImageApi34Action(ImageSaver imageSaver, Bitmap $bitmap, Continuation<? super SaveImageApi34Action> $completion) {
        super(2, (Continuation) $completion);
        this.this$0 = imageSaver;
        this.$bitmap = $bitmap;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new SaveImageApi34Action(this.this$0, this.$bitmap, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SaveImageApi34Action) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        try {
            // If the machinery passed in a failure, it is rethrown before any record is created.
            ResultKt.throwOnFailure(result);
            ContentValues contentValues = new ContentValues();
            StringBuilder sb = new StringBuilder();
            sb.append(System.currentTimeMillis());
            sb.append(".jpg");
            // Example: a clock reading of 12345 ms gives the name 12345.jpg.
            contentValues.put("_display_name", sb.toString());
            contentValues.put("mime_type", "image/jpeg");
            // relative_path puts the file in a subfolder of Pictures whose name comes from a
            // string resource read through the owner's context.
            contentValues.put("relative_path", "Pictures/" + this.this$0.context.getString(2131951672));
            ContentResolver contentResolver = this.this$0.context.getContentResolver();
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // ContentResolver.insert returns null when the row could not be created. That case
            // becomes an IOException, which escapes through rethrow.
            if (uri == null) {
                throw new IOException("Failed to create new MediaStore record.");
            }
            // openOutputStream may return null. In that case nothing is written, but the scan
            // still runs and the Uri is still returned.
            OutputStream stream = contentResolver.openOutputStream(uri);
            Bitmap bitmap = this.$bitmap;
            if (stream != null) {
                // A null bitmap also skips compression, so the record stays empty.
                if (bitmap != null) {
                    try {
                        // 100 is the highest JPEG quality setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            // Ce.I_2.i receives the stream and the error before the error
                            // propagates out of the block.
                            Ce.I_2.i(stream, th);
                        }
                    }
                }
            }
            // After a normal write, or when the write was skipped, the same call runs with a null
            // error.
            Ce.I_2.i(stream, null);
            // The null listener means nothing waits for the scan to finish before the Uri is
            // returned.
            MediaScannerConnection.scanFile(this.this$0.context, new String[]{uri.toString()}, new String[]{"image/jpeg"}, null);
            // Wraps the Uri as a successful Result value.
            return new Result<>(uri);
        } catch (Throwable th2) {
            // An IOException or any other failure leaves unchanged through rethrow.
            throw rethrow(th2);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
