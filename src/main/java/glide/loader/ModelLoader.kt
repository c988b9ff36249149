package glide.loader

import com.bumptech.glide.load.data.d_2
import glide.load.Key
import glide.load.Options
import java.util.Collections

/**
 * Maps a model of type Model to a fetch of type Data.
 */
interface ModelLoader<Model, Data> {
    /**
     * A wrapper class that contains a [Key] identifying the source of the data, a list of
     * alternate keys (always empty here) and a [d_2] that can be used to fetch the data.
     *
     * @param Data The type of data that will be loaded.
     */
    class LoadData<Data>(sourceKey: Key?, fetcher: d_2<Data>?) {
        val sourceKey: Key?
        val fetcher: d_2<Data>?

        val alternateKeys: List<Key?>?

        init {
            // Alternate keys are always this empty list; callers get no fallback keys.
            val noAlternateKeys = Collections.emptyList<Key?>()
            // Both sourceKey and fetcher are checked here, so a LoadData built with either one
            // null fails at construction despite the nullable parameter types.
            kotlin.jvm.internal.k_2.p(sourceKey, "Argument must not be null")
            this.sourceKey = sourceKey
            kotlin.jvm.internal.k_2.p(noAlternateKeys, "Argument must not be null")
            alternateKeys = noAlternateKeys
            kotlin.jvm.internal.k_2.p(fetcher, "Argument must not be null")
            this.fetcher = fetcher
        }
    }

    /**
     * Returns an [LoadData] containing a [d_2] that can be used to fetch data
     * representing the given `model`.
     *
     * @param model    The model representing the resource to load.
     * @param width    The optimal width for the loaded resource.
     * @param height   The optimal height for the loaded resource.
     * @param options The options to apply when loading the resource.
     *
     * @see handles
     */
    fun buildLoadData(model: Model, width: Int, height: Int, options: Options?): LoadData<Data>?

    /**
     * Returns true if this loader is capable of loading a resource for handling the given `model`.
     *
     * @param model The model to test against.
     */
    fun handles(model: Model): Boolean
}
