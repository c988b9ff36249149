/*
 * Gson maps an uploaded file's JSON description into this class, with nested Checksums, Metadata
 * and UrlsUploadImage objects.
 */
package com.melbelix.galberio.data.network.api.replicate.image.upload_image

import com.google.gson.annotations.SerializedName

data class UploadImageResponse(
    @SerializedName("id") var id : String? = null,
    @SerializedName("name") var name : String? = null,
    @SerializedName("content_type") var contentType : String? = null,
    @SerializedName("size") var size : Int? = null,
    @SerializedName("etag") var etag : String? = null,
    @SerializedName("checksums") var checksums : Checksums? = Checksums(),
    @SerializedName("metadata") var metadata : Metadata? = Metadata(),
    @SerializedName("created_at") var createdAt : String? = null,
    @SerializedName("expires_at") var expiresAt : String? = null,
    @SerializedName("urls") var urls : UrlsUploadImage? = UrlsUploadImage()
)
