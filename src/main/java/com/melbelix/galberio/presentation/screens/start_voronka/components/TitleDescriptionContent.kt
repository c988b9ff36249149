/*
 * Lays out a parsed title above its description as white, full-width text. Each Spanned is
 * converted to an AnnotatedString, so bold, italic, underline and color spans carry over.
 */
package com.melbelix.galberio.presentation.screens.start_voronka.components

import android.text.Spanned
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class TitleDescriptionContent(
    private val title: Spanned?,
    private val desc: Spanned?
) {
    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier
        ) {
            // Both values are force-unwrapped, so a null title or desc throws when this content is
            // composed.
            Text(
                text = title!!.toAnnotatedString(),
                style = MaterialTheme.typography.titleLarge.copy(color = Color.White, fontSize = 21.sp),
                modifier = Modifier.fillMaxWidth().padding(top = 20.dp)
            )
            // The description is set smaller than the title, 19 sp against 21 sp. A 10 dp top and
            // 20 dp bottom padding space it from the title above and from whatever follows.
            Text(
                text = desc!!.toAnnotatedString(),
                style = MaterialTheme.typography.bodyMedium.copy(color = Color.White, fontSize = 19.sp),
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 20.dp)
            )
        }
    }
}
