/*
 * Common sealed type returned by NsfwDetectManager: Safe, Nsfw, or an error result.
 */
package com.melbelix.nsfwdetector

sealed interface DetectResult
