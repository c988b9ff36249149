/*
 * Pairs a forward function into a vector type with its inverse, each pair wrapped in a
 * PairConverter, for numbers, floats, packed two-component values and bounds. Each two-component
 * type keeps its pair in one Long, with the first component in the high 32 bits and the second in
 * the low 32 bits. The float variants store raw IEEE bits, while the int variants store rounded
 * signed ints.
 */
package app.core

import geometry.Bounds
import geometry.OffsetValue
import geometry.OffsetValueB
import units.FloatValue
import units.IntPair
import units.PackedLong
import units.SizeValue

object TwoWayConverters {
    val NumberToVector1: Function1<Number, Vector1> = { Vector1(it.toFloat()) }
    val Vector1ToNumber: Function1<Vector1, Number> = { it.v1 }

    val IntToVector1: Function1<Int, Vector1> = { Vector1(it.toFloat()) }
    /**
     * Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2, unlike the rounding in
     * IntVector2ToPacked.
     */
    val Vector1ToInt: Function1<Vector1, Int> = { it.v1.toInt() }

    val FloatToVector1: Function1<FloatValue, Vector1> = { Vector1(it.value) }
    val Vector1ToFloat: Function1<Vector1, FloatValue> = { FloatValue(it.v1) }

    /**
     * shr 32 takes the high word and toInt drops its sign-extended upper half; masking takes the
     * low word. For example, (1.0f, 2.0f) is stored as 0x3F80000040000000.
     */
    private val PackedLongToVector2: Function1<PackedLong, Vector2> = {
        Vector2(
            Float.fromBits((it.value shr 32).toInt()),
            Float.fromBits((it.value and 0xffff_ffffL).toInt())
        )
    }
    /**
     * The low word is masked so that a negative bit pattern, once sign-extended to Long, cannot
     * overwrite the high word; the float bits go back exactly as they were read.
     */
    val Vector2ToPackedLong: Function1<Vector2, PackedLong> = {
        PackedLong(
            it.v1.toRawBits().toLong().shl(32).and(0xffffffffL.shl(32)) or
                    it.v2.toRawBits().toLong().and(0xffffffffL)
        )
    }

    private val PackedLongToVector2B: Function1<OffsetValueB, Vector2> = {
        Vector2(
            Float.fromBits((it.value shr 32).toInt()),
            Float.fromBits((it.value and 0xffff_ffffL).toInt())
        )
    }

    private val Vector2ToPackedB: Function1<Vector2, OffsetValueB> = {
        OffsetValueB(
            it.v1.toRawBits().toLong().shl(32).and(0xffffffffL.shl(32)) or
                    it.v2.toRawBits().toLong().and(0xffffffffL)
        )
    }

    private val PackedLongToVector2A: Function1<OffsetValue, Vector2> = {
        Vector2(
            Float.fromBits((it.value shr 32).toInt()),
            Float.fromBits((it.value and 0xffff_ffffL).toInt())
        )
    }

    private val Vector2ToPackedA: Function1<Vector2, OffsetValue> = {
        OffsetValue(
            it.v1.toRawBits().toLong().shl(32).and(0xffffffffL.shl(32)) or
                    it.v2.toRawBits().toLong().and(0xffffffffL)
        )
    }

    /**
     * toInt on each 32-bit word restores its sign, so a high word of 0xFFFFFFFF becomes -1.0.
     */
    private val PackedLongToIntVector2: Function1<IntPair, Vector2> = {
        Vector2(
            (it.value shr 32).toInt().toFloat(),
            (it.value and 0xffff_ffffL).toInt().toFloat()
        )
    }

    /**
     * Components are rounded to the nearest int before packing; for example, (-1.4, 2.6) packs -1
     * and 3.
     */
    val IntVector2ToPacked: Function1<Vector2, IntPair> = {
        IntPair(
            Math.round(it.v1).toLong().shl(32).and(0xffffffffL.shl(32)) or
                    Math.round(it.v2).toLong().and(0xffffffffL)
        )
    }

    private val PackedLongToIntVector2B: Function1<SizeValue, Vector2> = {
        Vector2(
            (it.value shr 32).toInt().toFloat(),
            (it.value and 0xffff_ffffL).toInt().toFloat()
        )
    }

    // negative components are clamped to zero
    private val IntVector2ToPackedB: Function1<Vector2, SizeValue> = {
        SizeValue(
            Math.round(it.v2).let { round -> if (round < 0) 0 else round }
                .toLong()
                .and(0xffffffffL)
                    or Math.round(it.v1).let { round -> if (round < 0) 0 else round }
                .toLong()
                .shl(32)
        )
    }

    val RectToVector4: Function1<Bounds, Vector4> = {
        Vector4(
            it.left,
            it.top,
            it.right,
            it.bottom
        )
    }

    private val Vector4ToRect: Function1<Vector4, Bounds> = {
        Bounds(
            it.v1,
            it.v2,
            it.v3,
            it.v4
        )
    }

    @JvmField
    val numberToVector1 = PairConverter(NumberToVector1, Vector1ToNumber)

    @JvmField
    val intToVector1 = PairConverter(IntToVector1, Vector1ToInt)

    @JvmField
    val floatPackedToVector1 = PairConverter(FloatToVector1, Vector1ToFloat)

    @JvmField
    val packedLongToVector2 = PairConverter(PackedLongToVector2, Vector2ToPackedLong)

    /**
     * Uses the same float bit layout as packedLongToVector2, applied to OffsetValueB here and to
     * OffsetValue in vector2PackedA.
     */
    @JvmField
    val vector2FloatPair = PairConverter(
        PackedLongToVector2B,
        Vector2ToPackedB
    )

    @JvmField
    val vector2PackedA = PairConverter(PackedLongToVector2A, Vector2ToPackedA)

    @JvmField
    val intVector2Packed = PairConverter(PackedLongToIntVector2, IntVector2ToPacked)

    @JvmField
    val intVector2PackedB = PairConverter(
        PackedLongToIntVector2B,
        IntVector2ToPackedB
    )

    /**
     * left, top, right and bottom map to v1 through v4 in that order, both ways.
     */
    @JvmField
    val rectToVector4 = PairConverter(RectToVector4, Vector4ToRect)
}
