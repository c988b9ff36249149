package app.video

import android.net.Uri

/**
 * @param url video URI.
 * @param mimeType mime type, e.g. `application/x-mpegURL`.
 * @param resolution resolution to be played.
 * @param bitrate bitrate of the video.
 */
class VideoSource(
    val url: Uri,
    val mimeType: String,
    val resolution: VideoResolution?,
    val bitrate: Long?
) {

    /**
     * Equality covers all four fields, so sources that differ only in bitrate or resolution are
     * distinct.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoSource) return false

        if (url != other.url) return false
        if (mimeType != other.mimeType) return false
        if (resolution != other.resolution) return false
        if (bitrate != other.bitrate) return false

        return true
    }

    /**
     * Uses the same fields as equals, with null counted as 0, so equal sources always hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + (resolution?.hashCode() ?: 0)
        result = 31 * result + (bitrate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "DivVideoSource(url=$url, mimeType=$mimeType, resolution=$resolution, bitrate=$bitrate)"
}
