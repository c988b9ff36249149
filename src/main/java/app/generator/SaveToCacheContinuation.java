/*
 * Holds the suspended state of ImageSaver.saveBitmapToFile. The target File is kept in f across
 * the suspension, and invokeSuspend re-enters saveBitmapToFile with this object so the method
 * picks up where it left off.
 */
package app.generator;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melbelix.galberio.data.repositoriesimpl.FileUtilsRepositoryImpl", f = "FileUtilsRepositoryImpl.kt", l = {77}, m = "saveToCache")
public final class SaveToCacheContinuation extends ContinuationImpl {
    public final ImageSaver this$0;

    public File f;

    public Object result;

    public int label;

    public SaveToCacheContinuation(ImageSaver imageSaver, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = imageSaver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks this call as a resumption, while the low bits of label keep the step
        // index the method had reached.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveBitmapToFile(null, this);
    }
}
