package text.style

import drawing.DrawStyle
import font.FontFamily
import font.FontStyle
import font.FontSynthesis
import font.FontWeight
import format.ColorFormat
import graphics.Color
import graphics.Shadow
import hashing.HashCombiner
import locale.LocaleList
import style.BaselineShift
import style.ColorStyle
import style.SolidColor
import style.TextDecoration
import style.TextGeometricTransform
import unit.TextUnit

/**
 * Styling configuration that can be applied to a range of text.
 *
 *  @param color The foreground of the text: its color, brush and alpha.
 *  @param fontSize The size of glyphs to use when painting the text.
 *  @param fontWeight The typeface thickness to use when painting the text.
 *  @param fontStyle The typeface variant to use when drawing the letters (e.g., italic).
 *  @param fontSynthesis Whether to synthesize font weight and/or style.
 *  @param fontFamily The font family to be used when rendering the text.
 *  @param fontFeatureSettings The advanced typography settings provided by font.
 *  @param letterSpacing The amount of space to add between each letter.
 *  @param baselineShift [BaselineShift] to apply to this Span.
 *  @param textGeometricTransform [TextGeometricTransform] to be applied on this Span.
 *  @param localeList The locales used to select region-specific glyphs.
 *  @param background Color to apply to the background of the span.
 *  @param textDecoration The decorations to paint onto the text, e.g., an underline.
 *  @param shadow The shadow effect applied on the text.
 *  @param drawStyle The draw style applied on the text.
 */
