package app.ui4

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import app.effects.drawNeonStroke

// Draws the content, then a stroke of the given color over it.
class DrawColorLambda(val color: Long) : (ContentDrawScope) -> kotlin.Unit {
  override fun invoke(drawScope: ContentDrawScope) {
    // Content is drawn first so the stroke lies on top of it.
    drawScope.drawContent()
    drawNeonStroke(18, this.color, drawScope)
  }
}
