/*
 * Holds the suspended state of ImageSaver.retryLoadImage. Besides the result and label, it keeps
 * the values that method still needs after it resumes (its repository, context, path, width,
 * height and bitmap) so they survive the suspension. invokeSuspend re-enters retryLoadImage with
 * this object.
 */
package app.generator;

import android.content.Context;
import android.graphics.Bitmap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melbelix.galberio.data.repositoriesimpl.FileUtilsRepositoryImpl", f = "FileUtilsRepositoryImpl.kt", l = {285}, m = "getImageWithGlide")
public final class ImageWithGlideContinuation extends ContinuationImpl {
    public ImageSaver repository;

    public Context context;

    public Object result;

    public final ImageSaver this$0;

    public int height;

    public String path;

    public int width;

    public Bitmap bitmap;

    public int label;

    public ImageWithGlideContinuation(ImageSaver imageSaver, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = imageSaver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks this call as a resumption, while the low bits of label keep the step
        // index the method had reached.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.retryLoadImage(null, null, this);
    }
}
