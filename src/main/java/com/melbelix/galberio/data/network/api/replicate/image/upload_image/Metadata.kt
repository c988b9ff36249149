/*
 * Empty class, so Gson fills no fields from the metadata object.
 */
package com.melbelix.galberio.data.network.api.replicate.image.upload_image

class Metadata
