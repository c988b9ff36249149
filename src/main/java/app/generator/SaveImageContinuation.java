/*
 * Holds the suspended state of ImageSaver.insertIntoMediaStore. file, repository and the
 * ContentValues in values keep what that method still needs after it resumes. invokeSuspend
 * re-enters the method and, unless it gets COROUTINE_SUSPENDED back, wraps the returned value in a
 * Result.
 */
package app.generator;

import android.content.ContentValues;

import app.domain.QueueDao;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melbelix.galberio.data.repositoriesimpl.FileUtilsRepositoryImpl", f = "FileUtilsRepositoryImpl.kt", l = {188, 190, 192}, m = "saveImageToInternalStorage-0E7RQCE")
public final class SaveImageContinuation extends ContinuationImpl {
    public QueueDao file;

    public Object result;

    public final ImageSaver this$0;

    public ImageSaver repository;

    public int label;

    public ContentValues values;

    public SaveImageContinuation(ImageSaver imageSaver, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = imageSaver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks this call as a resumption, while the low bits of label keep the step
        // index the method had reached.
        this.label |= Integer.MIN_VALUE;
        Object value = this.this$0.insertIntoMediaStore(null, false, this);
        // The suspended marker is passed through unwrapped so the machinery can still recognise
        // it. Any other value is boxed in a Result.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result<>(value);
    }
}
