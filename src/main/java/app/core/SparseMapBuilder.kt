/*
 * Collects keyframes keyed by time in milliseconds and turns them into a VectorKeyframes timeline
 * through a VectorConverter. Builder.insertEntry stores one Entry per time with linear easing.
 * withConverter then walks the builder's map, converts each stored value to a vector and builds a
 * sorted timestamp list that includes 0 and the builder's duration.
 */
package app.core

import collection.GrowableIntList
import collection.IntKeyMap
import collection.IntMap
import support.Errors
import java.util.Arrays

class SparseMapBuilder<T>(
    @JvmField val builder: Builder<T>
) : ConvertibleSpec<T> {

    /**
     * Compares and hashes only the value and easing fields.
     */
    class Entry<T> : KeyframeBase {

        // Not meant to be called; always fails.
        constructor() : super() {
            throw NullPointerException()
        }

        /**
         * The usable constructor; the marker argument is ignored.
         */
        constructor(marker: Int) : super()

        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            }
            if (other !is Entry<*>) {
                return false
            }
            return other.value as Float? == value as Float? &&
                    other.easing as EasingCurve? == easing as EasingCurve?
        }

        /**
         * Works out to 961 times the value hash plus the easing hash, since hashStep(0, h * 31,
         * 31) is (0 + 31h) * 31; a null value counts as 0.
         */
        override fun hashCode(): Int {
            val frameValue = this.value as Float?
            val partial = MultiHandler.hashStep(0, (frameValue?.hashCode() ?: 0) * 31, 31)
            return (easing as EasingCurve).hashCode() + partial
        }
    }

    class Builder<T> : KeyframeCollection<T, Entry<T>>() {
        /**
         * Every inserted entry gets LINEAR easing, and the value may be null; the entry is stored
         * under timeMillis and also returned to the caller.
         */
        fun insertEntry(timeMillis: Int, value: Float?): Entry<T> {
            val easing: BasicEasing = EasingCurves.LINEAR
            val entry = Entry<T>(0)
            entry.value = value
            entry.easing = easing
            entries.set(timeMillis, entry)
            return entry
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <V : BaseVector> withConverter(
        converter: VectorConverter<T, V>
    ): VectorKeyframes<V> {
        val builder = this.builder
        val map: IntMap<*> = builder.entries
        // The two extra slots leave room for the 0 and duration timestamps added below without
        // growing the list.
        val timestamps = GrowableIntList(map.size + 2)
        val nullableValues = IntKeyMap<VectorKeyframe<V>>(map.size)
        val keys = map.keys
        val values = map.values
        val metadata = map.metadata
        // metadata holds one Long per group of eight slots, one byte per slot, and lastIndex is
        // the last group read.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = metadata[i]
                // skip groups without any occupied slot
                if ((slot.inv() shl 7 and slot and -9187201950435737472L) != -9187201950435737472L) {
                    // Gives 8 for every group before lastIndex and 7 for the group at lastIndex;
                    // for example, with lastIndex 3, i = 1 gives 8 - 0 and i = 3 gives 8 - 1.
                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until count) {
                        // A slot byte below 128 marks an occupied slot, whose index into keys and
                        // values is group * 8 + position; for example, group 2, position 5 gives
                        // 21.
                        if ((slot and 0xffL) < 128L) {
                            val index = (i shl 3) + j
                            val key = keys[index]
                            val entry = values[index] as Entry<*>
                            timestamps.add(key)
                            // Only keys actually in the map get a keyframe value, so the 0 and
                            // duration timestamps added below have none unless the map holds them.
                            nullableValues.set(
                                key,
                                VectorKeyframe(
                                    converter.toVector().invoke(entry.value as Float as T),
                                    entry.easing as EasingCurve
                                )
                            )
                        }
                        slot = slot shr 8
                    }
                    // Only the last group has a count below 8, so the walk ends there.
                    if (count != 8) {
                        break
                    }
                }
                if (i == lastIndex) {
                    break
                }
                i++
            }
        }
        // make sure there is a keyframe at time 0
        if (!map.containsKey(0)) {
            val size = timestamps.size
            if (size < 0) {
                Errors.indexOutOfBounds("Index must be between 0 and size")
                throw NullPointerException()
            }
            // Shifts every timestamp one place right to free index 0, then writes 0 there and
            // grows the size by one.
            timestamps.ensureCapacity(size + 1)
            val content = timestamps.content
            val count = timestamps.size
            if (count != 0) {
                content.copyInto(content, 1, 0, count)
            }
            content[0] = 0
            timestamps.size++
        }
        // The duration is appended only when the map has no entry at that time.
        if (!map.containsKey(builder.duration)) {
            timestamps.add(builder.duration)
        }
        // Map order is not time order, so the array is sorted in place; for example, keys 300 and
        // 100 with duration 500 end up as 0, 100, 300, 500.
        val size = timestamps.size
        if (size != 0) {
            val content = timestamps.content
            Arrays.sort(content, 0, size)
        }

        return VectorKeyframes(
            timestamps,
            nullableValues,
            builder.duration,
            EasingCurves.LINEAR
        )
    }
}
