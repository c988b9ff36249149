/*
 * Holds the suspended state of ImageSaver.loadPaddedJpeg: when the awaited step finishes, the
 * Kotlin coroutine machinery calls invokeSuspend with its outcome, and this object re-enters
 * loadPaddedJpeg so the method picks up where it left off.
 */
package app.generator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melbelix.galberio.data.repositoriesimpl.FileUtilsRepositoryImpl", f = "FileUtilsRepositoryImpl.kt", l = {362}, m = "addSpaceBelowImage")
public final class AddSpaceBelowImageContinuation extends ContinuationImpl {
    public final ImageSaver this$0;

    public Object result;

    public int label;

    public AddSpaceBelowImageContinuation(ImageSaver imageSaver, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = imageSaver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks this call as a resumption, while the low bits of label keep the step
        // index the method had reached.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadPaddedJpeg(null, this);
    }
}
