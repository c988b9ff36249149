/*
 * Cycles through a string-array resource of loading messages, showing one centred white line at a
 * time and moving to the next every 2.5 seconds, wrapping to the first after the last. The index
 * is remembered state, and each change restarts the effect keyed on it, so the wait-then-advance
 * cycle repeats while the composable stays in composition.
 */
package com.melbelix.galberio.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melbelix.galberio.R
import kotlinx.coroutines.delay

@Composable
fun GenerationTextsComponent(modifier: Modifier = Modifier) {
    val texts = stringArrayResource(id = R.array.loading_texts_array)
    var currentIndex by remember { mutableIntStateOf(0) }
    // Keyed on currentIndex, so each increment cancels this effect and launches a fresh one,
    // giving a repeating timer without an explicit loop.
    LaunchedEffect(currentIndex) {
        delay(2500)
        // Modulo wraps the index: with 4 texts, index 3 becomes 0. The array must be non-empty,
        // since both this modulo and texts[currentIndex] need at least one entry.
        currentIndex = (currentIndex + 1) % texts.size
    }

    Column(
        modifier = modifier.fillMaxWidth().padding(5.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = texts[currentIndex],
            style = MaterialTheme.typography.bodyMedium.copy(
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            ),
        )
    }
}
