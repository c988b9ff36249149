/*
 * A cache key built from either a URL object or a non-empty URL string, always with the default
 * headers. The string form, when present, decides identity for equals, hashCode and the disk-cache
 * digest; otherwise the URL's text does. The digest bytes, the hash and the encoded URL are each
 * computed on first use and then kept in fields.
 */
package glide.loader

import android.net.Uri
import android.text.TextUtils
import glide.load.Key
import java.net.MalformedURLException
import java.net.URL
import java.security.MessageDigest

/** A cache key based on part or all of a [URL] and a set of headers.  */
class UrlKey : Key {
    /**
     * Zero means not yet computed, so a real hash of zero is recomputed on every call.
     */
    var cachedHash: Int = 0
    var safeStringUrl: String? = null
    var safeUrl: URL? = null

    /**
     * Volatile so a byte array set on one thread is visible to others. Concurrent first calls may
     * each compute identical bytes.
     */
    @Volatile
    var cacheKeyBytes: ByteArray? = null

    val url: URL?
    val stringUrl: String?
    val headers: HeaderValues

    constructor(url: URL?) {
        val defaultHeaders = Headers.DEFAULT
        kotlin.jvm.internal.k_2.p(url, "Argument must not be null")
        this.url = url
        stringUrl = null
        kotlin.jvm.internal.k_2.p(defaultHeaders, "Argument must not be null")
        headers = defaultHeaders
    }

    constructor(stringUrl: String?) {
        val defaultHeaders = Headers.DEFAULT
        url = null
        require(!TextUtils.isEmpty(stringUrl)) { "Must not be null or empty" }
        this.stringUrl = stringUrl
        kotlin.jvm.internal.k_2.p(defaultHeaders, "Argument must not be null")
        headers = defaultHeaders
    }


    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        if (cacheKeyBytes == null) {
            cacheKeyBytes = getCacheKeyString().toByteArray(Key.CHARSET)
        }

        messageDigest.update(cacheKeyBytes!!)
    }

    fun getCacheKeyString(): String {
        if (stringUrl != null) {
            return stringUrl
        }
        kotlin.jvm.internal.k_2.p(url, "Argument must not be null")
        return url.toString()
    }

    @Throws(MalformedURLException::class)
    fun toSafeUrl(): URL? {
        if (safeUrl == null) {
            if (TextUtils.isEmpty(safeStringUrl)) {
                var unsafeStringUrl: String? = stringUrl

                if (TextUtils.isEmpty(unsafeStringUrl)) {
                    kotlin.jvm.internal.k_2.p(url, "Argument must not be null")
                    unsafeStringUrl = url.toString()
                }

                // Percent-encodes characters outside the allowed set while keeping URL delimiters
                // and existing % escapes, e.g. a space becomes %20.
                safeStringUrl = Uri.encode(unsafeStringUrl, "@#&=*+-_.,:!?()/~'%;$")
            }
            safeUrl = URL(safeStringUrl)
        }
        return safeUrl
    }

    override fun equals(o: Any?): Boolean {
        if (o is UrlKey) {
            // A key built from a URL and one built from the same text compare equal, because both
            // reduce to the same cache key string.
            return getCacheKeyString() == o.getCacheKeyString() && headers == o.headers
        }
        return false
    }

    override fun hashCode(): Int {
        if (cachedHash == 0) {
            cachedHash = getCacheKeyString().hashCode()
            cachedHash = 31 * cachedHash + headers.headers.hashCode()
        }
        return cachedHash
    }

    override fun toString(): String {
        return getCacheKeyString()
    }
}