class SpanStyle internal constructor(
    val color: ColorStyle,
    val fontSize: Long,
    val fontWeight: FontWeight?,
    val fontStyle: FontStyle?,
    val fontSynthesis: FontSynthesis?,
    val fontFamily: FontFamily?,
    val fontFeatureSettings: String?,
    val letterSpacing: Long,
    val baselineShift: BaselineShift?,
    val textGeometricTransform: TextGeometricTransform?,
    val localeList: LocaleList?,
    val background: Long,
    val textDecoration: TextDecoration?,
    val shadow: Shadow?,
    val drawStyle: DrawStyle?
) {
    /**
     * Wraps a packed color in a ColorStyle; the draw style is always null through this
     * constructor.
     */
    constructor(
        color: Long = Color.UNSPECIFIED,
        fontSize: Long = TextUnit.UNSPECIFIED,
        fontWeight: FontWeight? = null,
        fontStyle: FontStyle? = null,
        fontSynthesis: FontSynthesis? = null,
        fontFamily: FontFamily? = null,
        fontFeatureSettings: String? = null,
        letterSpacing: Long = TextUnit.UNSPECIFIED,
        baselineShift: BaselineShift? = null,
        textGeometricTransform: TextGeometricTransform? = null,
        localeList: LocaleList? = null,
        background: Long = Color.UNSPECIFIED,
        textDecoration: TextDecoration? = null,
        shadow: Shadow? = null
    ) : this(
        // 16L marks an unspecified color
        color = if (color != 16L) {
            // Any other value, including fully transparent ones, becomes a SolidColor.
            SolidColor(color)
        } else {
            // The shared Unspecified instance keeps every unspecified color equal under
            // sameDrawProperties.
            ColorStyle.Unspecified.INSTANCE
        },
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontStyle = fontStyle,
        fontSynthesis = fontSynthesis,
        fontFamily = fontFamily,
        fontFeatureSettings = fontFeatureSettings,
        letterSpacing = letterSpacing,
        baselineShift = baselineShift,
        textGeometricTransform = textGeometricTransform,
        localeList = localeList,
        background = background,
        textDecoration = textDecoration,
        shadow = shadow,
        drawStyle = null
    )

    /**
     * Compare two [SpanStyle]s for equality based on their layout related attributes,
     * that is color, brush, alpha, textDecoration, shadow and drawStyle are
     * ignored in the comparison.
     */
    fun sameTextProperties(other: SpanStyle): Boolean {
        // A style compared with itself skips the field checks.
        if (this === other) return true

        // fontSize and letterSpacing are packed Longs, so they are compared with TextUnit.isSame
        // rather than by equality.
        if (!TextUnit.isSame(fontSize, other.fontSize)) return false
        if (fontWeight != other.fontWeight) return false
        if (fontStyle != other.fontStyle) return false
        if (fontSynthesis != other.fontSynthesis) return false
        if (fontFamily != other.fontFamily) return false
        if (fontFeatureSettings != other.fontFeatureSettings) return false
        if (!TextUnit.isSame(letterSpacing, other.letterSpacing)) return false
        if (baselineShift != other.baselineShift) return false
        if (textGeometricTransform != other.textGeometricTransform) return false
        if (localeList != other.localeList) return false
        // background is compared here, not in sameDrawProperties, so a background change counts as
        // a text property change.
        if (!Color.isSame(background, other.background)) return false

        return true
    }

    /**
     * Compare two [SpanStyle]s for equality based on their draw related attributes,
     * that is color, brush, alpha, textDecoration, shadow and drawStyle.
     */
    fun sameDrawProperties(other: SpanStyle): Boolean {
        // Compares the whole ColorStyle, so color, brush and alpha must all match.
        if (color != other.color) return false
        if (textDecoration != other.textDecoration) return false
        if (shadow != other.shadow) return false
        if (drawStyle != other.drawStyle) return false
        return true
    }

    /**
     * Merges this [SpanStyle] with the given [SpanStyle]; returns this when [other] is null.
     *
     * @param other [SpanStyle] to be combined with this [SpanStyle].
     */
    fun merge(other: SpanStyle?): SpanStyle {
        // The same instance is returned, not a copy.
        if (other == null) return this

        // Other's color is split into color, brush and alpha, and each of other's fields is passed
        // to SpanStyleMerge with this style as the base.
        val other_color = other.color
        val colorValue = other_color.color()
        val brush = other_color.brush()
        val alpha = other_color.alpha()
        return SpanStyleMerge.merge(
            this,
            colorValue,
            brush,
            alpha,
            other.fontSize,
            other.fontWeight,
            other.fontStyle,
            other.fontSynthesis,
            other.fontFamily,
            other.fontFeatureSettings,
            other.letterSpacing,
            other.baselineShift,
            other.textGeometricTransform,
            other.localeList,
            other.background,
            other.textDecoration,
            other.shadow,
            other.drawStyle
        )
    }

    /**
     * Two styles are equal only when both the text and the draw property groups match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SpanStyle) return false

        if (!sameTextProperties(other)) return false
        if (!sameDrawProperties(other)) return false

        return true
    }

    /**
     * Every field that equals compares is hashed, so equal styles get equal hashes. A null field
     * adds 0 before the multiply by 31.
     */
    override fun hashCode(): Int {
        val foreground = color
        var result = foreground.color().hashCode() * 31
        result = (result + (foreground.brush()?.hashCode() ?: 0)) * 31
        result = (foreground.alpha().hashCode() + result) * 31
        result = HashCombiner.combine(result, 31, fontSize)
        // FontWeight adds its weight directly, without its own hashCode.
        result = (result + (fontWeight?.weight ?: 0)) * 31
        result = (result + (fontStyle?.value?.hashCode() ?: 0)) * 31
        result = (result + (fontSynthesis?.value?.hashCode() ?: 0)) * 31
        result = (result + (fontFamily?.hashCode() ?: 0)) * 31
        result = HashCombiner.combine((result + (fontFeatureSettings?.hashCode() ?: 0)) * 31, 31, letterSpacing)
        result = (result + (baselineShift?.multiplier?.hashCode() ?: 0)) * 31
        result = (result + (textGeometricTransform?.hashCode() ?: 0)) * 31
        result = HashCombiner.combine(
            (result + (if (localeList != null) localeList.locales.hashCode() else 0)) * 31,
            31,
            background
        )
        // TextDecoration adds its mask directly.
        result = (result + (textDecoration?.mask ?: 0)) * 31
        // 961 = 31 * 31: the platform style slot adds nothing
        result = (result + (shadow?.hashCode() ?: 0)) * 961
        // The last field is added without a trailing multiply.
        return result + (drawStyle?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val builder = StringBuilder("SpanStyle(color=")
        val foreground = color
        builder.append(Color.asString(foreground.color()))
        builder.append(", brush=")
        builder.append(foreground.brush())
        builder.append(", alpha=")
        builder.append(foreground.alpha())
        builder.append(", fontSize=")
        builder.append(TextUnit.asString(fontSize))
        builder.append(", fontWeight=")
        builder.append(fontWeight)
        builder.append(", fontStyle=")
        builder.append(fontStyle)
        builder.append(", fontSynthesis=")
        builder.append(fontSynthesis)
        builder.append(", fontFamily=")
        builder.append(fontFamily)
        builder.append(", fontFeatureSettings=")
        builder.append(fontFeatureSettings)
        builder.append(", letterSpacing=")
        builder.append(TextUnit.asString(letterSpacing))
        builder.append(", baselineShift=")
        builder.append(baselineShift)
        builder.append(", textGeometricTransform=")
        builder.append(textGeometricTransform)
        builder.append(", localeList=")
        builder.append(localeList)
        builder.append(", background=")
        // The ", textDecoration=" label goes through appendColor, so the next append adds only the
        // decoration value.
        ColorFormat.appendColor(background, ", textDecoration=", builder)
        // platformStyle is always printed as null.
        return builder.append(textDecoration).append(", shadow=").append(shadow)
            .append(", platformStyle=null, drawStyle=").append(drawStyle)
            .append(')').toString()
    }
}
