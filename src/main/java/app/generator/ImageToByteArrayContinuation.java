/*
 * Holds the suspended state of ImageSaver.loadBitmapAsJpeg: when the awaited step finishes, the
 * Kotlin coroutine machinery calls invokeSuspend with its outcome, and this object re-enters
 * loadBitmapAsJpeg so the method picks up where it left off.
 */
package app.generator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melbelix.galberio.data.repositoriesimpl.FileUtilsRepositoryImpl", f = "FileUtilsRepositoryImpl.kt", l = {324}, m = "imageToByteArray")
public final class ImageToByteArrayContinuation extends ContinuationImpl {
    public final ImageSaver this$0;

    public Object result;

    public int label;

    public ImageToByteArrayContinuation(ImageSaver imageSaver, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = imageSaver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks this call as a resumption, while the low bits of label keep the step
        // index the method had reached.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadBitmapAsJpeg(null, this);
    }
}
