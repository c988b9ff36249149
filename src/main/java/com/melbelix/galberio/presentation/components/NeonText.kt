/*
 * Renders a label as uppercase black 9sp text on a teal pill with 10dp rounded corners, then calls
 * drawNeonStroke after the text has been drawn.
 */
package com.melbelix.galberio.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melbelix.galberio.R

@Composable
fun NeonText(
   text: String,
   modifier: Modifier = Modifier,
) {
    // This is resolved during composition because colorResource is composable and cannot be called
    // inside the drawWithContent lambda, which runs in the draw phase.
    val tealColor = colorResource(id = R.color.teal_2)
    // Background comes before padding in the chain, so the teal pill also fills the 8dp and 2dp
    // padding around the text.
    Text(
        text = text.uppercase(),
        modifier = modifier
            .background(
                colorResource(id = R.color.teal_2),
                shape = RoundedCornerShape(10.dp)
            )
            .padding(horizontal = 8.dp, vertical = 2.dp)
            .drawWithContent {
                // The text is drawn first, so whatever drawNeonStroke paints lands on top of it.
                drawContent()
                drawNeonStroke(18.dp, 20f, tealColor)
            },
        color = Color.Black,
        style = MaterialTheme.typography.titleMedium.copy(
            fontSize = 9.sp
        )
    )
}
