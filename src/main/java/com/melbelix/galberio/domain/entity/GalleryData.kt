/*
 * Pairs a media file path with whether that file is an image.
 */
package com.melbelix.galberio.domain.entity

data class GalleryData(val filePath: String, val isImage: Boolean)
