/*
 * Applies one pinch or drag step to shared zoom and pan state: it multiplies the scale by the zoom
 * factor and clamps it, then adds the pan delta to the stored offset and clamps each axis by how
 * far the scaled content differs from the container.
 */
package app.ui4;

import X.f0_2;
import X.i0_2;

import be.E_2;

import qe.r_2;

public final class ZoomPanTransform implements r_2 {
    public final i0_2 containerSize;
    public final i0_2 contentSize;
    public final i0_2 offsetValue;
    public final f0_2 scaleState;

    public ZoomPanTransform(f0_2 scaleState, i0_2 containerSize, i0_2 contentSize, i0_2 offsetValue) {
        this.scaleState = scaleState;
        this.containerSize = containerSize;
        this.contentSize = contentSize;
        this.offsetValue = offsetValue;
    }

    @Override // qe.r_2
    public final Object b(Object centroid, Object pan, Object zoom, Object rotation) {
        q0.b_2 offsetValue = (q0.b_2) centroid;
        long panValue = ((q0.b_2) pan).a;
        float floatValue = (Float) zoom;
        ((Float) rotation).getClass();
        f0_2 scaleState = this.scaleState;
        // Zoom is kept between 1x and 3x.
        scaleState.k(Math.max(1.0f, Math.min(3.0f, scaleState.e() * floatValue)));
        i0_2 containerSize = this.containerSize;
        // Sizes pack width in the high 32 bits and height in the low 32 bits as ints.
        float containerWidth = (int) (((e1.k_2) containerSize.getValue()).a >> 32);
        i0_2 contentSize = this.contentSize;
        float contentWidth = (int) (((e1.k_2) contentSize.getValue()).a >> 32);
        float divisor = 2;
        // Uses the scale just written; with container 1080, content 1080 and scale 2, maxX is
        // (1080 - 2160) / 2 = -540.
        float maxX = (containerWidth - scaleState.e() * contentWidth) / divisor;
        float containerHeight = (int) (((e1.k_2) containerSize.getValue()).a & 4294967295L);
        float contentHeight = (int) (((e1.k_2) contentSize.getValue()).a & 4294967295L);
        float maxY = (containerHeight - scaleState.e() * contentHeight) / divisor;
        // The pan offset is clamped to the bounds left by the scaled content.
        i0_2 offsetState = this.offsetValue;
        // The offset packs x and y as raw float bits, x high and y low.
        float currentX = Float.intBitsToFloat((int) (((q0.b_2) offsetState.getValue()).a >> 32));
        float newX = we.h_2.n(Float.intBitsToFloat((int) (panValue >> 32)) + currentX, maxX, -maxX);
        float currentY = Float.intBitsToFloat((int) (((q0.b_2) offsetState.getValue()).a & 4294967295L));
        float newY = we.h_2.n(Float.intBitsToFloat((int) (panValue & 4294967295L)) + currentY, maxY, -maxY);
        long xBits = Float.floatToRawIntBits(newX);
        // Masking y keeps its sign bits from overwriting x when the two halves are ORed.
        long pack = (Float.floatToRawIntBits(newY) & 4294967295L) | (xBits << 32);
        offsetState.setValue(new q0.b_2(pack));
        return E_2.a;
    }
}
