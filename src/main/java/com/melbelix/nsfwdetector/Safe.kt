/*
 * Result for images in the safe category or in the sub-categories accepted as safe.
 */
package com.melbelix.nsfwdetector

data object Safe : DetectResult
