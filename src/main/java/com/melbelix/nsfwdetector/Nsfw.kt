/*
 * Result for an image in the nsfw category whose sub-category is not treated as safe.
 */
package com.melbelix.nsfwdetector

data object Nsfw : DetectResult
